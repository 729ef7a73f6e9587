package ir.elrotec.barbari.presentation.login.verifyCode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

// The verify-code destination in its plainest form: it shows the title it receives, with no
// code entry or checking.
class VerifyCodeFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = TextView(requireContext()).apply { text = requireArguments().getString("title") }
}
