/*
 * Navigation directions whose Bundle starts empty. setIsRegister adds the flag that
 * EnterMobileFragmentArgs.fromBundle reads, which gives false if it was never set.
 */
package login

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.elrotec.barbari.R

class LoginToRegisterArgs : NavDirections {
    private val arguments = Bundle()

    fun setIsRegister(isRegister: Boolean) = arguments.putBoolean("isRegister", isRegister)

    override fun getActionId() = R.id.action_loginWithMobileFragment_to_enterMobileFragment

    override fun getArguments() = arguments
}
