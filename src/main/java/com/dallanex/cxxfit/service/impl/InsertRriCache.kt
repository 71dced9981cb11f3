/*
 * Stores one RRI batch, exactly as given, in the RRI cache with the current time.
 */
package com.dallanex.cxxfit.service.impl

import com.dallanex.cxxfit.base.db.exercise.ExerciseRRICacheRecord
import java.util.Date

internal fun ExerciseServiceImpl.insertRriCache(rri: String) {
    exerciseRRICacheRecordDao.insert(
        ExerciseRRICacheRecord().also {
            it.rri = rri
            it.createDate = Date()
        }
    )
}
