/*
 * Declares one setup method that takes no arguments and returns nothing.
 */
package com.dallanex.cxxfit.service

interface OutLineExerciseService {
    fun setup()
}
