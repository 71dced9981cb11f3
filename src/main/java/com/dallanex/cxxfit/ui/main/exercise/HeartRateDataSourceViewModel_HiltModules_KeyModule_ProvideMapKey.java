package com.dallanex.cxxfit.ui.main.exercise;

/**
 * Holds the class used as the lazy map key of the view model key binding.
 */
public final class HeartRateDataSourceViewModel_HiltModules_KeyModule_ProvideMapKey {
  HeartRateDataSourceViewModel className;

  private HeartRateDataSourceViewModel_HiltModules_KeyModule_ProvideMapKey() {
  }

  public static Class<?> create() {
    return HeartRateDataSourceViewModel.class;
  }
}
