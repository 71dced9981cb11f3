/*
 * Provides one app-wide DatabaseCenter, while DisposeBag and Gson carry no scope, so every
 * injection point receives a fresh instance.
 */
package com.dallanex.cxxfit.di

import android.content.Context
import com.dallanex.cxxfit.base.db.DatabaseCenter
import com.dallanex.cxxfit.utils.rx.DisposeBag
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
class DatabaseModule {
    /**
     * Dagger binds by return type, so this supplies DatabaseCenter whatever the method is called.
     */
    @Provides
    @Singleton
    fun provideUserInfoDao(@ApplicationContext context: Context): DatabaseCenter {
        return DatabaseCenter(context)
    }

    @Provides
    fun provideDisposeBag(): DisposeBag {
        return DisposeBag()
    }

    @Provides
    fun provideJson(): Gson {
        return Gson()
    }

}
