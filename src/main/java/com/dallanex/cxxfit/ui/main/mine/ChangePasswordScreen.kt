/*
 * Renders a change-password form whose four text fields keep their values in saveable state and
 * pass them to the view model on two actions. Tapping the code box calls sendCode with the first
 * field, and the bottom button calls resetPassword with all four fields. The model reports back
 * through observable state: a countdown number for the code box, a waiting flag for the progress
 * overlay and a one-shot toast value. Each action also hides the soft keyboard after calling the
 * model.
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
import androidx.compose.ui.res.painterResource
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

/**
 * Change-password form with the account (phone or email), new password twice and a verification code. The model
 * comes from Hilt, and the fields use rememberSaveable so typed values survive rotation.
 */
@Composable
fun ChangePasswordScreen(model: ChangePasswordScreenViewModel = hiltViewModel()) {

    // Holds the first field's text, which goes to both sendCode and resetPassword as their first
    // argument.
    val oldPass = rememberSaveable {
        mutableStateOf("")
    }

    val newPass = rememberSaveable {
        mutableStateOf("")
    }

    val agaNewPass = rememberSaveable {
        mutableStateOf("")
    }

    // Starts empty and never grows past four characters, because the change handler below rejects
    // longer input.
    val verifyCode = rememberSaveable {
        mutableStateOf("")
    }

    // Worked out again on every recomposition, so typing into any field updates the button at
    // once. Whitespace-only text counts as non-empty, and the two new-password fields are not
    // compared with each other here.
    val btnEnable = oldPass.value.isNotEmpty() &&
            newPass.value.isNotEmpty() &&
            agaNewPass.value.isNotEmpty() &&
            verifyCode.value.isNotEmpty()

    val mContext = LocalContext.current
    val isShowWaiting = model.isShowWaiting
    val codeSound = model.codeSound
    // Reads the pending toast and then clears it to null, so a value that has been shown is not
    // shown again on a later recomposition.
    val toast = model.toastResult.value
    toast?.Show()
    model.toastResult.value = null

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The Ascii keyboard only suggests an input style; the field accepts and stores any text.
        OutlinedTextField(
            value = oldPass.value,
            onValueChange = {
                oldPass.value = it
            },
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
            shape = RoundedCornerShape(16.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.secondary,
                unfocusedContainerColor = MaterialTheme.colorScheme.secondary
            ),
            singleLine = true,
            label = {
                Text(text = stringResource(id = R.string.login_header_tp))
            },
            leadingIcon = {
                Icon(
                    painter = painterResource(id = R.mipmap.ic_zhu),
                    contentDescription = "pass",
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        )

        // The new-password and repeat fields share PasswordTextField, and only the repeat field
        // overrides the hint text.
        PasswordTextField(newPass.value, {
            newPass.value = it
        })

        Spacer(modifier = Modifier.height(16.dp))

        PasswordTextField(agaNewPass.value, {
            agaNewPass.value = it
        }, hintText = stringResource(id = R.string.login_password_tp_ag))

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weight 1f here and 1.2f on the code box, the row width left after the 16dp
            // spacer is split 1 to 1.2. For a 320dp row that gives about 138dp and 166dp.
            TextField(
                value = verifyCode.value, onValueChange = {
                    // The verification code is at most 4 characters long
                    if (it.length > 4) {
                        // Over-long input is dropped whole, not cut down to four characters. With
                        // "1234" already typed, a fifth digit is ignored and pasting "123456"
                        // leaves the field unchanged. The Number keyboard does not stop non-digit
                        // characters from being stored.
                        return@TextField
                    }
                    verifyCode.value = it
                }, modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                textStyle = TextStyle(
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                ),
                shape = RoundedCornerShape(16.dp),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onSecondary,
                    focusedContainerColor = MaterialTheme.colorScheme.secondary,
                    unfocusedContainerColor = MaterialTheme.colorScheme.secondary,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                ),
                singleLine = true,
                label = {
                    Text(text = stringResource(id = R.string.verification_code))
                }
            )
            Spacer(modifier = Modifier.width(16.dp))
            // The fixed 58dp height lines the box up with the text field next to it.
            Box(
                modifier = Modifier
                    .weight(1.2f)
                    .fillMaxWidth()
                    .height(58.dp)
                    .background(MaterialTheme.colorScheme.secondary, RoundedCornerShape(16.dp))
                    .clickable {
                        // The code request takes the account field's value, which may still be
                        // empty at this point.
                        model.sendCode(oldPass.value)
                        // Runs after sendCode, so the keyboard is hidden whatever sendCode does
                        // with the account value.
                        closeKeyBoard(mContext)
                    },
                contentAlignment = Alignment.Center
            ) {
                // A positive codeSound is shown as a countdown, and zero or less shows the send
                // label. Because it reads intValue during composition, each tick from the model
                // redraws this box.
                if (codeSound.intValue > 0) {
                    // A value of 42 renders as "42S" in the onTertiary color.
                    Text(text = codeSound.intValue.toString() + "S", color = MaterialTheme.colorScheme.onTertiary)
                } else {
                    Text(
                        text = stringResource(id = R.string.send_verification_code),
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }


        Spacer(modifier = Modifier.height(56.dp))

        // resetPassword gets the four fields in a fixed order: the account field, the new
        // password, the repeat and the code. Reordering these arguments changes what the model
        // receives.
        Button(
            onClick = {
                model.resetPassword(
                    oldPass.value,
                    newPass.value,
                    agaNewPass.value,
                    verifyCode.value
                )
                closeKeyBoard(mContext)
            },
            modifier = Modifier
                .padding(16.dp)
                .height(52.dp)
                .fillMaxWidth(),
            enabled = btnEnable,
            shape = RoundedCornerShape(16.dp)
        ) {
            Text(text = stringResource(id = R.string.change_password))
        }
    }

    // Sits outside the Column at the end of the composable, and its shown state comes from the
    // model's isShowWaiting value on each recomposition.
    AlertProgress(isShowWaiting.value)

}
