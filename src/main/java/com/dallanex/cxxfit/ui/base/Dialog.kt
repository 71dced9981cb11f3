package com.dallanex.cxxfit.ui.base

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.theme.warningColor

/**
 * Top-level values, so each is one lambda instance shared across recompositions. lambda3, lambda4
 * and lambda5 show the same sure text as this one but are separate values; editing one leaves the
 * others unchanged.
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
