/*
 * Adds DeviceScreenViewModel to Hilt's view-model map. BindsModule binds the injected instance as
 * a ViewModel, and KeyModule publishes a true flag under the same lazy class key, marking the
 * class as available for Hilt view-model creation.
 */
package com.dallanex.cxxfit.ui.main.device;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeviceScreenViewModel_HiltModules {
  private DeviceScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key is held as a class name, so the class is loaded only on lookup.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DeviceScreenViewModel.class)
    public abstract ViewModel binds(DeviceScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeviceScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
