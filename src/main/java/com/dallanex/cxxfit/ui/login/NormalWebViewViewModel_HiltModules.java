package com.dallanex.cxxfit.ui.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class containing the Hilt ViewModel-related modules.
 */
public final class NormalWebViewViewModel_HiltModules {
  /**
   * Only holds the nested modules and is never instantiated.
   */
  private NormalWebViewViewModel_HiltModules() {
  }

  /**
   * A module that binds the ViewModel into the ViewModel map multibinding.
   */
  @dagger.Module
  public abstract static class BindsModule {
    /**
     * Dagger reads only the abstract binding, so no instance is needed.
     */
    private BindsModule() {
    }

    /**
     * Returns a binding for the ViewModel class for the ViewModel map multibinding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NormalWebViewViewModel.class)
    public abstract ViewModel binds(NormalWebViewViewModel vm);
  }

  /**
   * A module that registers the ViewModel class in the ViewModel key map.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true is only a marker. The entry keyed by this class registers it as a Hilt view
     * model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NormalWebViewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
