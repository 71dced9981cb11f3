package com.dallanex.cxxfit.service

import io.reactivex.Observable

interface ExerciseRecordListService {
    val list: MutableList<ExerciseRecordAdaptor>
    val dataUpdateObservable: Observable<MutableList<ExerciseRecordAdaptor>>
    fun fetch()
    /**
     * The callback receives a Boolean paired with an optional String.
     */
    fun delete(adaptor: ExerciseRecordAdaptor, callback: (Pair<Boolean, String?>) -> Unit)
}
