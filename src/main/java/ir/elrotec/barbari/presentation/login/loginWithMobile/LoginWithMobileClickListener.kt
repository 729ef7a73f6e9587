/*
 * Routes clicks on the login screen to the fragment and its view model, choosing the behaviour
 * from the integer action given at construction.
 */
package ir.elrotec.barbari.presentation.login.loginWithMobile

import android.view.View

class LoginWithMobileClickListener(private val fragment: LoginWithMobileFragment,private val action:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Action 0 submits the trimmed fields for login, 1 opens registration with isRegister
        // false, and any other value opens it with true.
        when(action){
            0 -> {
                val viewModel = fragment.viewModel
                val mobile = fragment.edtMobile.text.toString().trim()
                val password = fragment.edtPassword.text.toString().trim()
                viewModel.loginWithMobile(mobile, password)
            }
            1 -> {
                fragment.navigateToRegister(false)
            }
            else -> {
                fragment.navigateToRegister(true)
            }
        }
    }


}
