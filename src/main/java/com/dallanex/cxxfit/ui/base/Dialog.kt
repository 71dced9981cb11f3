/*
 * Shared Material 3 dialogs, pop-ups and button-label lambdas. Each composable is stateless: the
 * caller decides whether it is shown and passes callbacks for confirm, cancel and dismissal.
 * AlertProgress and AlertBox take a visibility flag and compose nothing when it is false, which is
 * how they are hidden.
 */
package com.dallanex.cxxfit.ui.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.theme.warningColor

/**
 * Label content for a TextButton's RowScope slot; lambda1, lambda3, lambda4 and lambda5 all show
 * the sure string, and lambda2 and lambda6 show the cancel string.
 */
internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.sure))
}

internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.cancel))
}

internal val lambda3: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.sure))
}

internal val lambda4: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.sure))
}

internal val lambda5: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.sure))
}

internal val lambda6: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.cancel))
}

// Delete button label, drawn in the warning color
internal val lambda7: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.delete), color = warningColor)
}

/**
 * Confirm only calls onConfirm, so the caller must close the dialog there; cancel, back and an
 * outside tap all call onDismissRequest.
 */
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
    // The text-slot call resolves to the field overload in TextField.kt, because it passes
    // leadingIcon and omits this overload's required title and callbacks.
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

/**
 * Only a confirm button; that button, back and an outside tap all call onDismissRequest.
 */
@Composable
fun TipsDialog(
    onDismissRequest: () -> Unit,
    content : String,
    title: String = stringResource(R.string.tips)
){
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

/**
 * The empty onDismissRequest ignores back and outside taps, so the one button is the only way out
 * and the caller must hide the dialog in onConfirmRequest.
 */
@Composable
fun WarningDialog(
    onConfirmRequest: () -> Unit,
    content: String,
    title: String = stringResource(R.string.tips),
) {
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

/**
 * onCancel defaults to onDismissRequest, so without it cancel, back and an outside tap all behave
 * the same.
 */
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
                // isDelete only swaps this button's label from cancel to delete; both branches
                // call onCancel.
                TextButton(onClick = onCancel) {
                    Text(text = stringResource(R.string.cancel))
                }
            } else {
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

/**
 * While shown, a spinner in a dialog that neither back nor an outside tap closes, over the whole
 * screen.
 */
@Composable
fun AlertProgress(isShowWaiting: Boolean) {
    // The empty onDismissRequest and both dismiss flags being off mean no user action closes the
    // dialog; only a false flag removes it.
    if (!isShowWaiting) return
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        Box(contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}

/**
 * A small pop-up card, placed at alignment shifted by offset, holding content while isShow;
 * back or a tap outside calls onDismissRequest.
 */
@Composable
fun AlertBox(
    isShow: Boolean,
    alignment: Alignment,
    offset: IntOffset,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    // onDismissRequest hides nothing by itself; the popup stays until the caller passes isShow as
    // false.
    if (!isShow) return
    Popup(alignment = alignment, offset = offset, onDismissRequest = onDismissRequest) {
        Surface(
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.secondary,
            shadowElevation = 4.dp,
            content = content,
        )
    }
}
