/*
 * Holds the lazy list item for the about us entry: a padded card with a large rounded shape and
 * one 64 dp icon cell that navigates to the AboutUsScreen route when tapped. The card is clipped
 * to the same shape as its background, so the cell's click feedback stays inside the rounded
 * corners.
 */
package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.CellIconView
import com.dallanex.cxxfit.ui.navigation.MainNavController

internal val MineScreenLambda4: @Composable LazyItemScope.() -> Unit = {
    /**
     * 关于我们
     */
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(
                MaterialTheme.colorScheme.secondary,
                shape = MaterialTheme.shapes.large
            )
            .clip(MaterialTheme.shapes.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Read here in composable scope, because the click lambda below is not composable and
        // cannot call stringResource.
        val aboutUs = stringResource(id = R.string.about_us)
        CellIconView(
            iconRes = R.mipmap.mine_about_ic,
            title = stringResource(id = R.string.about_us),
            subTitle = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .clickable {
                    // Passes the route name and the localized about us title to the navigation
                    // helper.
                    MainNavController.navigateToNavbar("AboutUsScreen", aboutUs)
                }
        )
    }
}
