/*
 * Supplies BleCenter objects. get resolves a Context from its provider and passes it to the
 * module's provideUserInfoDao. The constructor and create build nothing; both only store the
 * module and the provider.
 */
package com.dallanex.cxxfit.di;

import android.content.Context;

import com.dallanex.cxxfit.base.ble.BleCenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BleModule_ProvideUserInfoDaoFactory implements Factory<BleCenter> {
  private final BleModule module;

  private final Provider<Context> contextProvider;

  public BleModule_ProvideUserInfoDaoFactory(BleModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BleCenter get() {
    return provideUserInfoDao(module, contextProvider.get());
  }

  public static BleModule_ProvideUserInfoDaoFactory create(BleModule module,
      Provider<Context> contextProvider) {
    return new BleModule_ProvideUserInfoDaoFactory(module, contextProvider);
  }

  public static BleCenter provideUserInfoDao(BleModule instance, Context context) {
    // A null BleCenter from the module throws here rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideUserInfoDao(context));
  }
}
