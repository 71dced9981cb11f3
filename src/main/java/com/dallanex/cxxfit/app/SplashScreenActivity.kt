/*
 * Decides at launch, from a LaunchConfig stored under launchConfigKey, whether the user has
 * already agreed to the privacy terms. If they have, it initializes the map SDK with GCJ02
 * coordinates and sets up ExerciseConfig, then opens MainActivity after 500 ms while the splash
 * image shows. If they have not, the splash is drawn with a consent dialog over it, holding the
 * policy text and two tappable links. The confirm button saves the consent and calls
 * toMainActivity(true), so the same setup runs before navigation. toMainActivity always finishes
 * this activity, so Back does not come back to the splash.
 */
package com.dallanex.cxxfit.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.ExerciseConfig
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.ui.theme.CxxFitTheme
import com.dallanex.cxxfit.utils.cn
import com.dallanex.cxxfit.utils.getObjectFromKey
import com.dallanex.cxxfit.utils.saveObjectForKey

class SplashScreenActivity: ComponentActivity() {
    /**
     * Both onCreate and the confirm button use this key, so changing it means an earlier saved
     * consent is no longer found and the dialog shows again.
     */
    val launchConfigKey = "launchConfig_key"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing stored value falls back to a fresh LaunchConfig(), which is then judged only
        // by whether its isAgree is exactly true.
        val launchConfig: LaunchConfig = getObjectFromKey(launchConfigKey, LaunchConfig::class.java) ?: LaunchConfig()
        // Comparing with true turns a null isAgree into false, so an unset flag shows the consent
        // dialog.
        val isAgree = launchConfig.isAgree == true
        if(isAgree == true) {
            // Prefers the application context for SDK setup and falls back to this activity when
            // it is null.
            val context = GlobalDataConfig.application ?: this
            // The consent flag is set before initialize, in the same order as in toMainActivity;
            // both paths must stay in step.
            SDKInitializer.setAgreePrivacy(context, true)
            SDKInitializer.initialize(context)
            SDKInitializer.setCoordType(CoordType.GCJ02)
            ExerciseConfig.setUp()
            // setContent below still runs on this path, so the splash image is visible during the
            // 500 ms delay before navigation.
            GlobalDataConfig.delayLaunch(500){
                toMainActivity()
            }
        }
        setContent {
            CxxFitTheme {
                Scaffold { innerPadding ->
                    Box(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxSize()
                            .background(MaterialTheme.colorScheme.background)
                    ) {
                        Image(
                            painter = painterResource(R.drawable.splash),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center) // 将图片居中对齐
                                .fillMaxSize(),
                        )
                    }
                    // Only the not-agreed path builds the link text and the dialog; the agreed
                    // path shows just the splash image.
                    if(isAgree == false) {
                        val part1 = "Please read".cn(
                            "请阅读"
                        )
                        val part2 = "\"Privacy Policy\"".cn(
                            "《隐私政策》"
                        )
                        val part3 = "and".cn(
                            "和"
                        )
                        val part4 = "\"User Agreement\"".cn(
                            "《用户协议》"
                        )

                    // The annotation ranges depend on the parts being appended in this order with
                    // nothing between them. In English: part1 "Please read" has 11 chars, so end =
                    // 11. part2 has 16 chars and part3 has 3, so end2 = 11 + 16 + 3 = 30. The
                    // Chinese strings give end = 3 and end2 = 10.
                    val end = part1.length
                    val end2 = end + part2.length + part3.length
                    val annotatedString: AnnotatedString = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = Color.Black,
                                fontSize = 16.sp,
                            )
                        ) {
                            append(part1)
                        }

                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 16.sp,
                            )
                        ) {
                            append(part2)
                            // The annotation covers exactly the span just appended; for English
                            // that is [11, 27).
                            addStringAnnotation(
                                tag = "URL",
                                annotation = "https://policy.example/index/Article/getArticleInfo?id=1&lang=zh",
                                start = end,
                                end = end + part2.length
                            )
                        }

                        withStyle(
                            style = SpanStyle(
                                color = Color.Black,
                                fontSize = 16.sp,
                            )
                        ) {
                            append(part3)
                        }


                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 16.sp,
                            )
                        ) {
                            append(part4)
                            // For English this covers [30, 46), the last span of the text.
                            addStringAnnotation(
                                tag = "URL",
                                annotation = "https://policy.example/index/Article/getArticleInfo?id=3&lang=zh",
                                start = end2,
                                end = end2 + part4.length
                            )
                        }

                    }
                    val context = LocalContext.current
                    // The empty onDismissRequest means tapping outside the dialog or pressing Back
                    // does not close it.
                    AlertDialog(onDismissRequest = { }, confirmButton = {
                        Button({
                            // Consent is saved before navigating, so the next launch takes the
                            // fast path in onCreate.
                            LaunchConfig(isAgree = true).saveObjectForKey(launchConfigKey)
                            toMainActivity(true)
                        }, modifier = Modifier
                            .fillMaxWidth()
                            .height(
                                52.dp
                            ), content = ComposableSingletonsSplashScreenActivityKt1)
                    }, dismissButton = ComposableSingletonsSplashScreenActivityKt3, title = {
                    }, text = {
                        Column(
                            Modifier.padding(10.dp).fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            // The fixed 150 dp height keeps a long policy scrolling inside the
                            // dialog instead of pushing the links and button away.
                            LazyColumn(modifier = Modifier.fillMaxWidth().height(150.dp)) {
                                item {
                                    PrivacyPolicyItem()
                                }
                            }
                            Spacer(modifier = Modifier.height(10.dp))
                            // The tap handler fetches URL annotations that overlap the range from
                            // the offset to the end. It keeps those starting at or before the
                            // offset and takes the one with the largest start. English example: a
                            // tap at 20 finds [11, 27) and [30, 46); only [11, 27) starts at or
                            // before 20, so the privacy link opens. A tap at 28, on "and", finds
                            // only [30, 46); its start is past 28, so it is dropped and nothing
                            // happens.
                            ClickableText(
                                text = annotatedString,
                                onClick = { offset ->
                                    // pick the link whose span starts closest before the tapped offset
                                    annotatedString
                                        .getStringAnnotations(tag = "URL", start = offset, end = annotatedString.length)
                                        .sortedByDescending { it.start }
                                        .filter { it.start <= offset }
                                        .firstOrNull()
                                        ?.let { stringAnnotation ->
                                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(stringAnnotation.item))
                                            // The intent is started only when some installed app
                                            // can handle it, so a tap with no browser does nothing
                                            // instead of throwing ActivityNotFoundException.
                                            if (intent.resolveActivity(context.packageManager) != null) {
                                                context.startActivity(intent)
                                            }
                                            // This log runs even when no activity resolved and
                                            // nothing opened.
                                            Log.i("LoginMainScreen", "LoginMainScreen: ${stringAnnotation.item}")
                                        }

                                }
                            )
                        }

                    })
                    }
                }
            }
        }
    }

    /**
     * needInit is true only from the consent button. The delayed path in onCreate uses the default
     * false because the SDK and ExerciseConfig were already set up there.
     */
    fun toMainActivity(needInit: Boolean = false) {
        if(needInit) {
            val context = GlobalDataConfig.application ?: this
            SDKInitializer.setAgreePrivacy(context, true)
            SDKInitializer.initialize(context)
            SDKInitializer.setCoordType(CoordType.GCJ02)
            ExerciseConfig.setUp()
        }
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // reopen it.
        finish()
    }
}
