/*
 * Compose screen that collects an email, a password, a second password and a four-character code,
 * then hands them to BindEmailScreenViewModel. Each field's text lives in its own local saveable
 * state, and the view model is only called from the two click handlers: one requests a code for
 * the typed email, the other submits all four values. The view model drives the rest of the screen
 * through state the screen reads: a pending toast, a waiting flag for the progress dialog, and a
 * countdown number for the code button.
 */
package com.dallanex.cxxfit.ui.main.mine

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.PasswordTextField
import com.dallanex.cxxfit.ui.login.closeKeyBoard
import com.dallanex.cxxfit.ui.base.AlertProgress

@Composable
fun BindEmailScreen(
    model: BindEmailScreenViewModel = hiltViewModel(),
) {
    // rememberSaveable keeps each field's text across configuration changes, so typed input
    // survives a rotation.
    val email = rememberSaveable {
        mutableStateOf("")
    }
    val password = rememberSaveable {
        mutableStateOf("")
    }
    val newPassword = rememberSaveable {
        mutableStateOf("")
    }
    val code = rememberSaveable {
        mutableStateOf("")
    }
    // Recomputed on every recomposition from the four states, so the submit button is enabled only
    // while none of the fields is empty; whitespace-only text still counts as filled.
    val canSend = email.value.isNotEmpty() && password.value.isNotEmpty() &&
            newPassword.value.isNotEmpty() && code.value.isNotEmpty()

    val context = LocalContext.current

    // Both are kept as state holders and read through .value further down, so changes the view
    // model makes to them recompose the screen.
    val showAlertProgressDialog = model.isShowWaiting
    val codeSound = model.codeSound

    // Show() runs only when the view model has set a result. Nulling the value in the same pass
    // means later recompositions find null and do not show that result again.
    model.toastResult.value?.Show()

    model.toastResult.value = null

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Email
        OutlinedTextField(
            value = email.value,
            onValueChange = {
                email.value = it
            },
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            label = { Text("邮箱") },
            leadingIcon = { Icon(Icons.Default.Email, "") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.secondary,
                unfocusedContainerColor = MaterialTheme.colorScheme.secondary,
            ),
        )

        // This value goes to changeEmail as its second argument, after the email.
        PasswordTextField(
            text = password.value,
            onValueChange = {
                password.value = it
            }
        )
        Spacer(modifier = Modifier.height(16.dp))
        // 密码
        PasswordTextField(
            text = newPassword.value,
            onValueChange = {
                newPassword.value = it
            },
            hintText = stringResource(id = R.string.login_password_tp_ag)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // 验证码
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The code is capped at four characters by rejecting the whole edit rather than
            // truncating it. Typing a fifth digit after "1234" leaves "1234", and pasting "123456"
            // into an empty field leaves it empty. The Number keyboard type only selects the
            // keyboard, so pasted non-digits are still accepted.
            TextField(
                value = code.value,
                onValueChange = {
                    if (it.length > 4) return@TextField
                    code.value = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
                textStyle = TextStyle(
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                ),
                label = { Text("验证码") },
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
                ),
            )
            Spacer(modifier = Modifier.width(16.dp))
            // Weights 1 and 1.2 split the row's width after the spacer, giving this box about 55%
            // and the code field about 45%.
            Box(
                modifier = Modifier
                    .weight(1.2F)
                    .fillMaxWidth()
                    .height(58.dp)
                    .background(MaterialTheme.colorScheme.secondary, RoundedCornerShape(16.dp))
                    .clickable {
                        // The click is not gated on the countdown or on the email being filled. It
                        // passes whatever email.value holds, then hides the keyboard.
                        model.sendEmailCode(email.value)
                        closeKeyBoard(context)
                    },
                contentAlignment = Alignment.Center

            ) {
                // While the view model's countdown is above zero, the box shows it with an S
                // suffix (45 becomes "45S"); at zero or below it shows the send-code label again.
                if (codeSound.value > 0) {
                    Text(text = "${codeSound.value}S", color = MaterialTheme.colorScheme.onTertiary)
                } else {
                    Text(
                        text = stringResource(id = R.string.send_verification_code),
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
        // On click the four values are passed in the order email, password, second password, code,
        // and then the keyboard is closed.
        Spacer(modifier = Modifier.height(56.dp))
        // 修改邮箱按钮
        Button(
            onClick = {
                model.changeEmail(email.value, password.value, newPassword.value, code.value)
                closeKeyBoard(context)
            },
            modifier = Modifier
                .padding(16.dp)
                .height(52.dp)
                .fillMaxWidth(),
            enabled = canSend,
            shape = RoundedCornerShape(16.dp)
        ) {
            Text("修改邮箱")
        }
    }


    // Placed after the Column so the dialog is composed last, and shown or hidden by the view
    // model's waiting flag.
    AlertProgress(showAlertProgressDialog.value)
}
