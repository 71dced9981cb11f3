/*
 * Supplies UserInfoApi objects. Each get pulls a Retrofit from the provider and passes it to the
 * module's provideUserInfoApi. The factory keeps only the module and the provider, so every call
 * goes through the provider again.
 */
package com.dallanex.cxxfit.di;

import com.dallanex.cxxfit.base.api.UserInfoApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideUserInfoApiFactory implements Factory<UserInfoApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideUserInfoApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserInfoApi get() {
    return provideUserInfoApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideUserInfoApiFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideUserInfoApiFactory(module, retrofitProvider);
  }

  public static UserInfoApi provideUserInfoApi(ApiModule instance, Retrofit retrofit) {
    // A null from provideUserInfoApi throws at this point instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideUserInfoApi(retrofit));
  }
}
