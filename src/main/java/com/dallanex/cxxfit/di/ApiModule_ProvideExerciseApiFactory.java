/*
 * Supplies ExerciseApi objects. get fetches a Retrofit from the provider and passes it to the
 * module's provideExerciseApi through the static helper below, which a caller that already holds a
 * module and a Retrofit can also use directly.
 */
package com.dallanex.cxxfit.di;

import com.dallanex.cxxfit.base.api.ExerciseApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideExerciseApiFactory implements Factory<ExerciseApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideExerciseApiFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExerciseApi get() {
    return provideExerciseApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideExerciseApiFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideExerciseApiFactory(module, retrofitProvider);
  }

  public static ExerciseApi provideExerciseApi(ApiModule instance, Retrofit retrofit) {
    // The module's result must be non-null; a null throws rather than reaching the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideExerciseApi(retrofit));
  }
}
