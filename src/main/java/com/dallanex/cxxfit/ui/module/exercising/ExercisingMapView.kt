package com.dallanex.cxxfit.ui.module.exercising

import android.view.View

/**
 * Map shown while exercising; implementations supply the view and its controls.
 */
interface ExercisingMapView {

    fun getMapView(): View
    fun changeMapType()
    fun setCenter()

}
