package com.dallanex.cxxfit.ui.base;

import dagger.internal.Factory;

/**
 * Creates DynamicLineViewViewModel instances through its no-argument constructor; create returns
 * one shared factory held in a lazily loaded holder class, while get builds a new view model on
 * every call.
 */
public final class DynamicLineViewViewModel_Factory implements Factory<DynamicLineViewViewModel> {
  @Override
  public DynamicLineViewViewModel get() {
    return newInstance();
  }

  public static DynamicLineViewViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DynamicLineViewViewModel newInstance() {
    return new DynamicLineViewViewModel();
  }

  private static final class InstanceHolder {
    private static final DynamicLineViewViewModel_Factory INSTANCE = new DynamicLineViewViewModel_Factory();
  }
}
