/*
 * A placeholder point that is flagged as null and keeps the default height of 0.
 */
package com.dallanex.cxxfit.ui.base

class DrawLinePointNull: DrawLineItem {
    override fun isNull(): Boolean = true
}
