/*
 * Shows a mobile-number entry screen whose title depends on the `isRegister` navigation argument.
 * The button hands the trimmed number to `EnterMobileViewModel.register`. The screen then follows
 * the `verifyCode` stream: loading shows progress on the button, an error shows a toast, and
 * success navigates on with the returned mobile, token and title. `onCreateView` inflates the
 * layout first, and `onViewCreated` then finds views by id in it and wires the listeners and the
 * observer.
 */
package ir.elrotec.barbari.presentation.login.enterMobile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import ir.elrotec.barbari.R
import ir.elrotec.barbari.utils.ButtonWithProgress
import ir.elrotec.barbari.utils.Resource
import ir.elrotec.barbari.utils.showToast
import entermobile.EnterMobileFragmentArgs
import entermobile.MobileTextWatcher
import entermobile.VerifyCodeAction
import events.EventObserver

@AndroidEntryPoint(Fragment::class)
class EnterMobileFragment : Hilt_EnterMobileFragment() {
    private val viewModel by viewModels<EnterMobileViewModel>()
    val args by navArgs<EnterMobileFragmentArgs>()
    /**
     * The number is read when the button is pressed, not stored as the user types, and whether it
     * is valid is decided only in the view model.
     */
    private fun requestCode() {
        val mobile = requireView().findViewById<AppCompatEditText>(R.id.edtMobile).text.toString()
            .trim()
        viewModel.register(mobile)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `isRegister` picks the title here, and it is also passed on to the next screen in the
        // success branch.
        requireView().findViewById<AppCompatTextView>(R.id.title).text =
            getString(
                if (args.isRegister) R.string.registerDriver else R.string.forgetPasswordTitle
            )
        val btnGetOtp = requireView().findViewById<ButtonWithProgress>(R.id.btnGetOtp)
        btnGetOtp.setTexts(
            getString(R.string.sendCode),
            getString(R.string.checking),
            getString(R.string.sendCode)
        )
        // Each press starts a new request, including while an earlier one is still loading.
        btnGetOtp.setCallBack { requestCode() }
        val editMobile = requireView().findViewById<AppCompatEditText>(R.id.edtMobile)
        editMobile.addTextChangedListener(MobileTextWatcher(this))
        // Observing with `viewLifecycleOwner` binds the observer to the view's lifetime, so it is
        // removed when the view is destroyed, while the view model and its data survive.
        viewModel.verifyCode.observe(viewLifecycleOwner, EventObserver { result ->
            val btnOtp = requireView().findViewById<ButtonWithProgress>(R.id.btnGetOtp)
            when (result.status) {
                Resource.Status.LOADING -> {
                    btnOtp.showProgress()
                }
                // An error can come from local validation, from a response with `success` false,
                // or from a thrown exception, and every case carries its message.
                Resource.Status.ERROR -> {
                    btnOtp.hideProgress()
                    showToast(requireContext(), result.message!!)
                }
                Resource.Status.SUCCESS -> {
                    btnOtp.hideProgress()
                    showToast(requireContext(), result.data!!.title)
                    // The action combines server data (mobile, token, title) with the local
                    // `isRegister` flag.
                    val action = VerifyCodeAction(
                        result.data.mobile,
                        result.data.token,
                        args.isRegister,
                        result.data.title
                    )
                    Navigation.findNavController(requireView()).navigate(action)
                }
            }
        })
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_enter_mobile, container, false)
    }
}
