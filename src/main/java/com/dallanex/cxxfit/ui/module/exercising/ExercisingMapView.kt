/*
 * Wraps a map's Android View with calls to switch type and recenter.
 */
package com.dallanex.cxxfit.ui.module.exercising

import android.view.View

interface ExercisingMapView {

    val mapView: View
    fun changeMapType()
    fun setCenter()

}
