/*
 * Supplies LoginApi objects, which the module's provideLoginApi builds from a Retrofit that get
 * pulls from the provider on each call. The factory itself holds no Retrofit and keeps no result.
 */
package com.dallanex.cxxfit.di;

import com.dallanex.cxxfit.base.api.LoginApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideLoginApiFactory implements Factory<LoginApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideLoginApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginApi get() {
    return provideLoginApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideLoginApiFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideLoginApiFactory(module, retrofitProvider);
  }

  public static LoginApi provideLoginApi(ApiModule instance, Retrofit retrofit) {
    // Throws if the module returns null, so get never hands out a null LoginApi.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginApi(retrofit));
  }
}
