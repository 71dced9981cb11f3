/*
 * Supplies DisposeBag objects by calling the module's provideDisposeBag. The factory has no other
 * dependency, so get resolves no provider and only forwards to the static helper.
 */
package com.dallanex.cxxfit.di;

import com.dallanex.cxxfit.utils.rx.DisposeBag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideDisposeBagFactory implements Factory<DisposeBag> {
  private final DatabaseModule module;

  public DatabaseModule_ProvideDisposeBagFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public DisposeBag get() {
    return provideDisposeBag(module);
  }

  public static DatabaseModule_ProvideDisposeBagFactory create(DatabaseModule module) {
    return new DatabaseModule_ProvideDisposeBagFactory(module);
  }

  public static DisposeBag provideDisposeBag(DatabaseModule instance) {
    // Throws if the module returns null instead of a DisposeBag.
    return Preconditions.checkNotNullFromProvides(instance.provideDisposeBag());
  }
}
