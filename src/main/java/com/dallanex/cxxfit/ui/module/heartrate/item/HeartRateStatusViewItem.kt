/*
 * Wraps the view model in a ComposableItem that shows HeartRateStatusView; because of the
 * WeakReference, ShowContent draws nothing once the view model is collected.
 */
package com.dallanex.cxxfit.ui.module.heartrate.item

import androidx.compose.runtime.Composable
import com.dallanex.cxxfit.ui.base.ComposableItem
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel
import java.lang.ref.WeakReference

class HeartRateStatusViewItem(private val data: WeakReference<HeartRateSettingScreenViewModel>): ComposableItem {

    @Composable
    override fun ShowContent() {
        data.get()?.let {
            HeartRateStatusView(it)
        }
    }
}
