/*
 * Draws the login screen with Jetpack Compose: account and password fields kept in saveable local
 * state, links to the forgot-password and register routes, a login button, and an agreement row
 * whose text carries URL annotations for two policy links. Input flows one way into model.login,
 * and on each recomposition the screen reads back the view model's toast, waiting, agreement and
 * dialog state. Tapping a link opens it with an ACTION_VIEW intent, or in the in-app web view
 * route when no activity can handle it. Agreeing in the dialog sets the agreement flag and repeats
 * the login with the same input.
 */
package com.dallanex.cxxfit.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.ui.base.PasswordTextField
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.base.AlertProgress
import com.dallanex.cxxfit.utils.cn

@Composable
fun LoginMainScreen(
    model: LoginMainScreenViewModel = hiltViewModel(),
) {
    // rememberSaveable keeps the typed text across recomposition and configuration changes such as
    // rotation, which plain remember would lose.
    var account by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    // The login button is enabled only when both fields hold text, so account "a" with an empty
    // password gives false.
    val isEnabled = account.isNotEmpty() && password.isNotEmpty()

    val context = LocalContext.current

    // These four pieces are appended below in exactly this order, and the annotation offsets are
    // computed from their lengths, so reordering them or adding text between them would shift
    // every link range.
    val temp1 = "I have read and agreed".cn("我已阅读并同意")
    val temp2 = "\"Privacy Policy\"".cn("《隐私政策》")
    val temp3 = "and".cn("和")
    val temp4 = "\"User Agreement\"".cn("《用户协议》")
    val privacyPolicyUrl = "https://www.vendor.example/index/Article/getArticleInfo?id=1&lang=zh"
    val userAgreementUrl = "https://www.vendor.example/index/Article/getArticleInfo?id=3&lang=zh"

    // The styled text is rebuilt on every recomposition and shared by the agreement row and the
    // dialog, so both resolve taps against the same annotation ranges.
    val annotatedString = buildAnnotatedString {
        // I have read and agreed
        withStyle(
            style = SpanStyle(
                color = Color.Black,
                fontSize = 16.sp
            )
        ) {
            append(temp1)
        }

        // "Privacy Policy"
        val privacyPolicyStart = temp1.length
        // Annotation ranges are end-exclusive. With the English texts, temp1 has 22 characters and
        // temp2 has 16, so the privacy link covers offsets 22 to 38.
        val privacyPolicyEnd = privacyPolicyStart + temp2.length
        withStyle(
            style = SpanStyle(
                color = colorScheme.primary,
                fontSize = 16.sp
            )
        ) {
            append(temp2)
            addStringAnnotation(
                tag = "URL",
                annotation = privacyPolicyUrl,
                start = privacyPolicyStart,
                end = privacyPolicyEnd
            )
        }


        // and
        val start3 = privacyPolicyStart + temp2.length
        withStyle(
            style = SpanStyle(
                color = Color.Black,
                fontSize = 16.sp
            )
        ) {
            append(temp3)
        }

        // "User Agreement"
        val userAgreementStart = start3 + temp3.length
        // Continuing the English example, "and" takes offsets 38 to 41, so the user agreement link
        // covers 41 to 57.
        val userAgreementEnd = userAgreementStart + temp4.length
        withStyle(
            style = SpanStyle(
                color = colorScheme.primary,
                fontSize = 16.sp
            )
        ) {
            append(temp4)
            addStringAnnotation(
                tag = "URL",
                annotation = userAgreementUrl,
                start = userAgreementStart,
                end = userAgreementEnd
            )
        }
    }

    // The toast result is consumed once: clearing it right after calling Show stops the same
    // result from being shown again on the next recomposition.
    model.toastResult.value?.Show()
    model.toastResult.value = null

    // Back navigation is disabled on the login screen
    GlobalDataConfig.canBack = false

    Scaffold { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(colorScheme.background),
        ) {

            // The three weighted spacers split the free height in the ratio 1 : 0.4 : 3. With
            // 440dp free they get 100dp, 40dp and 300dp, which places the form in the upper part
            // of the screen.
            Spacer(Modifier.weight(1f))

            LoginTitleText(stringResource(id = R.string.login))

            val isTest = false

            if (isTest){
                Text(
                    text = "测试环境",
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = Color.Red,
                    textAlign = TextAlign.Center,
                )
            }


            Spacer(Modifier.weight(0.4f))

            // 账号
            OutlinedTextField(value = account,
                onValueChange = {
                    account = it
                },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                label = { Text("Account") },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Email,
                        contentDescription = ""
                    )
                },
                shape = RoundedCornerShape(16.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
                singleLine = true,
                colors = TextFieldDefaults.colors(focusedContainerColor = colorScheme.secondary,
                    unfocusedContainerColor = colorScheme.secondary)
            )

            // 密码
            PasswordTextField(password, { password = it })

            // 忘记密码点击
            Row(modifier = Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Spacer(Modifier.weight(1f))
                Text(text = stringResource(id = R.string.login_forget_psd),
                    modifier = Modifier.clickable {
                        MainNavController.navigateToNormal("ForgetPasswordScreen")
                    })
            }

            // 登录按钮
            Button(
                onClick = {
                        model.login(account, password)
                    closeKeyBoard(context)
                    },
                enabled = isEnabled,
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .height(52.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
            ) {
                Text(text = stringResource(id = R.string.login))
            }

            //  注册点击
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 32.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(Modifier.weight(1f))
                Text(
                    text = stringResource(id = R.string.register),
                    modifier = Modifier.clickable {
                        MainNavController.navigateToNormal("RegisterScreen")
                    },
                    style = typography.bodyMedium,
                    color = colorScheme.primary.copy(alpha = 0.87F)
                )
            }

            Spacer(Modifier.height(32.dp))

            // 同意隐私政策
            Row(modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                Icon(
                    imageVector = if (model.isAgree.value) Icons.Filled.CheckCircle else Icons.Outlined.Circle,
                    contentDescription = null,
                    modifier = Modifier.clickable {
                        // Tapping the circle icon flips the shared agreement flag, which also
                        // drives the icon choice and tint below.
                        model.isAgree.value = !model.isAgree.value
                    },
                    tint = if (model.isAgree.value) colorScheme.primary else colorScheme.onTertiary
                )

                // The lookup takes every URL annotation that overlaps the range from the tap to
                // the end of the text, sorts by start descending and keeps those starting at or
                // before the tap. The first one left is the link under the tap. In the English
                // example, a tap at 30 matches both links, and the filter drops the one at 41,
                // leaving the privacy link. A tap at 39 lands in "and" and finds nothing, so no
                // action runs.
                ClickableText(
                    text = annotatedString,
                    onClick = { offset ->
                        val list = annotatedString.getStringAnnotations("URL", offset, annotatedString.length)
                            .sortedByDescending { it.start }
                            .filter { offset >= it.start }
                        list.firstOrNull()?.let { result ->
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(result.item))
                            // When no installed activity can handle the link, the URL is passed to
                            // the in-app web view route instead of being dropped.
                            if (intent.resolveActivity(context.packageManager) != null) {
                                context.startActivity(intent)
                            } else {
                                Log.i("LoginMainScreen", "LoginMainScreen: ${result.item} offset: $offset list: ${list.joinToString(",")}")
                                MainNavController.navigateToNormal("NormalWebViewScreen", result.item)
                            }
                        }
                    }
                )

            }

            Spacer(Modifier.weight(3f))
        }
    }

    AlertProgress(model.isShowWaiting.value)

    if( model.isShowPrivacyPolicyDialog.value) {
        // The dialog is part of the composition only while the view model's flag is true.
        // Dismissing or disagreeing just clears the flag, while confirming also sets agreement and
        // calls login with the current account and password.
        AlertDialog(
            onDismissRequest = {
                model.isShowPrivacyPolicyDialog.value = false
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        model.isAgree.value = true
                        model.isShowPrivacyPolicyDialog.value = false
                        model.login(account, password)
                    }
                ) {
                    Text(text = stringResource(id = R.string.agree))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        model.isShowPrivacyPolicyDialog.value = false
                    }
                ) {
                    Text(text = stringResource(id = R.string.disagree))
                }
            },
            title = { Text(text = stringResource(id = R.string.privacy_policy)) },
            text = {
                ClickableText(
                    text = annotatedString,
                    onClick = { offset ->
                        annotatedString.getStringAnnotations("URL", offset, offset)
                            .firstOrNull()?.let { result ->
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(result.item))
                                if (intent.resolveActivity(context.packageManager) != null) {
                                    context.startActivity(intent)
                                }
                            }
                    }
                )
            }
        )
    }
}

/**
 * Draws a full-width, centered headline with 16dp padding; the login screen uses it for its title.
 */
@Composable
fun LoginTitleText(value: String){
    Text(text = value,
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        color = colorScheme.onSecondary,
        textAlign = TextAlign.Center,
        style = typography.headlineLarge
    )
}

/**
 * Hides the soft keyboard for whichever view holds focus. The context must be an Activity, because
 * the cast below throws ClassCastException for any other kind of context.
 */
fun closeKeyBoard(context: Context) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // currentFocus may be null when no view has focus, so the token is read through a safe call.
    val view: View? = (context as Activity).currentFocus
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
}
