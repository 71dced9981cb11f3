/*
 * Extends the Nordic DFU background service so that tapping its notification opens
 * NotificationActivity.
 */
package com.dallanex.cxxfit.ui.module.ota.handle

import android.app.Activity

import com.dallanex.cxxfit.app.NotificationActivity

import no.nordicsemi.android.dfu.DfuBaseService

class DfuService : DfuBaseService() {

    override fun getNotificationTarget(): Class<out Activity?>? {
        return NotificationActivity::class.java
    }
}
