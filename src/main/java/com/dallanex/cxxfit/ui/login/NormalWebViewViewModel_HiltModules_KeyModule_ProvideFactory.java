package com.dallanex.cxxfit.ui.login;

import dagger.internal.Factory;

/**
 * Supplies the constant true that KeyModule registers under the NormalWebViewViewModel class key.
 * get boxes the result of provide, which only delegates to KeyModule.provide, and create returns
 * one shared factory.
 */
public final class NormalWebViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NormalWebViewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NormalWebViewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final NormalWebViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NormalWebViewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
