/*
 * Supplies DatabaseCenter objects. Each get resolves a Context from its provider and passes it to
 * the module's provideUserInfoDao through the static helper. The constructor and create only store
 * the module and the provider, so the Context is not requested until get runs.
 */
package com.dallanex.cxxfit.di;

import android.content.Context;

import com.dallanex.cxxfit.base.db.DatabaseCenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideUserInfoDaoFactory implements Factory<DatabaseCenter> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideUserInfoDaoFactory(DatabaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseCenter get() {
    return provideUserInfoDao(module, contextProvider.get());
  }

  public static DatabaseModule_ProvideUserInfoDaoFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideUserInfoDaoFactory(module, contextProvider);
  }

  public static DatabaseCenter provideUserInfoDao(DatabaseModule instance, Context context) {
    // A null from the module throws instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideUserInfoDao(context));
  }
}
