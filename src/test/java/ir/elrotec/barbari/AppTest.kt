/*
 * Robolectric tests that drive MainActivity through its screens against a local HTTP server
 * process on port 8088. The lazy activity starts that server, marks the network online and builds
 * the activity on first touch, so a test can change settings before or after that point. waitFor
 * polls, idling the main looper, until network replies have been handled. One server process
 * serves all tests, so its record of code requests carries over between them.
 */
package ir.elrotec.barbari

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import data.LocalDataSource
import java.io.File
import java.net.Socket
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

// The stand-in server from stubs/, started once for all tests on the app's default port.
private val server: Unit by lazy {
    // The path is relative, so the tests must run from the project's folder; the java launcher
    // runs the source file directly.
    val process = ProcessBuilder("java", "stubs/StubServer.java").start()
    Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    // Connecting throws until the server listens; runCatching turns that into false, so the wait
    // ends at the first successful connection.
    waitFor { runCatching { Socket("localhost", 8088).close() }.isSuccess }
}

private fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Checks about every 10 ms, idling the main looper between checks so that results posted to it get
 * handled. After 20 seconds, check throws IllegalStateException. A last idle runs whatever the
 * satisfying event queued.
 */
private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(10)
    }
    idle()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTest {
    /**
     * Touching server first has it listening before the app can send anything. setOnline(true)
     * comes before setup so that NetworkHandler.isOnline sees internet while the activity is
     * created, started and resumed.
     */
    private val activity by lazy {
        server
        setOnline(true)
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }
    private val webView get() = activity.findViewById<WebView>(R.id.webView)
    private val noInternet get() = activity.findViewById<View>(R.id.layoutNoInternet).visibility
    private val toast get() = ShadowToast.getTextOfLatestToast()

    /**
     * Gives the active network fresh capabilities that hold NET_CAPABILITY_INTERNET only when
     * online is true, which is what NetworkHandler.isOnline checks.
     */
    private fun setOnline(online: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        idle()
    }

    private fun destination() = Navigation.findNavController(activity, R.id.navHost).currentDestination!!.id

    /**
     * ButtonWithProgress adds its ProgressBar first and its button second, so child 1 is the
     * button; changing that order breaks this lookup.
     */
    private fun button(id: Int) = activity.findViewById<ViewGroup>(id).getChildAt(1) as Button

    private fun click(id: Int) = activity.findViewById<View>(id).performClick().also { idle() }

    private fun back() = activity.onBackPressedDispatcher.onBackPressed().also { idle() }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun title() = activity.findViewById<TextView>(R.id.title).text

    private fun logIn(mobile: String = "۰۹۱۲۳۴۵۶۷۸۹", password: String = "123456") {
        type(R.id.edtMobile, mobile)
        type(R.id.edtPassword, password)
        // There is no idle after this click, so callers can still see the in-progress button and
        // must waitFor any reply.
        button(R.id.btnLogin).performClick()
    }

    private fun openWebScreen() {
        logIn()
        waitFor { destination() == R.id.webViewFragment }
    }

    private fun requestCode(mobile: String) {
        // Without the reset, an earlier toast would end the wait below at once.
        ShadowToast.reset()
        type(R.id.edtMobile, mobile)
        button(R.id.btnGetOtp).performClick()
        waitFor { toast != null }
    }

    // Also the README's start command: it leaves target/screen.png, the screen the app shows.
    @Test
    fun startShowsLoginScreen() {
        assertEquals(R.id.loginWithMobileFragment, destination())
        for (id in listOf(R.id.edtMobile, R.id.edtPassword)) assertTrue(activity.findViewById<View>(id).isShown)
        assertEquals(activity.getString(R.string.login), button(R.id.btnLogin).text)
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // FileOutputStream throws if the target folder does not exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun loginStoresUserAndOpensWebScreen() {
        openWebScreen()
        val user = LocalDataSource(activity).getUser()!!
        assertEquals("http://localhost:8088/panel?userId=1&token=${user.token}", user.link)
    }

    @Test
    fun badLoginInputToastsAndSendsNothing() {
        logIn(mobile = "0912345678")
        assertEquals("شماره همراه را به درستی وارد نمایید", toast)
        logIn(password = " ")
        assertEquals("رمز عبور را به درستی وارد نمایید", toast)
        // A request would have disabled the button while waiting.
        assertTrue(button(R.id.btnLogin).isEnabled)
    }

    @Test
    fun wrongPasswordShowsServerMessageAndProgressWhileWaiting() {
        logIn(password = "wrong")
        // Read straight after the click: showProgress has disabled the button and set texts[1],
        // which is expected to be the checking string.
        assertEquals(false to activity.getString(R.string.checking), button(R.id.btnLogin).run { isEnabled to text })
        waitFor { button(R.id.btnLogin).isEnabled }
        assertEquals("شماره همراه یا رمز عبور اشتباه است", toast)
        assertEquals(R.id.loginWithMobileFragment, destination())
    }

    @Test
    fun unreachableServerGivesGenericError() {
        // Set before anything touches activity, so the ApiService singleton, not yet built, takes
        // this base. Port 1 normally has no listener, so connecting fails.
        System.setProperty("baseUrl", "http://localhost:1/")
        try {
            logIn()
            waitFor { button(R.id.btnLogin).isEnabled }
            assertEquals("متاسفانه خطایی رخ داد", toast)
        } finally {
            System.clearProperty("baseUrl")
        }
    }

    @Test
    fun linksOpenEnterMobileAndGoodNumberReachesVerifyCode() {
        click(R.id.forgetPassword)
        assertEquals(activity.getString(R.string.forgetPasswordTitle), title())
        back()
        click(R.id.layoutRegister)
        assertEquals(activity.getString(R.string.registerDriver), title())
        // Arabic-Indic digits, expected in ASCII in the argument below. This number differs from
        // the next test's because the shared server refuses a second code for the same number
        // within 60 seconds.
        requestCode("٠٩١٢٠٠٠٠٠٠١")
        val entry = Navigation.findNavController(activity, R.id.navHost).currentBackStackEntry!!
        val arguments = entry.arguments!!
        assertEquals(R.id.verifyCodeFragment, entry.destination.id)
        assertEquals("09120000001", arguments.getString("mobile"))
        assertTrue(arguments.getBoolean("isRegister") && arguments.getString("token")!!.isNotEmpty())
        assertEquals(toast, arguments.getString("title"))
    }

    @Test
    fun badNumberAndRefusalToastAndStay() {
        click(R.id.forgetPassword)
        requestCode("9120000002")
        assertEquals("شماره همراه را به درستی وارد نمایید", toast)
        requestCode("09120000002")
        back()
        requestCode("09120000002")
        assertEquals("یک دقیقه صبر کنید", toast)
        assertEquals(R.id.enterMobileFragment, destination())
    }

    @Test
    fun webScreenLoadsStoredLinkWithJavaScript() {
        openWebScreen()
        assertEquals(LocalDataSource(activity).getUser()!!.link, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals(View.GONE, noInternet)
    }

    @Test
    fun backWalksHistoryThenFinishes() {
        openWebScreen()
        repeat(2) { shadowOf(webView).pushEntryToHistory("page$it") }
        back()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offlineFailureShowsNoInternetAndTryAgainLoadsThatPage() {
        openWebScreen()
        val failing = "http://localhost:8088/panel?page=2"
        setOnline(false)
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the client passes failing on to showNoInternet.
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, null, failing)
        assertEquals(View.VISIBLE, noInternet)
        click(R.id.btnTryAgain)
        assertEquals(View.GONE, noInternet)
        assertEquals(failing, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun offlineAtOpenLoadsNothing() {
        // Touches activity first, because building it runs setOnline(true), which would undo an
        // earlier switch to offline.
        activity.run { setOnline(false) }
        openWebScreen()
        assertNull(shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, noInternet)
    }

    @Test
    fun loginPageClearsUserAndOpensLoginOnce() {
        openWebScreen()
        val client = shadowOf(webView).webViewClient
        // This is the panel login path, where the server redirects unknown tokens. After two
        // starts the user must be cleared, and back finishing the activity shows that neither the
        // web screen nor a second login was left below.
        repeat(2) { client.onPageStarted(webView, "http://localhost:8088/panel/login", null) }
        assertNull(LocalDataSource(activity).getUser())
        assertEquals(R.id.loginWithMobileFragment, destination())
        back()
        assertTrue(activity.isFinishing)
    }
}
