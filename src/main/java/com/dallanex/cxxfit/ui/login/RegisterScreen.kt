/*
 * Builds the Compose registration screen, which collects an account, a password typed twice and a
 * verification code of up to four characters, then sends the code request and the registration
 * through the injected view model. The four input texts live in local saveable state, while the
 * agreement flag, the privacy-dialog flag, the waiting flag, the code countdown and a pending
 * toast are read from the model and written back to it. A tappable agreement sentence carries two
 * URL annotations, and taps on it open the matching page in an external viewer or in the app's own
 * web view screen. The privacy dialog shows only while the model's flag is set, and its confirm
 * button marks agreement and resubmits the same four values.
 */
package com.dallanex.cxxfit.ui.login

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.PasswordTextField
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.base.AlertProgress
import com.dallanex.cxxfit.utils.cn

@Composable
fun RegisterScreen(model: RegisterScreenViewModel = hiltViewModel()) {
    // rememberSaveable keeps each field's text across recomposition and activity recreation, so a
    // rotation does not clear what the user typed.
    var account = rememberSaveable { mutableStateOf("") }
    var password = rememberSaveable { mutableStateOf("") }
    var againPassword = rememberSaveable { mutableStateOf("") }
    var code = rememberSaveable { mutableStateOf("") }
    // These are the model's own state holders, not copies, so the writes further down (toggling
    // agreement, closing the dialog) change the model directly and recompose this screen.
    var isAgree = model.isAgree
    var showPrivacyPolicyDialog = model.isShowPrivacyPolicyDialog
    // The register button is enabled only when all four fields are non-empty. Whether the two
    // passwords match is not checked here; both values are simply passed to model.register.
    var buttonIsEnable = account.value.isNotEmpty() && password.value.isNotEmpty() && againPassword.value.isNotEmpty() && code.value.isNotEmpty()
    var showWaiting = model.isShowWaiting
    var codeSondCount = model.codeSound
    var context = LocalContext.current
    // A pending toast is shown and then cleared in the same composition pass, so a later
    // recomposition does not show it a second time.
    model.toastResult.value?.Show()
    model.toastResult.value = null

    // The four parts are concatenated with no separators, and the link offsets below are computed
    // from their lengths exactly as returned here.
    val agreedString = "I have read and agreed".cn("我已阅读并同意")
    val privacyPolicyString = "\"Privacy Policy\"".cn("《隐私政策》")
    val andString = "and".cn("和")
    val userAgreementString = "\"User Agreement\"".cn("《用户协议》")

    // 定义不同部分的URL
    val urlPrivacyPolicy ="https://www.vendor.example/index/Article/getArticleInfo?id=1&lang=zh"
    val urlUserAgreement = "https://www.vendor.example/index/Article/getArticleInfo?id=3&lang=zh"

    // These are the start offsets of the two link spans in the joined text. For parts of 22, 16
    // and 3 characters, start1 is 22 and start2 is 22 + 16 + 3 = 41.
    val start1:Int = agreedString.length
    val start2:Int = agreedString.length +privacyPolicyString.length+andString.length

    // 使用MaterialTheme.colorScheme.primary获取主色调
    val primaryColor = MaterialTheme.colorScheme.primary



    // Plain parts and link parts alternate with their own colours, and only the two link parts
    // carry a "URL" annotation whose value is the page to open.
    val annotatedText = buildAnnotatedString {
        // 普通文本部分
        withStyle(style = SpanStyle(color = Color.Black,fontSize = 16.sp)) {
            append(agreedString)
        }

        // 带有不同URL的部分
        withStyle(style = SpanStyle(color = primaryColor,fontSize = 16.sp,)) {
            append(privacyPolicyString)
            // Inside the builder, length is the text length right after the append, so the
            // annotation covers exactly the link text just added. For example, with a start of 22
            // and 16 appended characters, it covers 22 up to 38.
            addStringAnnotation(
                tag = "URL",
                annotation = urlPrivacyPolicy,
                start = start1,
                end = length
            )
        }

        // 添加"和"字作为普通文本
        withStyle(style = SpanStyle(color = Color.Black,fontSize = 16.sp)) {
            append(andString)
        }

        withStyle(style = SpanStyle(color = primaryColor,fontSize = 16.sp)) {
            append(userAgreementString)
            addStringAnnotation(
                tag = "URL",
                annotation = urlUserAgreement,
                start = start2,
                end = length
            )
        }
    }


    // The Scaffold's content padding is applied first, so the column is not drawn under any
    // system-reserved area.
    Scaffold() {
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize().background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The back arrow only pops the shared navigation controller and does not touch the
            // form state.
            IconButton(onClick = {
                MainNavController.back()
            }) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    tint = MaterialTheme.colorScheme.onPrimary,
                    modifier = Modifier.size(38.dp),
                    contentDescription = null
                )
            }
            LoginTitleText(stringResource(R.string.register))
            // The account field asks for an ASCII keyboard and a single line, but it does not
            // filter what is typed.
            OutlinedTextField(
                value = account.value, onValueChange = {
                    account.value = it
                }, modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                label = {
                    Text("Account".cn("账号"))
                },
                leadingIcon = {
                    Icon(Icons.Filled.Person, contentDescription = null)
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
                shape = RoundedCornerShape(16.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = MaterialTheme.colorScheme.secondary,
                    unfocusedContainerColor = MaterialTheme.colorScheme.secondary
                )
            )
            // Both password fields use the shared PasswordTextField. Only the second one gets the
            // "again" hint resource, and the first relies on that component's default hint.
            PasswordTextField(password.value, onValueChange = {
                password.value = it
            })
            Spacer(modifier = Modifier.height(16.dp))
            PasswordTextField(againPassword.value, onValueChange = {
                againPassword.value = it
            }, hintText = stringResource(R.string.login_password_tp_ag))
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An edit that would make the code longer than four characters is dropped, so the
                // field keeps its previous value. For example, typing a fifth digit after "1234"
                // leaves "1234".
                TextField(
                    value = code.value, onValueChange = {
                        if (it.length > 4) {
                            return@TextField
                        }
                        code.value = it
                    }, modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    textStyle = TextStyle(fontSize = 20.sp, textAlign = TextAlign.Center),
                    label = {
                        Text("Code".cn("验证码"))
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onSecondary,
                        focusedContainerColor = MaterialTheme.colorScheme.secondary,
                        unfocusedContainerColor = MaterialTheme.colorScheme.secondary,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                    )
                )
                Spacer(modifier = Modifier.width(16.dp))
                // The 1.2 weight, against the code field's 1, gives this box slightly more than
                // half of the row. A tap asks the model to send a code to the current account text
                // and then closes the keyboard.
                Box(
                    modifier = Modifier
                        .weight(1.2f)
                        .fillMaxWidth()
                        .height(58.dp)
                        .background(MaterialTheme.colorScheme.secondary, RoundedCornerShape(16.dp))
                        .clickable(onClick = {
                            model.sendCode(account.value)
                        closeKeyBoard(context)
                        }), contentAlignment = Alignment.Center
                ) {
                    // While the model's countdown is above zero, the box shows the remaining
                    // seconds (a count of 59 reads "59S"). At zero it shows the send-code label
                    // again.
                    if (codeSondCount.intValue > 0) {
                        Text(
                            modifier = Modifier,
                            text = "${codeSondCount.intValue}S",
                            color = MaterialTheme.colorScheme.onTertiary
                        )
                    } else {
                        Text(
                            modifier = Modifier,
                            text = stringResource(R.string.send_verification_code),
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(56.dp))
            // Registration passes the raw field values in the order account, password, repeated
            // password, code, and then closes the keyboard.
            Button(
                onClick = {
                    model.register(account.value,password.value,againPassword.value,code.value)
                closeKeyBoard(context)
                },
                modifier = Modifier
                    .padding(16.dp)
                    .height(52.dp)
                    .fillMaxWidth(),
                enabled = buttonIsEnable,
                shape = RoundedCornerShape(16.dp),
            ) {
                Text(
                    text = stringResource(id = R.string.register),
                    fontSize = 14.sp)
            }

            Spacer(modifier = Modifier.height(10.dp))

            Row(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The icon doubles as the agreement checkbox: a filled check in the primary colour
                // when agreed, and an empty circle otherwise.
                Icon(
                    imageVector = if (isAgree.value) Icons.Filled.CheckCircle else Icons.Outlined.Circle,
                    contentDescription = null,
                    modifier = Modifier.clickable(enabled = true) {
                        // This flips the model's flag in place, so the icon and tint above
                        // recompose from the same state.
                        model.isAgree.value = !model.isAgree.value
                    },
                    tint = if (isAgree.value) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onTertiary
                    }
                )
                // The lookup gathers URL annotations that overlap the range from the tap offset to
                // the end of the text, then keeps the one with the largest start that is not after
                // the tap. A tap at 30 (inside a 22 to 38 span) selects the privacy link, while a
                // tap in the plain "and" part selects nothing.
                ClickableText(
                    text = annotatedText,
                    onClick = { offset ->
                        annotatedText.getStringAnnotations(
                            tag = "URL",
                            start = offset,
                            end = annotatedText.length
                        ).sortedByDescending { it.start }.filter { offset >= it.start }.apply {
                            // Here this is the filtered candidate list, which is why the log below
                            // can print all the candidates next to the chosen one.
                            firstOrNull()?.let { annotation ->
                                // Handle the URL click here
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(annotation.item)
                                )
                                // An external activity is launched only if one resolves for the
                                // URL, which avoids an exception from startActivity when no viewer
                                // is installed.
                                if (intent.resolveActivity(context.packageManager) != null){
                                    context.startActivity(intent)
                                }
                                else{
                                    // When no external handler exists, the URL, the tap offset and
                                    // the candidate list are logged, and the page opens in the
                                    // app's NormalWebViewScreen route instead.
                                    Log.i("LoginMainScreen","LoginMainScreen: ${annotation.item} " +
                                            "offset: $offset "+
                                            "list: ${this.joinToString(",")}"
                                    )
                                    // 自己的界面
                                    MainNavController.navigateToNormal("NormalWebViewScreen",annotation.item)
                                }
                            }
                        }
                    }
                )

            }
            // With a weight inside a full-height column, this spacer takes the leftover height, so
            // the form sits at the top of the screen.
            Spacer(
                modifier = Modifier
                    .weight(3f)
            )
        }
    }

    // The progress overlay is placed after the Scaffold and follows the model's waiting flag, so
    // it is composed after the form content.
    AlertProgress(showWaiting.value)

    // The dialog exists only while the model's flag is true. Dismissing it or tapping the dismiss
    // button just clears the flag and leaves the agreement state unchanged.
    if (showPrivacyPolicyDialog.value) {
        // Confirming sets agreement, closes the dialog and calls register again with the current
        // field values, so the user does not have to tap register a second time.
        AlertDialog(
            onDismissRequest = {
                model.isShowPrivacyPolicyDialog.value = false
            },
            confirmButton = {
                TextButton(onClick = {
                    model.isAgree.value = true
                    model.isShowPrivacyPolicyDialog.value = false
                    model.register(account.value,password.value,againPassword.value,code.value)
                }) {
                    Text(stringResource(R.string.agree))
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    model.isShowPrivacyPolicyDialog.value = false
                }) {
                    Text(stringResource(R.string.button_dismiss))
                }
            },
            title = {
                Text("Privacy Policy".cn("隐私政策"))
            },
            text = {
                ClickableText(
                    text = annotatedText,
                    onClick = { offset ->
                        annotatedText.getStringAnnotations(
                            tag = "URL",
                            start = offset,
                            end = offset
                        ).firstOrNull()?.let { annotation ->
                            // Handle the URL click here
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(annotation.item)
                            )
                            // In the dialog, the annotation lookup uses a zero-width range at the
                            // tap offset. A link opens only through an external activity, and when
                            // none resolves, the tap does nothing instead of falling back to the
                            // in-app web view.
                            if (intent.resolveActivity(context.packageManager) != null){
                                context.startActivity(intent)
                            }
                        }
                    }
                )
            }
        )
    }
}
