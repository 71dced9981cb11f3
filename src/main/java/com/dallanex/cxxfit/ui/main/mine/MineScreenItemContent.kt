/*
 * Renders the profile tab's rounded card with two tappable 64dp rows split by a thin divider. The
 * first row opens the system app-details settings page for this app's package, using the passed-in
 * Context. The second row hands a route name and its localized title to MainNavController. Both
 * rows are CellIconView calls with empty subtitles.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.CellIconView
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.theme.lineColor

/**
 * The permissions and account management card of the profile tab.
 */
@Composable
fun MineContextItem(context: Context) {
    // The background is painted in the large shape first, then clip applies that same shape to the
    // children, so row click ripples stay inside the rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large) // 背景
            .clip(MaterialTheme.shapes.large)
    ) {
        // The privilege label is read here because stringResource only works during composition,
        // not inside the click lambda.
        val year = stringResource(R.string.privilege)
        CellIconView(
            iconRes = R.mipmap.mine_privilege_ic,
            title = year,
            subTitle = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .clickable {
                    //访问权限设置
                    val uri = Uri.fromParts("package", context.packageName, null)
                    // The "package" URI built from this app's name makes the settings screen open
                    // this app's own details page.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = uri
                    }
                    context.startActivity(intent)
                }
        )

        // The account title is resolved during composition so the click lambda below can capture
        // and reuse it.
        val title = stringResource(R.string.account_management)
        Divider(thickness = 0.5.dp, color = lineColor)
        CellIconView(
            iconRes = R.mipmap.mine_account_ic,
            title = title,
            subTitle = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .clickable {
                    // Passes the literal route name and the same localized title shown on the row.
                    MainNavController.navigateToNavbar("AccountManageScreen", title)
                }
        )
    }
}
