/*
 * Companion functions turn a speed into a minutes-and-seconds pace string and a number of seconds
 * into clock-style text, with Float/Double and Int/Long overloads doing the same arithmetic.
 */
package com.dallanex.cxxfit.utils

class UnitTools {
    companion object {

        // Formats the time needed for 1000 distance units at the given speed as min'sec"
        fun speedToSpeedAllocation(value: Float): String {
            // Speeds below 0.01 return a zero pace instead of dividing 1000 by a tiny value; e.g.
            // 4.0 gives 250 seconds, printed as 4'10" with unpadded seconds.
            if (value < 0.01) return "0'0\""
            return String.format("%d'%d\"", (1000 / value).toInt() / 60, (1000 / value).toInt() % 60)
        }

        fun speedToSpeedAllocation(value: Double): String {
            if (value < 0.01) return "0'0\""
            return String.format("%d'%d\"", (1000 / value).toInt() / 60, (1000 / value).toInt() % 60)
        }

        fun secondFormat(value: Int): String {
            // Hours are not wrapped at 24; e.g. 3725 becomes 01:02:05.
            return String.format("%02d:%02d:%02d", value / 3600, value % 3600 / 60, value % 60)
        }

        fun secondFormat(value: Long): String {
            return String.format("%02d:%02d:%02d", value / 3600, (value % 3600) / 60, value % 60)
        }

        fun secondFormatMS(value: Int): String {
            return String.format("%02d:%02d", value / 60, value % 60)
        }

        fun secondFormatHM(value: Int): String {
            // Leftover seconds are dropped, so 3725 gives 01:02.
            return String.format("%02d:%02d", value / 3600, value % 3600 / 60)
        }

        fun secondFormatHM(value: Long): String {
            return String.format("%02d:%02d", value / 3600, (value % 3600) / 60)
        }
    }
}
