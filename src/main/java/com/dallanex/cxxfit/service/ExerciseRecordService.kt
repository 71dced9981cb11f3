/*
 * Declares an exercise-record service: a start call, an offline insert of a result for a BLE
 * device, and streams of records and completion signals.
 */
package com.dallanex.cxxfit.service

import com.dallanex.cxxfit.base.db.BleDevice
import com.dallanex.cxxfit.base.db.exercise.ExerciseDataRecord
import io.reactivex.Observable

interface ExerciseRecordService {
    val uploadFinishObservable: Observable<Unit>
    val dataUpdateObservable: Observable<ExerciseDataRecord>
    fun start()
    /**
     * data 운동 결과 정보
     * record 현재 선택된 디바이스
     */
    fun outlineInsert(data: ExerciseRecordResult, record: BleDevice)
}
