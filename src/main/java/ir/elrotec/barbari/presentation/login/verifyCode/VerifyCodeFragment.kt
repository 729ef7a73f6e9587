/*
 * Builds its view in code as a single TextView that shows the title argument. requireArguments
 * throws IllegalStateException when no arguments were set, and a missing title leaves the text
 * empty.
 */
package ir.elrotec.barbari.presentation.login.verifyCode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

// Shows the title it receives; entering and checking the code are not in this app yet.
class VerifyCodeFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = TextView(requireContext()).apply { text = requireArguments().getString("title") }
}
