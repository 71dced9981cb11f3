/*
 * Compose screen for resetting a password. It keeps the account, new password, repeated password
 * and verification code in saveable state, and passes them to the view model through two actions:
 * sendCode(account) and resetPassword with all four values. The view model sends back three states
 * that the screen reads: toastResult as a one-time message, codeSound to switch the send-code
 * label, and isShowWaiting for a progress indicator. The reset button is enabled only while all
 * four inputs are non-empty.
 */
package com.dallanex.cxxfit.ui.login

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.PasswordTextField
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.base.AlertProgress

/**
 * The default argument takes the view model from Hilt, so callers normally pass nothing; a test or
 * preview can pass its own instance.
 */
@Composable
fun ForgetPasswordScreen(
    model: ForgetPasswordScreenViewModel = hiltViewModel()
) {
    // rememberSaveable keeps each input through configuration changes and saved-state restore;
    // each starts as an empty string.
    var account by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var againPassword by rememberSaveable { mutableStateOf("") }
    var code by rememberSaveable { mutableStateOf("") }
    // Recomputed on every recomposition, and it checks only that fields are non-empty. Whether the
    // two passwords match is not checked here; both values go to resetPassword.
    val buttonIsEnabled = account.isNotEmpty() &&
            password.isNotEmpty() &&
            againPassword.isNotEmpty() &&
            code.isNotEmpty()
    // The context is captured during composition because the click lambdas below cannot read
    // composition locals; closeKeyBoard uses it.
    val context = LocalContext.current
    // The toast is read first and cleared right after, so it is shown once. Writing null during
    // composition triggers another pass, and that pass finds null and shows nothing.
    model.toastResult.value?.Show()
    model.toastResult.value = null
    Scaffold { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            // Leaves the screen through MainNavController.back(); the typed inputs are not sent
            // anywhere.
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
            LoginTitleText(value = stringResource(id = R.string.reset_password_ti))
            // The account field is single-line with an ASCII keyboard; its current text is used
            // both for requesting a code and for the reset.
            OutlinedTextField(
                value = account,
                onValueChange = { account = it },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                label = { Text(stringResource(R.string.login_header_tp)) },
                leadingIcon = { Icon(Icons.Filled.Person, contentDescription = null) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
                shape = RoundedCornerShape(16.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = MaterialTheme.colorScheme.secondary,
                    unfocusedContainerColor = MaterialTheme.colorScheme.secondary
                ),
                singleLine = true
            )
            // Uses PasswordTextField's default label; the second field below passes its own label
            // as the third positional argument.
            PasswordTextField(text = password, onValueChange = { password = it })
            Spacer(modifier = Modifier.height(16.dp))
            PasswordTextField(
                text = againPassword, onValueChange = { againPassword = it },
                stringResource(R.string.login_password_tp_ag)
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                Modifier.padding(
                    start = 16.dp,
                    end = 16.dp
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val textStyle = TextStyle(
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                )

                // An edit that would make the code longer than 4 characters is dropped, not
                // truncated. With "123", typing 4 gives "1234"; with "1234", typing 5 or pasting
                // "123456" leaves "1234". The Number keyboard type only suggests digits and does
                // not filter other characters.
                TextField(
                    value = code,
                    onValueChange = {
                        // verification code is at most 4 characters
                        if (it.length <= 4)
                            code = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    textStyle = textStyle,
                    label = { Text(stringResource(R.string.login_header_yzm)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onSecondary,
                        focusedContainerColor = MaterialTheme.colorScheme.secondary,
                        unfocusedContainerColor = MaterialTheme.colorScheme.secondary,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent
                    )
                )
                Spacer(modifier = Modifier.width(16.dp))
                // The Row splits its width between the code field (weight 1) and this box (weight
                // 1.2) after the 16dp spacer. For example, 220dp left over gives 100dp and 120dp.
                Box(
                    modifier = Modifier
                        .weight(1.2f)
                        .fillMaxWidth()
                        .height(58.dp)
                        .background(
                            MaterialTheme.colorScheme.secondary,
                            RoundedCornerShape(16.dp)
                        )
                        .clickable {
                            // The box stays clickable whatever the account text or codeSound value
                            // is; no check is made here before sendCode runs. The keyboard is then
                            // closed.
                            model.sendCode(account)
                            closeKeyBoard(context)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Reading intValue here makes this content follow codeSound. A value of 42
                    // shows "42S"; zero or a negative value shows the send label again.
                    if (model.codeSound.intValue > 0) {
                        Text(
                            text = "${model.codeSound.intValue}S",
                            color = MaterialTheme.colorScheme.onTertiary
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.send_verification_code),
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }


            }
            Spacer(modifier = Modifier.height(56.dp))
            // The click works only while buttonIsEnabled is true. It passes all four raw values to
            // resetPassword and then closes the keyboard.
            Button(
                onClick = {
                    model.resetPassword(account, password, againPassword, code)
                    closeKeyBoard(context)
                },
                modifier = Modifier
                    .padding(16.dp)
                    .height(52.dp)
                    .fillMaxWidth(),
                enabled = buttonIsEnabled,
                shape = RoundedCornerShape(16.dp),
            ) {
                Text(text = stringResource(id = R.string.reset_password_ti), fontSize = 14.sp)
            }
            // With weight 3f, this spacer takes the Column's leftover height, which keeps the form
            // above it at the top.
            Spacer(modifier = Modifier.weight(3f))
        }
    }
    // Called after the Scaffold, so it is emitted after the screen content. It recomposes whenever
    // isShowWaiting changes.
    AlertProgress(model.isShowWaiting.value)
}
