/*
 * Runs the given completion at once, on the caller's thread.
 */
package com.dallanex.cxxfit.service.impl

internal fun ExerciseServiceImpl.prepareToSportsCompletion(completion: () -> Unit) {
    completion()
}
