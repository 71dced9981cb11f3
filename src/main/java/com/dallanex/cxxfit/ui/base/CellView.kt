/*
 * Draws reusable settings-style list rows with Jetpack Compose, each a horizontal Row with its
 * children centred vertically. Most cells pair a title and optional subtitle column with a
 * trailing value, switch, text button or selection mark. The text column takes all leftover width,
 * which pushes the trailing items to the end. Every cell ends with 16dp of trailing space or
 * padding to match the 16dp start inset. None of the cells keeps its own state: checked flags come
 * in as parameters, and changes go out only through the callbacks.
 */
package com.dallanex.cxxfit.ui.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shows a detail row: the title column, then an optional red dot, the value text, an optional
 * ArrowRight and a 16dp end gap. The value Text is drawn even when value is empty, so the dot and
 * arrow keep their places next to the end.
 */
@Composable
fun CellDetailView(title: String,
                    subTitle: String = "",
                    value: String = "",
                    showArrow: Boolean = false,
                    showDot: Boolean = false,
                    modifier: Modifier = Modifier,
                   ) {
    Row(modifier = modifier , verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives this column whatever width the trailing items leave. A long title
        // therefore wraps or clips inside the column rather than pushing the value off the row.
        Column(modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .weight(1f)) {
            Text(text = title, color = MaterialTheme.colorScheme.onSecondary, style = MaterialTheme.typography.titleSmall)
            // An empty subtitle adds no second Text, so a row with only a title stays one line
            // tall and the title is centred vertically.
            if (subTitle.isNotEmpty())
                Text(text = subTitle, color = MaterialTheme.colorScheme.onTertiary, fontSize = 14.sp)
        }
        // The dot is a 6dp red circle with a 4dp gap, placed just before the value text.
        if (showDot) {
            Box(modifier = Modifier
                .size(6.dp)
                .background(color = Color.Red, shape = CircleShape))
            Spacer(modifier = Modifier.width(4.dp))
        }
        Text(text = value, color = MaterialTheme.colorScheme.onTertiary, style = MaterialTheme.typography.titleSmall)
        if (showArrow) {
            Spacer(modifier = Modifier.width(8.dp))
            ArrowRight()
        }
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Shows a row with a controlled Switch. It shows the checked value it is given, and a toggle only
 * calls onCheckedChange, so the caller must pass a new checked value to move it. If
 * onCheckedChange is null, the Material3 Switch does not respond to input.
 */
@Composable
fun CellSwitchView(title: String,
                    subTitle: String,
                    checked: Boolean = false,
                    icon: @Composable (RowScope.() -> Unit)? = null,
                    onCheckedChange: ((Boolean) -> Unit)? = null,
                    modifier: Modifier = Modifier,
                   ) {
    Row(modifier = modifier , verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .weight(1f)) {
            Text(text = title, color = MaterialTheme.colorScheme.onSecondary, style = MaterialTheme.typography.titleSmall)
            if (subTitle.isNotEmpty())
                Text(text = subTitle, color = MaterialTheme.colorScheme.onTertiary, fontSize = 14.sp)
        }
        // The icon lambda has RowScope as its receiver, so the caller can use row modifiers such
        // as weight or align. It is placed between the text column and the switch.
        icon?.let { it() }
        Switch(checked = checked, onCheckedChange = onCheckedChange)
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Works like CellSwitchView but puts an optional text button before the switch. The button and its
 * 8dp gap appear only when buttonText is not empty.
 */
@Composable
fun CellSwitchButtonView(title: String,
                    subTitle: String,
                    checked: Boolean = false,
                    onCheckedChange: ((Boolean) -> Unit)? = null,
                    buttonText: String = "",
                    onButtonClick: (() -> Unit)? = null,
                    modifier: Modifier = Modifier,
                   ) {
    Row(modifier = modifier , verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .weight(1f)) {
            Text(text = title, color = MaterialTheme.colorScheme.onSecondary, style = MaterialTheme.typography.titleSmall)
            if (subTitle.isNotEmpty())
                Text(text = subTitle, color = MaterialTheme.colorScheme.onTertiary, fontSize = 14.sp)
        }
        if (buttonText.isNotEmpty()) {
            // The text stays clickable even when onButtonClick is null, and then a tap does
            // nothing.
            Text(text = buttonText,
                modifier = Modifier.clickable { onButtonClick?.invoke() },
                color = MaterialTheme.colorScheme.onTertiary, fontSize = 14.sp)
            Spacer(modifier = Modifier.width(8.dp))
        }
        Switch(checked = checked, onCheckedChange = onCheckedChange)
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Unlike the other cells, this puts the subtitle on the same line as the title, pushed to the end
 * by a weighted Spacer. The arrow is always shown here.
 */
@Composable
fun CellIconView(iconRes: Int, title: String, subTitle: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.padding(start = 16.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = title, color = MaterialTheme.colorScheme.onSecondary, style = MaterialTheme.typography.titleSmall)
        Spacer(modifier = Modifier.weight(1f))
        Text(text = subTitle, color = MaterialTheme.colorScheme.onTertiary, style = MaterialTheme.typography.titleSmall)
        Spacer(modifier = Modifier.width(8.dp))
        ArrowRight()
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Shows a selectable option row. A null iconRes leaves out both the image and its 16dp gap, so the
 * title starts right after the leading 16dp spacer.
 */
@Composable
fun IconSelectedView(@DrawableRes iconRes: Int?,
                     title: String,
                     checked: Boolean = false,
                     modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Spacer(modifier = Modifier.width(16.dp))
        iconRes?.let {
            Image(painter = painterResource(id = it), contentDescription = null)
            Spacer(modifier = Modifier.width(16.dp))
        }
        Text(text = title, color = MaterialTheme.colorScheme.onSecondary, style = MaterialTheme.typography.titleSmall)

        Spacer(modifier = Modifier.weight(1f))
        // Checked shows a filled check in the primary colour, and unchecked shows an outlined
        // circle in onTertiary. Both icons get the same end padding, so the mark stays in the same
        // place when the state changes.
        if (checked) {
            Icon(imageVector = Icons.Filled.CheckCircle,
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp),
                tint = MaterialTheme.colorScheme.primary)
        } else {
            Icon(imageVector = Icons.Outlined.Circle,
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp),
                tint = MaterialTheme.colorScheme.onTertiary)
        }
    }
}
