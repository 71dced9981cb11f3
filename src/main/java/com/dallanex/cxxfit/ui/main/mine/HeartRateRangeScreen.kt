@file:Suppress("UNCHECKED_CAST")

package com.dallanex.cxxfit.ui.main.mine

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each wrapper keeps a fixed key and its block's receiver scope. The cast to Function3 (scope,
 * Composer, Int) is unchecked, which the file-level suppression covers. The declared scope must
 * match the wrapped block's receiver or a call fails at run time.
 */
internal var `lambda-1`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-1899809528, false, HeartRateRangeScreenLambda1) as Function3<RowScope, Composer, Int, Unit>

/**
 * Item content for a lazy list. It shares the wrapper pattern above, so keep the key and scope
 * unchanged.
 */
internal var `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(1678228185, false, HeartRateRangeScreenLambda2) as Function3<LazyItemScope, Composer, Int, Unit>

internal var `lambda-3`: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-2077961711, false, HeartRateRangeScreenLambda3) as Function3<LazyItemScope, Composer, Int, Unit>

internal var `lambda-4`: Function3<LazyItemScope, Composer, Int, Unit> =
    composableLambdaInstance(-1667212525, false, HeartRateRangeScreenLambda4) as Function3<LazyItemScope, Composer, Int, Unit>

/**
 * RowScope content, as in a button or app-bar slot.
 */
internal var `lambda-5`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(359938002, false, HeartRateRangeScreenLambda5) as Function3<RowScope, Composer, Int, Unit>

internal var `lambda-6`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(-2063546889, false, HeartRateRangeScreenLambda6) as Function3<RowScope, Composer, Int, Unit>

internal var `lambda-7`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(826228729, false, HeartRateRangeScreenLambda7) as Function3<RowScope, Composer, Int, Unit>
