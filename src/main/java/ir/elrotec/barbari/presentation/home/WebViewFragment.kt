/*
 * Shows a web page in a WebView, using the link stored with the local user, with a no-internet
 * panel and retry button, and sends the system back press through the page's history.
 * onViewCreated registers back handling, wires the retry button and calls loadWebView. loadWebView
 * stops early when offline; otherwise it hides the panel and observes the view model's link to set
 * up and load the WebView. showNoInternet and handleLoginRedirect are public and take a page URL,
 * and the CustomWebViewClient built here is given this fragment.
 */
package ir.elrotec.barbari.presentation.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import dagger.hilt.android.AndroidEntryPoint
import ir.elrotec.barbari.R
import webview.CustomWebViewClient

@AndroidEntryPoint(Fragment::class)
class WebViewFragment : Hilt_WebViewFragment() {

    private val viewModel: WebViewViewModel by viewModels()
    /**
     * Set by the first login redirect so that later URLs containing "login" neither delete data
     * nor navigate again; nothing in this class resets it.
     */
    private var loginRedirected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers the back callback again each time the fragment returns to STARTED, so it is
        // the most recently added callback and runs ahead of earlier ones.
        lifecycleScope.launchWhenStarted {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                setupBackClick()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupBackClick()
        requireView().findViewById<AppCompatButton>(R.id.btnTryAgain)
            .setOnClickListener { loadWebView() }
        loadWebView()
    }

    private fun loadWebView() {
        // When offline nothing loads and the panel is left as it is, so the retry button is the
        // way back in.
        if (!viewModel.isOnline()) return
        requireView().findViewById<ConstraintLayout>(R.id.layoutNoInternet).visibility = View.GONE

        // getWebViewLink builds a new LiveData on each call, so every retry reads the stored link
        // again and loads it once it is emitted.
        viewModel.getWebViewLink().observe(viewLifecycleOwner) { urlData ->
            val webView = requireView().findViewById<WebView>(R.id.webView)
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = CustomWebViewClient(this)
            webView.loadUrl(urlData)
        }
    }

    /**
     * Acts only when offline, and replaces the retry listener set in onViewCreated so that it
     * reloads this exact URL rather than the stored link.
     */
    fun showNoInternet(url: String) {
        if (!viewModel.isOnline()) {
            val layoutNoInternet = requireView().findViewById<ConstraintLayout>(R.id.layoutNoInternet)
            layoutNoInternet.visibility = View.VISIBLE
            requireView().findViewById<AppCompatButton>(R.id.btnTryAgain).setOnClickListener {
                layoutNoInternet.visibility = View.GONE
                requireView().findViewById<WebView>(R.id.webView).loadUrl(url)
            }
        }
    }

    private fun setupBackClick() {
        // The callback is tied to the view lifecycle and is removed with the view; at the first
        // page of history it finishes the activity rather than popping the back stack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
                requireView().findViewById<WebView>(R.id.webView).goBack()
            } else {
                requireActivity().finish()
            }
        }
    }

    // Clears the stored user and opens the login screen once the web page asks for a login.
    fun handleLoginRedirect(url: String) {
        // The check is case-sensitive: a URL ending in "/login?next=1" matches, but one with
        // "/Login" does not.
        if (url.contains("login") && !loginRedirected) {
            loginRedirected = true
            viewModel.deleteUserLocalData()
            val navController = Navigation.findNavController(requireView())
            val action = ActionOnlyNavDirections(R.id.action_webViewFragment_to_loginWithMobileFragment)
            navController.navigate(action)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }
}
