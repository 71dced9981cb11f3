/*
 * Builds the about screen as one vertical column: the app icon, a centered tips text, a card with
 * user agreement and privacy policy rows, a card with a version row, and a filing label pinned to
 * the bottom. The icon counts taps and opens a test tool screen after six of them. Each row's
 * click handler builds an ACTION_VIEW intent and starts it only if some activity can handle it.
 * The two policy rows otherwise open the same URL in an in-app web view route, and the version row
 * otherwise does nothing.
 */
package com.dallanex.cxxfit.ui.main.mine

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.ui.base.CellDetailView
import com.dallanex.cxxfit.ui.navigation.MainNavController
import com.dallanex.cxxfit.ui.theme.lineColor
import com.dallanex.cxxfit.utils.cn

@Composable
fun AboutUsScreen() {

    // Tap count for the hidden test entry, kept by rememberSaveable so partial progress survives
    // recomposition and configuration changes such as rotation; taps never expire, so they may be
    // spread out over any length of time.
    var count by rememberSaveable {
        mutableIntStateOf(0)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Clipping before clickable keeps the tap ripple inside the rounded shape; taps one
        // through five only raise count, and the sixth brings it to 6 and passes the check below.
        Box(
            modifier = Modifier
                .padding(top = 24.dp)
                .size(120.dp)
                .clip(MaterialTheme.shapes.large)
                .clickable {
                    //进入测试模式需要连续点击六次
                    count++
                    if (count >= 6) {
                        // Resetting before navigating means a return to this screen needs six
                        // fresh taps; without it every later tap would satisfy count >= 6 and
                        // navigate again.
                        count = 0
                        MainNavController.navigateToNavbar(
                            "TestScreen",
                            "测试工具"
                        )
                    }
                }
        ) {
            Image(
                modifier = Modifier
                    .fillMaxSize(),
                painter = painterResource(id = R.drawable.icon),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }

        Text(
            text = stringResource(id = R.string.about_us_tips),
            modifier = Modifier.padding(start = 64.dp, top = 24.dp, end = 64.dp),
            color = MaterialTheme.colorScheme.onSecondary,
            fontSize = 17.sp,
            style = MaterialTheme.typography.bodyMedium,
        )

        // Padding comes first, so the rounded background is drawn inside the 16dp margins;
        // clipping after the background keeps the row ripples inside the rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp)
                .background(
                    MaterialTheme.colorScheme.secondary,
                    MaterialTheme.shapes.large
                )
                .clip(MaterialTheme.shapes.large),
            horizontalAlignment = Alignment.Start
        ) {
            // The context is read here during composition because the click lambdas below are not
            // composable and cannot read LocalContext themselves.
            val context = LocalContext.current

            CellDetailView(
                title = stringResource(id = R.string.user_agreement),
                value = "",
                showArrow = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .clickable {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.vendor.example/index/Article/getArticleInfo?id=3&lang=zh")
                        )
                        // The resolveActivity check keeps startActivity from being called when no
                        // app handles the URL, which would throw; in that case the same address is
                        // passed as the argument of the in-app web view route.
                        if (intent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(intent)
                        } else MainNavController.navigateToNormal(
                            "NormalWebViewScreen",
                            "https://www.vendor.example/index/Article/getArticleInfo?id=3&lang=zh"
                        )
                    }
            )

            HorizontalDivider(
                thickness = 0.5.dp,
                color = lineColor
            )

            CellDetailView(
                title = stringResource(id = R.string.privacy_policy),
                value = "",
                showArrow = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .clickable {
                        // Same flow as the user agreement row; only the id query parameter in the
                        // address differs.
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.vendor.example/index/Article/getArticleInfo?id=1&lang=zh")
                        )
                        if (intent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(intent)
                        } else MainNavController.navigateToNormal(
                            "NormalWebViewScreen",
                            "https://www.vendor.example/index/Article/getArticleInfo?id=1&lang=zh"
                        )
                    }
            )

        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, end = 16.dp)
                .background(
                    MaterialTheme.colorScheme.secondary,
                    MaterialTheme.shapes.large
                )
                .clip(MaterialTheme.shapes.large),
            horizontalAlignment = Alignment.Start
        ) {
            val context = LocalContext.current
            // Looks up this app's own package with flags 0; the call runs on every recomposition
            // of this column.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // For example, versionName "1.2.0" with versionCode 12 shows as "V1.2.0(12)"; a null
            // versionName would appear as "Vnull(12)".
            CellDetailView(
                title = stringResource(id = R.string.version_check),
                value = "V${packageInfo.versionName}(${packageInfo.versionCode})",
                showArrow = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .clickable {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.vendor.example/index.php/index/app/appDownload?app_identification=CXXFIT")
                        )
                        // Unlike the two rows above, there is no in-app fallback, so a tap does
                        // nothing when no app can open the download address.
                        if (intent.resolveActivity(context.packageManager) != null)
                            context.startActivity(intent)
                    }
            )

        }

        // The weight takes all the vertical space left over, because the outer column fills the
        // screen, which pushes the filing label to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // The color is fixed to black rather than taken from the theme, so this label does not
        // follow the theme's colors.
        Text(
            text = " ".cn("备案号: 粤ICP备19052347号-3A"),
            style = MaterialTheme.typography.bodyMedium,
            color = Color.Black,
            fontSize = 14.sp
        )

        // Keeps a 24dp gap between the filing label and the bottom edge of the screen.
        Spacer(modifier = Modifier.height(24.dp))

    }

}
