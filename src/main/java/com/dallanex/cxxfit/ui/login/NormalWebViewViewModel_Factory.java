package com.dallanex.cxxfit.ui.login;

import dagger.internal.Factory;

/**
 * Creates NormalWebViewViewModel instances through its no-argument constructor; create returns one
 * shared factory held in a lazily loaded holder class, while get builds a new view model each
 * call.
 */
public final class NormalWebViewViewModel_Factory implements Factory<NormalWebViewViewModel> {
  @Override
  public NormalWebViewViewModel get() {
    return newInstance();
  }

  public static NormalWebViewViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NormalWebViewViewModel newInstance() {
    return new NormalWebViewViewModel();
  }

  private static final class InstanceHolder {
    private static final NormalWebViewViewModel_Factory INSTANCE = new NormalWebViewViewModel_Factory();
  }
}
