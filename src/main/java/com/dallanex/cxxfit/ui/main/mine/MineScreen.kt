package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * When no model is passed, Hilt supplies one scoped to the current navigation entry or activity.
 */
@Composable
fun MineScreen(
    model: MineScreenViewModel = hiltViewModel(),
    modifier: Modifier = Modifier
) {
    // Reading each state through delegation subscribes this composable, so it recomposes whenever
    // one of these values changes.
    val userId by model.userId
    val name by model.name
    val avatar by model.avatar
    val context = LocalContext.current
    val heartRateZoneStr by model.heartRateZoneStr
    Scaffold(
        modifier = modifier.padding(top = 0.dp),
        topBar = {}
    ) {
        // Only the top and bottom of the Scaffold's inner padding are applied, so the list clears
        // any top and bottom bars while horizontal insets stay unapplied.
        Box(
            modifier = Modifier
                .padding(top = it.calculateTopPadding(), bottom = it.calculateBottomPadding()),
            contentAlignment = Alignment.TopStart,
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
            ) {
                item {
                    MineHeader(userId, name, avatar)
                }
                item {
                    HeartRateZone(heartRateZoneStr)
                }
                item {
                }
                item {
                    MineContextItem(context)
                }
                item {
                }
                item {
                }
            }
        }
    }
}
