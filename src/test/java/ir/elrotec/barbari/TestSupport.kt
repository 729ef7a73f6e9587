package ir.elrotec.barbari

import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import androidx.navigation.Navigation
import java.net.Socket
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

const val MOBILE = "09123456789"
const val PASSWORD = "123456"

// Starts the stand-in server from stubs/ once for all tests, on the port of the app's default
// base URL, and waits until it answers.
private val server: Unit by lazy {
    val process = ProcessBuilder("java", "stubs/StubServer.java", "8088").inheritIO().start()
    Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    waitFor { runCatching { Socket("localhost", 8088).close() }.isSuccess }
}

fun launch(): MainActivity {
    server
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(10)
    }
}

fun MainActivity.destination() = Navigation.findNavController(this, R.id.navHost).currentDestination!!.id

fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

// The button inside a ButtonWithProgress.
fun MainActivity.button(id: Int) = findViewById<ViewGroup>(id).getChildAt(1)

fun MainActivity.logIn(mobile: String = MOBILE, password: String = PASSWORD) {
    type(R.id.edtMobile, mobile)
    type(R.id.edtPassword, password)
    button(R.id.btnLogin).performClick()
}
