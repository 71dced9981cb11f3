/*
 * Provides the singleton BleCenter built on the application context and keeps it in a static field
 * for code outside injection.
 */
package com.dallanex.cxxfit.di

import android.content.Context
import com.dallanex.cxxfit.base.ble.BleCenter
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
class BleModule {

    companion object {
        /**
         * Unset until Dagger runs the provider, and reads before then throw.
         */
        lateinit var bleCenter: BleCenter
    }

    @Provides
    @Singleton
    fun provideUserInfoDao(@ApplicationContext context: Context): BleCenter {
        bleCenter = BleCenter(context)
        return bleCenter
    }

}
