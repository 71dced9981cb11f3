package com.dallanex.cxxfit.ui.theme

// the same colours under the capitalised names some screens import
val LineColor = lineColor
val HeartRateRangeColor1 = heartRateRangeColor1
val HeartRateRangeColor2 = heartRateRangeColor2
val HeartRateRangeColor3 = heartRateRangeColor3
val HeartRateRangeColor4 = heartRateRangeColor4
val HeartRateRangeColor5 = heartRateRangeColor5
val HeartRateRangeColor6 = heartRateRangeColor6
val BloodOxygenColor = bloodOxygenColor
