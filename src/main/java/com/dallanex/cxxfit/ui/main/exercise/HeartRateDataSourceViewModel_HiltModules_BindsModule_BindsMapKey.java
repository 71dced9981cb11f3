package com.dallanex.cxxfit.ui.main.exercise;

/**
 * Holds the class used as the lazy map key of the view model binding.
 */
public final class HeartRateDataSourceViewModel_HiltModules_BindsModule_BindsMapKey {
  HeartRateDataSourceViewModel className;

  private HeartRateDataSourceViewModel_HiltModules_BindsModule_BindsMapKey() {
  }

  public static Class<?> create() {
    return HeartRateDataSourceViewModel.class;
  }
}
