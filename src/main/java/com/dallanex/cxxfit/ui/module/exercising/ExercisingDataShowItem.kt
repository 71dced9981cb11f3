/*
 * Shows one exercise data value as a clickable composable item. The value sits in a plain field,
 * so updateData swaps it and flips an observed flag, which makes ShowContent recompose with the
 * new data. ShowContent picks value and unit font sizes from model and tag. A click opens
 * ExercisingDataTypeScreen with a tip string and passes this item along.
 */
package com.dallanex.cxxfit.ui.module.exercising

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.dallanex.cxxfit.R
import com.dallanex.cxxfit.config.GlobalDataConfig
import com.dallanex.cxxfit.service.ExerciseDataShowItem
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.base.exervice.ExerciseDataShowView
import com.dallanex.cxxfit.ui.navigation.MainNavController

class ExercisingDataShowItem(
    var tag: Int = 0,
    val model: Int = 0,
    val needBackcolor: Boolean = true,
) : ComposableItem {

    /**
     * Plain field, not Compose state; only the update flag makes changes visible.
     */
    private var item = ExerciseDataShowItem()

    // Toggled to force recomposition when the data changes
    private val update: MutableState<Boolean> = mutableStateOf(false)


    fun getData(): ExerciseDataShowItem {
        return item
    }

    fun updateData(item: ExerciseDataShowItem) {
        this.item = item
        update.value = !update.value
    }

    @Composable
    override fun ShowContent() {
        // Tags below 4 get the smaller of each model's two sizes.
        val smallSize = tag < 4
        // E.g. model 1 with tag 2 gives 48.sp, with tag 5 gives 64.sp; any model other than 0 to 3
        // gets 24.sp.
        val fontSize = when (model) {
            0 -> {
                if (smallSize) {
                    78.sp
                } else {
                    108.sp
                }
            }

            1 -> {
                if (smallSize) {
                    48.sp
                } else {
                    64.sp
                }
            }

            2 -> {
                if (smallSize) {
                    32.sp
                } else {
                    48.sp
                }
            }

            3 -> {
                if (smallSize) {
                    24.sp
                } else {
                    32.sp
                }
            }

            else -> {
                24.sp
            }
        }
        // Unit size depends only on model: 17, 16, 15, then 14.sp for every other value.
        val unitSize = when (model) {
            0 -> {
                17.sp
            }

            1 -> {
                16.sp
            }

            2 -> {
                15.sp
            }

            else -> {
                14.sp
            }
        }

        var modifier: Modifier = Modifier
            .clickable {
                val text =
                    (GlobalDataConfig.application?.getString(R.string.datasource_tips) ?: "")
                MainNavController.navigateToNavbar("ExercisingDataTypeScreen", text, this)
            }

        // Reading update.value ties this composable to the flag, so each updateData call redraws
        // it; both branches draw the same view.
        if (update.value) {
            ExerciseDataShowView(item, fontSize, unitSize, needBackcolor, modifier)
        } else {
            ExerciseDataShowView(item, fontSize, unitSize, needBackcolor, modifier)
        }
    }

}
