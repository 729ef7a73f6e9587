package ir.elrotec.barbari

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    // Also the README's start command: it leaves target/screen.png, the screen the app shows.
    @Test
    fun startShowsLoginScreen() {
        val activity = launch()
        assertEquals(R.id.loginWithMobileFragment, activity.destination())
        assertEquals(activity.getString(R.string.mobile), activity.findViewById<EditText>(R.id.edtMobile).hint)
        assertEquals(activity.getString(R.string.password), activity.findViewById<EditText>(R.id.edtPassword).hint)
        assertEquals(activity.getString(R.string.login), activity.button(R.id.btnLogin).let { it as android.widget.Button }.text)

        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
