/*
 * Supplies the Gson binding by calling the module's provideJson on each get, with no other
 * dependency to resolve first.
 */
package com.dallanex.cxxfit.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideJsonFactory implements Factory<Gson> {
  private final DatabaseModule module;

  public DatabaseModule_ProvideJsonFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideJson(module);
  }

  public static DatabaseModule_ProvideJsonFactory create(DatabaseModule module) {
    return new DatabaseModule_ProvideJsonFactory(module);
  }

  public static Gson provideJson(DatabaseModule instance) {
    // A null Gson from the module throws here instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideJson());
  }
}
