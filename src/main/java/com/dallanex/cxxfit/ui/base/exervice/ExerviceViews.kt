/*
 * Shows one exercise figure as a centred column: the item's image if it has one, otherwise its
 * title in a display font, with the bottom title always beneath in a smaller size. The optional
 * background uses the theme's secondary colour and large shape. It is added after fillMaxSize, so
 * the view always fills the space its parent allows.
 */
package com.dallanex.cxxfit.ui.base.exervice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.service.ExerciseDataShowItem

@Composable
fun ExerciseDataShowView(
    item: ExerciseDataShowItem,
    titleSize: TextUnit = 32.sp,
    bottomSize: TextUnit = 14.sp,
    withBackground: Boolean = true,
    modifier: Modifier = Modifier
) {
    // Background is applied after fillMaxSize, so it covers the whole filled area rather than only
    // the text.
    val backgroundModifier = modifier
        .fillMaxSize()
        .let { m ->
            if (withBackground) {
                m.background(MaterialTheme.colorScheme.secondary, MaterialTheme.shapes.large)
            } else m
        }

    Column(
        modifier = backgroundModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Image is passed to painterResource, so when non-null it must be a valid drawable
        // resource id.
        val title = item.title
        val bottomTitle = item.bottomTitle
        val image = item.image
        // An image, when present, replaces the title text
        if (image != null) {
            // A null contentDescription leaves the image undescribed to accessibility services, so
            // the bottom title is the only text read out.
            Image(painter = painterResource(image), contentDescription = null)
        } else {
            val antonFamily = FontFamily(Font(R.font.anton))
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = titleSize,
                fontFamily = antonFamily
            )
        }
        // Drawn in both branches at bottomSize, 14 sp unless overridden.
        Text(
            text = bottomTitle,
            color = MaterialTheme.colorScheme.onTertiary,
            fontSize = bottomSize
        )
    }
}
