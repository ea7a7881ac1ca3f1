/*
 * Activity that shows a single full-screen WebView, which loads the URL passed in the "url" extra.
 */
package com.jalbenex.pay.widget.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalbenex.pay.base.TFBaseActivity

/**
 * Shows one web page (add a card, complete the payer's details).
 */
class WebActivity : TFBaseActivity() {

    companion object {
        private const val KEY_URL = "url"

        @JvmStatic
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra(KEY_URL, url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }
}
