/*
 * Registers HealthScreenViewModel with Hilt through two modules that share the class as map key.
 * KeyModule adds a boolean flag, and BindsModule maps the key to the view model binding; the order
 * in which the modules are declared has no effect.
 */
package com.dallanex.cxxfit.ui.main.health;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HealthScreenViewModel_HiltModules {
  private HealthScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HealthScreenViewModel.class)
    public static boolean provide() {
      // Returns a constant; only the key added to the map is meaningful.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HealthScreenViewModel.class)
    public abstract ViewModel binds(HealthScreenViewModel healthScreenViewModel);
  }
}
