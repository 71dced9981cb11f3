/*
 * Builds one light Material 3 theme from a fixed colour scheme, typography and shapes; CxxFitTheme
 * wraps content in MaterialTheme with all three. Only a light scheme is defined, so the same
 * colours apply whatever the system setting.
 */
package com.dallanex.cxxfit.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// secondary is the card background, onSecondary the main text, onTertiary the grey text
private val colorScheme = lightColorScheme(
    primary = Color(0xFF1E88E5),
    onPrimary = Color.White,
    secondary = Color.White,
    onSecondary = Color(0xFF1A1C1E),
    tertiary = Color(0xFF00A884),
    onTertiary = Color(0xFF8A8F98),
    background = Color(0xFFF3F4F7),
    onBackground = Color(0xFF1A1C1E),
    surface = Color.White,
    onSurface = Color(0xFF1A1C1E),
    error = warningColor,
    onError = Color.White,
)

/**
 * Only these styles are set, and any other text style keeps Material 3's default.
 */
private val typography = Typography(
    headlineMedium = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold),
    titleLarge = TextStyle(fontSize = 20.sp, lineHeight = 28.sp, fontWeight = FontWeight.Bold),
    titleMedium = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.Medium),
    titleSmall = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    bodyLarge = TextStyle(fontSize = 16.sp),
    bodyMedium = TextStyle(fontSize = 14.sp),
    bodySmall = TextStyle(fontSize = 12.sp),
)

/**
 * Only medium and large corners are set, and the other shape sizes keep Material 3's defaults.
 */
private val shapes = Shapes(
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(12.dp),
)

/**
 * Returns the fixed lineColor; it reads no theme or composition state, even though it is marked
 * Composable.
 */
@Composable
fun getLineColor(): Color = lineColor

@Composable
fun CxxFitTheme(content: @Composable () -> Unit) {
    // Screens that read MaterialTheme.colorScheme, typography or shapes inside this content get
    // the values defined above.
    MaterialTheme(colorScheme = colorScheme, typography = typography, shapes = shapes, content = content)
}
