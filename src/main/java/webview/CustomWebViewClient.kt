/*
 * Passes WebView events to WebViewFragment: every page start hands its URL to handleLoginRedirect,
 * and a failed load hands the failing URL to showNoInternet.
 */
package webview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import ir.elrotec.barbari.presentation.home.WebViewFragment

class CustomWebViewClient(private val fragment: WebViewFragment) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        fragment.handleLoginRedirect(url)
    }

    // Still called for pages of the main frame that fail to load.
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String) {
        fragment.showNoInternet(failingUrl)
    }
}
