/*
 * Behaves as DigitsTextWatcher, turning Persian and Arabic-Indic digits into ASCII.
 */
package entermobile

import ir.elrotec.barbari.presentation.login.enterMobile.EnterMobileFragment
import ir.elrotec.barbari.utils.DigitsTextWatcher

class MobileTextWatcher(fragment: EnterMobileFragment) : DigitsTextWatcher()
