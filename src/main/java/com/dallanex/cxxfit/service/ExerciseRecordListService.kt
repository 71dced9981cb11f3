package com.dallanex.cxxfit.service

import io.reactivex.Observable

interface ExerciseRecordListService {
    val list: List<ExerciseRecordAdaptor>
    val dataUpdateObservable: Observable<List<ExerciseRecordAdaptor>>
    fun fetch()
    /**
     * The callback receives a Boolean paired with a String.
     */
    fun delete(adaptor: ExerciseRecordAdaptor, onFinished: (Pair<Boolean, String>) -> Unit)
}
