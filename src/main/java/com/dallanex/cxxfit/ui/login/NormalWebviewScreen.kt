/*
 * Shows a URL in a WebView under an app bar that displays the loaded page's title. The WebView is
 * created, configured and loaded only on the first factory call. Later calls reuse the ViewModel's
 * instance.
 */
package com.dallanex.cxxfit.ui.login

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.navigation.NormalAppBar

@Composable
fun NormalWebViewScreen(
    url: String,
    model: NormalWebViewViewModel = hiltViewModel(),
){
    // This is the ViewModel's own MutableState, so the top bar recomposes when onPageFinished
    // updates it.
    val title  = remember { model.title }
    Scaffold(
        topBar = { NormalAppBar(title.value, MainNavController.getNavController(),true) }
    ) {
        AndroidView(
            factory = remember(model,url) {{ context: Context ->
                if(model.webView == null) {
                    // Built on the application context, so the stored WebView is not bound to the
                    // screen's Activity.
                    model.webView = WebView(context.applicationContext)
                    // setup must follow the assignment, because it configures model.webView and
                    // does nothing while that is null.
                    model.setup()
                    model.webView?.loadUrl(url)
                }
                model.webView!!
            }},
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
        )
    }
}
