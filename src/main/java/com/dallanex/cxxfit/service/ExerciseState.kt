/*
 * Enumerates exercise states, each carrying a fixed integer code from zero to three.
 */
package com.dallanex.cxxfit.service

enum class ExerciseState(val value: Int) {
    START(0),
    PAUSE(1),
    STOP(2),
    RESUME(3);
}
