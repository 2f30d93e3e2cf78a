package com.altelor.onlinespotapp.Utils

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the page at the "chart_url" extra inside the app.
 */
class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // With a WebViewClient set, links tapped in the page load in this WebView instead of
        // leaving the app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // A missing extra loads "" instead of throwing.
        webView.loadUrl(intent.getStringExtra("chart_url") ?: "")
    }
}
