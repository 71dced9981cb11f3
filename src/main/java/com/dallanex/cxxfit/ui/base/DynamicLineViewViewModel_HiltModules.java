package com.dallanex.cxxfit.ui.base;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class containing the Hilt ViewModel-related modules.
 */
public final class DynamicLineViewViewModel_HiltModules {
  /**
   * Only holds the nested modules and is never instantiated.
   */
  private DynamicLineViewViewModel_HiltModules() {
  }

  /**
   * A module that binds the ViewModel into the ViewModel map multibinding.
   */
  @dagger.Module
  public abstract static class BindsModule {
    /**
     * Dagger reads only the abstract binding, so no instance is ever needed.
     */
    private BindsModule() {
    }

    /**
     * Returns a binding for the ViewModel class for the ViewModel map multibinding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DynamicLineViewViewModel.class)
    public abstract ViewModel binds(DynamicLineViewViewModel vm);
  }

  /**
   * A module that registers the ViewModel class in the ViewModel key map.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value is only a marker. The presence of the map entry keyed by this class registers
     * it as a Hilt view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DynamicLineViewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
