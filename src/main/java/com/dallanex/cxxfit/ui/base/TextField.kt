/*
 * Two controlled single-line outlined text fields: a masked password input and the plain field
 * used by the DialogTextField dialog. Neither keeps its own text; edits go to onValueChange and
 * the caller passes the new value back.
 */
package com.dallanex.cxxfit.ui.base

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R

/**
 * With a null content description, accessibility services treat the icon as decorative.
 */
internal val keyIcon: @Composable () -> Unit = @Composable {
    Icon(
        imageVector = Icons.Default.VpnKey,
        contentDescription = null,
    )
}

/**
 * A password field with the key icon; the text is masked.
 */
@Composable
fun PasswordTextField(
    text: String,
    onValueChange: (String) -> Unit,
    hintText: String = stringResource(R.string.login_password_tp),
) {
    // PasswordVisualTransformation changes only what is drawn, so onValueChange still receives the
    // plain text.
    OutlinedTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
        leadingIcon = keyIcon,
        placeholder = { Text(hintText) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
    )
}

/**
 * The text field inside the DialogTextField dialog.
 */
@Composable
fun DialogTextField(
    value: String,
    onValueChange: (String) -> Unit,
    leadingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    placeholder: String? = null,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        leadingIcon = leadingIcon,
        isError = isError,
        placeholder = placeholder?.let { { Text(it) } },
        singleLine = true,
    )
}
