/*
 * Assembles ExerciseRecordServiceImpl from nine providers: DatabaseCenter, ExerciseService,
 * UserService, DeviceService, DeviceDataService, FileService, ExerciseApi, a Gson instance and
 * UserInfoApi. The constructor and the static create only record those providers. get resolves all
 * nine, left to right, and passes them to newInstance, which calls the ExerciseRecordServiceImpl
 * constructor. Since no result is stored, each get call creates a separate service object.
 */
package com.dallanex.cxxfit.service.impl;

import com.dallanex.cxxfit.base.api.ExerciseApi;
import com.dallanex.cxxfit.base.api.UserInfoApi;
import com.dallanex.cxxfit.base.db.DatabaseCenter;
import com.dallanex.cxxfit.service.DeviceDataService;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.ExerciseService;
import com.dallanex.cxxfit.service.FileService;
import com.dallanex.cxxfit.service.UserService;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExerciseRecordServiceImpl_Factory implements Factory<ExerciseRecordServiceImpl> {
  private final Provider<DatabaseCenter> databaseCenterProvider;

  private final Provider<ExerciseService> exerciseServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<DeviceDataService> deviceDataServiceProvider;

  private final Provider<FileService> fileServiceProvider;

  private final Provider<ExerciseApi> exerciseApiProvider;

  /**
   * Gson is injected rather than created by the service, so JSON settings come from whatever Gson
   * the graph binds.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<UserInfoApi> userInfoApiProvider;

  public ExerciseRecordServiceImpl_Factory(Provider<DatabaseCenter> databaseCenterProvider,
      Provider<ExerciseService> exerciseServiceProvider, Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<FileService> fileServiceProvider, Provider<ExerciseApi> exerciseApiProvider,
      Provider<Gson> gsonProvider, Provider<UserInfoApi> userInfoApiProvider) {
    this.databaseCenterProvider = databaseCenterProvider;
    this.exerciseServiceProvider = exerciseServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.deviceDataServiceProvider = deviceDataServiceProvider;
    this.fileServiceProvider = fileServiceProvider;
    this.exerciseApiProvider = exerciseApiProvider;
    this.gsonProvider = gsonProvider;
    this.userInfoApiProvider = userInfoApiProvider;
  }

  /**
   * Resolution follows the field order above. If one provider throws, the providers after it are
   * not called and no ExerciseRecordServiceImpl is built.
   */
  @Override
  public ExerciseRecordServiceImpl get() {
    return newInstance(databaseCenterProvider.get(), exerciseServiceProvider.get(), userServiceProvider.get(), deviceServiceProvider.get(), deviceDataServiceProvider.get(), fileServiceProvider.get(), exerciseApiProvider.get(), gsonProvider.get(), userInfoApiProvider.get());
  }

  /**
   * Takes the providers in exactly the constructor's order. All nine have different types, so a
   * misplaced argument fails to compile rather than wiring the wrong dependency.
   */
  public static ExerciseRecordServiceImpl_Factory create(
      Provider<DatabaseCenter> databaseCenterProvider,
      Provider<ExerciseService> exerciseServiceProvider,
      Provider<UserService> userServiceProvider, Provider<DeviceService> deviceServiceProvider,
      Provider<DeviceDataService> deviceDataServiceProvider,
      Provider<FileService> fileServiceProvider, Provider<ExerciseApi> exerciseApiProvider,
      Provider<Gson> gsonProvider, Provider<UserInfoApi> userInfoApiProvider) {
    return new ExerciseRecordServiceImpl_Factory(databaseCenterProvider, exerciseServiceProvider, userServiceProvider, deviceServiceProvider, deviceDataServiceProvider, fileServiceProvider, exerciseApiProvider, gsonProvider, userInfoApiProvider);
  }

  /**
   * Usable without any providers, for example when every dependency is already at hand. It is the
   * only code here that calls the ExerciseRecordServiceImpl constructor.
   */
  public static ExerciseRecordServiceImpl newInstance(DatabaseCenter databaseCenter,
      ExerciseService exerciseService, UserService userService, DeviceService deviceService,
      DeviceDataService deviceDataService, FileService fileService, ExerciseApi exerciseApi,
      Gson gson, UserInfoApi userInfoApi) {
    return new ExerciseRecordServiceImpl(databaseCenter, exerciseService, userService, deviceService, deviceDataService, fileService, exerciseApi, gson, userInfoApi);
  }
}
