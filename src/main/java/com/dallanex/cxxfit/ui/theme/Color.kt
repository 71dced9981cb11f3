/*
 * Fixed ARGB colours as top-level constants: general line and warning colours, six heart-rate zone
 * colours and one colour for each chart line.
 */
package com.dallanex.cxxfit.ui.theme

import androidx.compose.ui.graphics.Color

val lineColor = Color(0xFFE3E5EA)
/**
 * Theme.kt uses this as the scheme's error colour.
 */
val warningColor = Color(0xFFE5484D)

// heart-rate zones, from warm-up (1) to maximum (6)
val heartRateRangeColor1 = Color(0xFF9AA3AF)
val heartRateRangeColor2 = Color(0xFF3B82F6)
val heartRateRangeColor3 = Color(0xFF22C55E)
val heartRateRangeColor4 = Color(0xFFEAB308)
val heartRateRangeColor5 = Color(0xFFF97316)
val heartRateRangeColor6 = Color(0xFFEF4444)

// chart lines
val bloodOxygenColor = Color(0xFFE11D48)
val hrvColor = Color(0xFF8B5CF6)
val RRIColor = Color(0xFF0EA5E9)
val breatheColor = Color(0xFF14B8A6)
val speedColor = Color(0xFF2563EB)
val strideColor = Color(0xFFF59E0B)
val altitudeColor = Color(0xFF84CC16)
