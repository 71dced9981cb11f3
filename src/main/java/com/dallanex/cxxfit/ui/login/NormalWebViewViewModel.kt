/*
 * Holds a WebView and its page title so both outlive recomposition of the web screen. Call setup
 * after webView is assigned; it installs a client that copies each finished page's title into
 * title. onCleared destroys the WebView.
 */
package com.dallanex.cxxfit.ui.login

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class NormalWebViewViewModel @Inject constructor(

) : ViewModel() {
    /**
     * Assigned by the screen and destroyed in onCleared.
     */
    var webView :  WebView? = null

    var title: MutableState<String> = mutableStateOf("")


    override fun onCleared() {
        super.onCleared()
        webView?.destroy()
        webView = null
    }

    fun setup(){
        webView?.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView, url: String?) {
                // A page without a title sets an empty string.
                title.value = view.title ?: ""
            }

            // Keep the WebView on the loaded page; all navigation requests are blocked
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return true
            }
        }
    }
}
