/*
 * Supplies the current bounds that PPG chart points are scaled by.
 */
package com.dallanex.cxxfit.ui.module.heartrate

interface PPGDataAdaptorData {
    val min: Int
    val max: Int
}
