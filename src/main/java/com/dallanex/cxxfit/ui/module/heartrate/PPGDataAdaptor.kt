/*
 * Turns one PPG sample into a chart point scaled to its source's min–max range.
 */
package com.dallanex.cxxfit.ui.module.heartrate

import com.dallanex.cxxfit.ui.base.DrawLineItem
import java.lang.ref.WeakReference

class PPGDataAdaptor(private val ppg: Int, private val viewmodel: WeakReference<PPGDataAdaptorData>): DrawLineItem {
    override fun isNull(): Boolean = false
    override val pointHeight: Float
        get() = height
    val height: Float
        get() {
            val min = viewmodel.get()?.min ?: 0
            val max = viewmodel.get()?.max ?: 100
            // With min 20 and max 120, ppg 70 gives 0.5; equal bounds give 0.
            return if (min == max) 0F else (ppg - min).toFloat() / (max - min).toFloat()
        }
}
