/*
 * Shows a form for binding a phone number: a phone field, two masked entries, and a code field of
 * at most four characters, followed by a save button. The four values live as saveable strings in
 * this composable and reach the view model only through two calls, sendEmailCode with the phone
 * number and changeEmail with all four. The view model drives the rest: a waiting flag, a
 * countdown shown on the send box, and a one-shot toast. The save button is enabled only when all
 * four entries are non-empty.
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
fun BindPhoneScreen(model: BindPhoneScreenViewModel = hiltViewModel()) {

    // The four entries survive rotation and process recreation. describeCode backs the phone field
    // and is passed first to both sendEmailCode and changeEmail.
    val describeCode = rememberSaveable { mutableStateOf("") }
    val nameCode = rememberSaveable { mutableStateOf("") }
    val emailCode = rememberSaveable { mutableStateOf("") }
    val passwordCode = rememberSaveable { mutableStateOf("") }

    // Recomputed on every recomposition with no trimming, so a single space counts as filled; for
    // example phone "138", both masked entries "a" and code "" gives false.
    val agreeButtonState = describeCode.value.isNotEmpty()
            && nameCode.value.isNotEmpty()
            && emailCode.value.isNotEmpty()
            && passwordCode.value.isNotEmpty()

    val context = LocalContext.current
    // Both are read through their state holders further down, so the view model can change the
    // spinner and the countdown without this screen doing anything.
    val showWaiting = model.isShowWaiting
    val codeSound = model.codeSound
    // Any pending toast is shown here during composition. The next line resets it to null so that
    // a later recomposition does not show the same toast again.
    model.toastResult.value?.let {
        it.Show()
    }
    model.toastResult.value = null

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The phone field has no length or format check; whatever is typed here is what
        // sendEmailCode and changeEmail receive.
        OutlinedTextField(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            value = describeCode.value,
            onValueChange = {
                describeCode.value = it
            },
            label = { Text(stringResource(R.string.cellphone_number)) },
            leadingIcon = { Icon(Icons.Default.Phone, contentDescription = null) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors =
                TextFieldDefaults.colors(
                    focusedContainerColor = MaterialTheme.colorScheme.secondary,
                    unfocusedContainerColor = MaterialTheme.colorScheme.secondary
                )
        )
        // nameCode uses the default label; emailCode uses the second label resource. Both go to
        // changeEmail in that order, after the phone number.
        PasswordTextField(nameCode.value, { nameCode.value = it })

        Spacer(modifier = Modifier.height(16.dp))
        PasswordTextField(
            emailCode.value,
            { emailCode.value = it },
            stringResource(R.string.login_password_tp_ag)
        )

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The code field has weight 1 and the send box has weight 1.2, so after the 16dp
            // spacer the field gets 1/2.2 (about 45%) of the remaining row width and the box gets
            // about 55%.
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                value = passwordCode.value,
                onValueChange = {
                    // The verification code has at most 4 characters
                    if (it.length > 4) {
                        // Leaving the lambda without storing means the field keeps its previous
                        // value. Typing a fifth character is dropped, and pasting "12345" is
                        // rejected whole rather than cut to "1234". The Number keyboard is only an
                        // input hint, so non-digits can still be stored.
                        return@TextField
                    }

                    passwordCode.value = it
                },
                textStyle = TextStyle(fontSize = 20.sp, textAlign = TextAlign.Center),
                label = { Text("Code") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors =
                TextFieldDefaults.colors(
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
                        MaterialTheme.colorScheme.secondary,
                        RoundedCornerShape(16.dp)
                    )
                    .clickable {
                        // The code goes to the number typed in the phone field, even when it is
                        // empty. Nothing here blocks a tap while the countdown is running.
                        model.sendEmailCode(describeCode.value)
                        // The keyboard is closed after the request is made, so focus from any
                        // field does not cover the countdown.
                        closeKeyBoard(context)
                    },
                contentAlignment = Alignment.Center
            ) {
                // A positive countdown replaces the label, so 60 shows as "60S". Zero or below
                // brings back the send label in the primary colour.
                if (codeSound.intValue > 0) {
                    Text(
                        "${codeSound.intValue}S",
                        color = MaterialTheme.colorScheme.onTertiary,
                    )
                } else {
                    Text(
                        stringResource(R.string.send_verification_code),
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(56.dp))

        // The button's enabled flag follows agreeButtonState, so it becomes tappable as soon as
        // the last empty entry gets a character.
        Button(
            modifier = Modifier
                .padding(16.dp)
                .height(52.dp)
                .fillMaxWidth(),
            enabled = agreeButtonState,
            shape = RoundedCornerShape(16.dp),
            onClick = {
                model.changeEmail(
                    describeCode.value,
                    nameCode.value,
                    emailCode.value,
                    passwordCode.value
                )
                closeKeyBoard(context)
            }
        ) {
            Text(stringResource(R.string.common_save))
        }
    }

    // The waiting indicator follows only the view model's isShowWaiting flag. This screen never
    // sets it, so the view model must clear it when a call finishes.
    AlertProgress(showWaiting.value)
}
