package com.dallanex.cxxfit.service

/**
 * Mutable holder for one shown exercise value with its title, image and caption.
 */
data class ExerciseDataShowItem(
    var title: String = "",
    var image: Int? = null,
    var bottomTitle: String = "",
    var data: Any? = null
)
