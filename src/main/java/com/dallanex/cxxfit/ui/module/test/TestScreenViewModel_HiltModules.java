package com.dallanex.cxxfit.ui.module.test;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A class containing the Hilt ViewModel-related modules. Written by hand in the generated style:
 * the committed Dagger component names it, but the commit lacks it.
 */
public final class TestScreenViewModel_HiltModules {
  private TestScreenViewModel_HiltModules() {
  }

  /**
   * A module that binds the ViewModel into the ViewModel map multibinding.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TestScreenViewModel.class)
    public abstract ViewModel binds(TestScreenViewModel vm);
  }

  /**
   * A module that registers the ViewModel class in the ViewModel key map.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TestScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
