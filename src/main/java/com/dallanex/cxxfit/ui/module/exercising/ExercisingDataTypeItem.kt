package com.dallanex.cxxfit.ui.module.exercising

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dallanex.cxxfit.ui.base.ComposableItem

/**
 * As a data class, equality includes action, so items with the same tag and title differ unless
 * they share one lambda.
 */
internal data class ExercisingDataTypeItem(
    val tag: Int,
    val title: String,
    val action: (Int) -> Unit,
) : ComposableItem {


    @Composable
    override fun ShowContent() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = MaterialTheme.colorScheme.onPrimary,
                    shape = RoundedCornerShape(16.dp)
                )
                .clickable {
                    // The item's own tag is passed back so one action can serve many items.
                    action.invoke(tag)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSecondary,
                style = MaterialTheme.typography.headlineMedium
            )
        }
    }

}
