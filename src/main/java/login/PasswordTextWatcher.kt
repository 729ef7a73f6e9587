/*
 * Same as DigitsTextWatcher, so Persian and Arabic-Indic digits in the text also become ASCII.
 */
package login

import ir.elrotec.barbari.presentation.login.loginWithMobile.LoginWithMobileFragment
import ir.elrotec.barbari.utils.DigitsTextWatcher

class PasswordTextWatcher(fragment: LoginWithMobileFragment) : DigitsTextWatcher()
