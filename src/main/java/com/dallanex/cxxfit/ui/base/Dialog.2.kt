package com.dallanex.cxxfit.ui.base

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dallanex.cxxfit.R

@Composable
fun DialogTextField(
    title: String,
    value: String,
    onValueChange: (String) -> Unit,
    onDismissRequest:  () -> Unit,
    onConfirm: () -> Unit,
    icon: @Composable() (() -> Unit)? = null,
    isError: Boolean = false,
    placeholder: String? = null,
){
    // Confirming does not close the dialog. It stays up until the caller stops composing it.
    AlertDialog(
        onDismissRequest = {onDismissRequest()},
        confirmButton = {
            TextButton(onClick = {
                onConfirm()
            }) {
                Text(text = stringResource(R.string.confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = { onDismissRequest() }) {
                Text(text = stringResource(R.string.cancel))
            }
        },
        title = {
            Text(title)
        },
        text = {
            DialogTextField(
                value = value,
                onValueChange = {
                    onValueChange(it)
                },
                leadingIcon = icon,
                isError = isError,
                placeholder = placeholder
            )
        }
    )
}

@Composable
fun TipsDialog(
    onDismissRequest: () -> Unit,
    content : String,
    title: String = stringResource(R.string.tips)
){
    // Confirm reuses onDismissRequest, so confirm, back and an outside tap all end the same way.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onDismissRequest) {
                Text(text = stringResource(R.string.confirm))
            }
        },
        title = {
            Text(title)
        },
        text = {
            Text(content)
        }
    )
}

@Composable
fun WarningDialog(
    onConfirmRequest: () -> Unit,
    content: String,
    title: String = stringResource(R.string.tips),
) {
    // Back presses and taps outside are ignored, so the confirm button is the only way out.
    // onConfirmRequest must clear whatever state keeps this dialog composed.
    AlertDialog(
        onDismissRequest = {  },
        confirmButton = {
            TextButton(onClick = onConfirmRequest) {
                Text(text = stringResource(R.string.confirm))
            }
        },
        title = {
            Text(title)
        },
        text = {
            Text(content)
        }
    )
}

@Composable
fun ConfirmDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit = onDismissRequest,
    content : String,
    title: String = stringResource(R.string.tips),
    isDelete: Boolean = false,
){
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(text = stringResource(R.string.confirm))
            }
        },
        dismissButton = {
            if (!isDelete) {
                TextButton(onClick = onCancel) {
                    Text(text = stringResource(R.string.cancel))
                }
            } else {
                // With isDelete the dismiss button is labelled delete, yet it still calls
                // onCancel, which defaults to onDismissRequest.
                TextButton(onClick = onCancel) {
                    Text(text = stringResource(R.string.delete))
                }
            }
        },
        title = {
            Text(title)
        },
        text = { Text(content) }
    )
}
