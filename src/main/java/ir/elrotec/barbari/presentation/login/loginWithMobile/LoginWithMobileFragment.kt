/*
 * Shows the mobile-and-password login screen, connects its views to LoginWithMobileClickListener
 * and the text watchers, and reacts to the view model's result stream. A click with action 0 sends
 * the trimmed input to LoginWithMobileViewModel.loginWithMobile. The Event-wrapped results then
 * drive the login button's progress state, an error toast, or navigation to the web view on
 * success. The view getters call requireView, so they work only while the fragment's view exists.
 */
package ir.elrotec.barbari.presentation.login.loginWithMobile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import dagger.hilt.android.AndroidEntryPoint
import ir.elrotec.barbari.R
import ir.elrotec.barbari.utils.ButtonWithProgress
import ir.elrotec.barbari.utils.Resource
import ir.elrotec.barbari.utils.showToast
import login.LoginToRegisterArgs
import login.MobileTextWatcher
import login.PasswordTextWatcher
import events.EventObserver

@AndroidEntryPoint(Fragment::class)
class LoginWithMobileFragment : Hilt_LoginWithMobileFragment() {
    /**
     * Obtained through viewModels(), so the instance and its last result survive configuration
     * changes.
     */
    val viewModel: LoginWithMobileViewModel by viewModels()
    /**
     * Each access runs findViewById on the current view instead of caching, so no reference
     * outlives a recreated view; reading it before onCreateView or after the view is destroyed
     * throws.
     */
    val edtMobile get() = requireView().findViewById<AppCompatEditText>(R.id.edtMobile)
    val edtPassword get() = requireView().findViewById<AppCompatEditText>(R.id.edtPassword)
    private val btnLogin get() = requireView().findViewById<ButtonWithProgress>(R.id.btnLogin)
    private val forgetPassword get() = requireView().findViewById<View>(R.id.forgetPassword)
    private val layoutRegister get() = requireView().findViewById<View>(R.id.layoutRegister)

    /**
     * The forget-password link passes false and the register layout passes true, and the flag
     * travels in LoginToRegisterArgs.
     */
    fun navigateToRegister(isRegister: Boolean) {
        val directions = LoginToRegisterArgs()
        directions.setIsRegister(isRegister)
        Navigation.findNavController(requireView())
            .navigate(directions)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnLogin.setTexts(
            getString(R.string.login),
            getString(R.string.checking),
            getString(R.string.login)
        )
        // The login button receives its listener through setCallBack rather than
        // setOnClickListener, and action 0 starts the login request.
        btnLogin.setCallBack(LoginWithMobileClickListener(this, 0))
        forgetPassword.setOnClickListener(
            LoginWithMobileClickListener(
                this,
                1
            )
        )
        layoutRegister.setOnClickListener(
            LoginWithMobileClickListener(
                this,
                2
            )
        )

        edtMobile.addTextChangedListener(
            MobileTextWatcher(this)
        )
        edtPassword.addTextChangedListener(
            PasswordTextWatcher(this)
        )
        // The observer is tied to viewLifecycleOwner, so it detaches when the view is destroyed
        // and is registered again by the next onViewCreated.
        viewModel.result.observe(viewLifecycleOwner, EventObserver { response ->
            when (response.status) {
                // Progress is hidden before leaving for the web view screen.
                Resource.Status.SUCCESS -> {
                    btnLogin.hideProgress()
                    Navigation.findNavController(requireView())
                        .navigate(R.id.action_loginWithMobileFragment_to_webViewFragment)
                }
                Resource.Status.ERROR -> {
                    btnLogin.hideProgress()

                    // The message comes from input validation, the server response or the fixed
                    // text of the catch block.
                    showToast(requireContext(), response.message!!)
                }
                Resource.Status.LOADING -> {
                    btnLogin.showProgress()
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching, because the fragment manager adds it to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login, container, false)
    }
}
