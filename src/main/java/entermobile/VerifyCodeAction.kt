/*
 * Navigation directions that pair an action id with a Bundle of mobile, token, isRegister and
 * title. The key names must match what the destination reads, as VerifyCodeFragment does for
 * title.
 */
package entermobile

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ir.elrotec.barbari.R

class VerifyCodeAction(
    private val mobile: String,
    private val token: String,
    private val isRegister: Boolean,
    private val title: String,
) : NavDirections {
    override fun getActionId() = R.id.action_enterMobileFragment_to_verifyCodeFragment

    override fun getArguments() =
        bundleOf("mobile" to mobile, "token" to token, "isRegister" to isRegister, "title" to title)
}
