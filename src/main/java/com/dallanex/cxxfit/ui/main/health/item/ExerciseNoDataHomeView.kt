/*
 * Shows a heading and, below it, a full-width placeholder image for the health home screen when
 * there is no exercise data. Tapping the image asks the shared home nav controller held in
 * GlobalDataConfig to switch to the exercise bottom-bar route. If that controller is null, the
 * safe call skips navigation and the tap does nothing.
 */
package com.dallanex.cxxfit.ui.main.health.item

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.ui.main.HomeSections

@Composable
fun ExerciseNoDataHomeView() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading is inset 32dp from the start, which is 16dp further in than the image below
        // it.
        Text(
            text = stringResource(R.string.today_event),
            modifier = Modifier.padding(start = 32.dp, top = 16.dp, bottom = 8.dp),
            color = Color.Black,
            style = MaterialTheme.typography.titleSmall
        )
        // Modifier order matters here: padding comes before fillMaxWidth, so the image spans the
        // width minus 16dp on each side. Clip comes before clickable, so the click ripple stays
        // inside the rounded corners. FillWidth scales the image to that width and keeps its
        // aspect ratio.
        Image(
            painter = painterResource(id = R.mipmap.exercise_home_nodata),
            contentDescription = "",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .dropCustomShadow()
                .clip(RoundedCornerShape(16.dp))
                .clickable {
                    // Switch the home screen to the exercise tab
                    GlobalDataConfig.homeNavController?.navigateToBottomBarRoute(
                        HomeSections.EXERCISE.route
                    )
                },
            contentScale = ContentScale.FillWidth
        )
    }
}
