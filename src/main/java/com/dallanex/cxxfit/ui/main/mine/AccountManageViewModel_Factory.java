/*
 * Creates AccountManageViewModel instances for injection. The factory keeps a UserService
 * provider, and each get() resolves it and passes the service to newInstance, which calls the
 * constructor.
 */
package com.dallanex.cxxfit.ui.main.mine;

import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountManageViewModel_Factory implements Factory<AccountManageViewModel> {
  private final Provider<UserService> userServiceProvider;

  public AccountManageViewModel_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public AccountManageViewModel get() {
    // The provider is read on every call, so each get() yields a fresh view model and the factory
    // itself stores no view model.
    return newInstance(userServiceProvider.get());
  }

  public static AccountManageViewModel_Factory create(
      Provider<UserService> userServiceProvider) {
    return new AccountManageViewModel_Factory(userServiceProvider);
  }

  public static AccountManageViewModel newInstance(UserService userService) {
    return new AccountManageViewModel(userService);
  }
}
