/*
 * Shows a date string as centered black text in a Row, read from a shared MutableState so writing
 * that state recomposes the label.
 */
package com.dallanex.cxxfit.ui.module.hrvrecord

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class DateLabel(private val dateStr: MutableState<String>) {

    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = dateStr.value,
            modifier = Modifier.size(160.dp, 24.dp),
            color = Color.Black,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }

}
