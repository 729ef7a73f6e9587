/*
 * After every edit, afterTextChanged rescans the whole text and swaps such digits in place.
 */
package ir.elrotec.barbari.utils

import android.text.Editable
import android.text.TextWatcher

// Turns Persian (۰-۹) and Arabic-Indic (٠-٩) digits into ASCII digits as they are typed.
open class DigitsTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        for (i in s.indices) {
            val zero = when (s[i]) {
                in '۰'..'۹' -> '۰'
                in '٠'..'٩' -> '٠'
                else -> continue
            }
            // The offset from the range's zero gives the digit: '۳' - '۰' is 3, so '0' + 3 is '3'.
            // One char replaces one char, so length and indices stay valid.
            s.replace(i, i + 1, ('0' + (s[i] - zero)).toString())
        }
    }
}
