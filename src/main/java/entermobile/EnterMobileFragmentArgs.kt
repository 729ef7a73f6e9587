/*
 * Reads the isRegister flag from a navigation Bundle; an absent key gives false.
 */
package entermobile

import android.os.Bundle
import androidx.navigation.NavArgs

class EnterMobileFragmentArgs(val isRegister: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EnterMobileFragmentArgs(bundle.getBoolean("isRegister"))
    }
}
