/*
 * Wraps one raw ECG sample as a drawable point whose height maps 9840–10160 onto 0–1, so a sample
 * of 10000 draws at 0.5.
 */
package com.dallanex.cxxfit.ui.module.heartrate

import com.dallanex.cxxfit.ui.base.DrawLineItem

class ECGDataAdaptor(private val ecg: Int) : DrawLineItem {
    override fun isNull(): Boolean = false

    val height: Float get() = (ecg.toFloat() - 10000 + 160) / 320
    override val pointHeight: Float get() = height
}
