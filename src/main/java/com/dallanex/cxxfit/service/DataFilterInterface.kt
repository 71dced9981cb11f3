/*
 * Declares a filter with a boolean pass() check and dispose().
 */
package com.dallanex.cxxfit.service

interface DataFilterInterface{
    fun pass():Boolean
    fun dispose()
}
