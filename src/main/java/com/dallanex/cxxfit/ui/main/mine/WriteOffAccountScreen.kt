/*
 * Builds the account deletion form. It takes a phone number, a password entered twice and a
 * verification code, and hands them to the injected view model. The four inputs live in local
 * saveable state. The send-code box passes the phone to model.sendCode and shows a countdown from
 * model.codeSound while it is above zero. The delete button calls model.deleteAccount only once
 * all four fields are non-empty. Each composition also shows and clears any pending toast result
 * from the model and passes the model's waiting flag to AlertProgress.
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
import androidx.compose.material.icons.filled.Phone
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.PasswordTextField
import com.dallanex.cxxfit.ui.login.closeKeyBoard
import com.dallanex.cxxfit.ui.theme.warningColor
import com.dallanex.cxxfit.ui.base.AlertProgress

@Composable
fun WriteOffAccountScreen(
    model: WriteOffAccountScreenViewModel = hiltViewModel()

) {
    // rememberSaveable keeps each entered value across configuration changes such as rotation, so
    // a half-filled form is not lost.
    val phone = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val passwordAgain= rememberSaveable { mutableStateOf("") }
    val code = rememberSaveable { mutableStateOf("") }
    // Recomputed on every recomposition from the four state reads, and only emptiness is tested
    // here. For example, a filled phone and passwords with a blank code give false.
    val isActive = phone.value.isNotEmpty() && password.value.isNotEmpty()&& passwordAgain.value.isNotEmpty()&& code.value.isNotEmpty()
    val context = LocalContext.current

    // These are state holders read below through .value and .intValue, so a change made by the
    // model recomposes this screen.
    val isShowWaiting = model.isShowWaiting
    val codeSound = model.codeSound
    // Shown once and then cleared, so a recomposition does not show the same result again.
    model.toastResult.value?.Show()
    model.toastResult.value = null
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(id = R.string.writeoff_account_title),
            modifier = Modifier.padding(start = 16.dp, top = 42.dp, end = 16.dp),
            color = MaterialTheme.colorScheme.onBackground
            , style = TextStyle(
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MaterialTheme.typography.bodyLarge.fontFamily
            ),
        )
        // No filtering is applied to the phone text. The Ascii keyboard type is only a hint to the
        // input method, so any character typed or pasted is stored.
        OutlinedTextField(value = phone.value, onValueChange = { phone.value = it },
            modifier = Modifier
                .padding(start = 16.dp, top = 52.dp, end = 16.dp)
                .fillMaxWidth(),
            label = { Text(stringResource(R.string.login_header_tp)) }, leadingIcon = {
                Icon(
                    Icons.Default.Phone, contentDescription = ""
                )
            },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),

            shape = RoundedCornerShape(16.dp),

            colors = TextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.secondary,
                unfocusedContainerColor = MaterialTheme.colorScheme.secondary
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The second argument is the change callback. This first field relies on
        // PasswordTextField's default label, while the repeat field below passes
        // login_password_tp_ag as its label.
        PasswordTextField(password.value, {
            password.value = it
        })
        Spacer(modifier = Modifier.height(16.dp))
        PasswordTextField(passwordAgain.value, {
            passwordAgain.value = it
        }, stringResource(R.string.login_password_tp_ag))
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The field takes half the row's remaining width: weights 1 and 1.2 give it 1/2.2,
            // about 45%, and the send box about 55%, after the 16dp spacer.
            TextField(value = code.value, onValueChange = {
                if (it.length <= 4) {
                    code.value = it
                }
            },

                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                textStyle = TextStyle(
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                ),
                label = { Text(stringResource(R.string.login_header_yzm)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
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
            Box(
                modifier = Modifier
                    .weight(1.2f)
                    .fillMaxWidth()
                    .height(58.dp)
                    .background(
                        color = MaterialTheme.colorScheme.secondary,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .clickable {
                        // The box stays clickable during the countdown. Each tap sends the current
                        // phone text, even when it is empty, and then hides the keyboard.
                        model.sendCode(phone.value)
                        closeKeyBoard(context)
                    },
                contentAlignment = Alignment.Center,

            ) {
                // A positive value is shown with an S suffix, so 42 renders as "42S". Zero or a
                // negative value brings back the send label.
                if (codeSound.intValue > 0) {
                    Text(text = "${codeSound.intValue}S",
                        color = MaterialTheme.colorScheme.onTertiary,
                            )
                } else {
                    Text(
                        text = stringResource(R.string.send_verification_code),
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }
        // This spacer and the one at the end share the leftover height equally. That places the
        // delete button and tips midway between the code row and the bottom edge.
        Spacer(modifier = Modifier.weight(1f))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .height(50.dp)
                .background(warningColor, shape = MaterialTheme.shapes.large)
                .clickable {
                    // When any field is empty, the tap is ignored without feedback. The button's
                    // look does not depend on isActive.
                    if (isActive) {
                        model.deleteAccount(phone.value,password.value,passwordAgain.value,code.value)
                    }
                }, contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.writeoff_account),
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 16.sp
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.writeoff_account_tips),
            modifier = Modifier.padding( start = 32.dp, end = 32.dp),
            color = MaterialTheme.colorScheme.onTertiary,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.weight(1f))

    }

    // Composed after the Column, with the model's current waiting flag passed in on each
    // recomposition.
    AlertProgress(isShowWaiting.value)
}
