/*
 * Makes the user-info-edit key module's boolean available as a Dagger Factory. One stateless
 * shared instance serves every caller and forwards each request to the module.
 */
package com.dallanex.cxxfit.ui.main.mine;

import dagger.internal.Factory;

public final class UserInfoEditScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserInfoEditScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on this first call, which creates the single instance lazily
    // and thread-safely.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserInfoEditScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final UserInfoEditScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserInfoEditScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
