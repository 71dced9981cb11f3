/*
 * Produces ExerciseRecordListServiceImpl for Dagger, drawing on providers for UserService,
 * ExerciseRecordService, DatabaseCenter, ExerciseApi and FileService. The factory stores these
 * providers at construction and defers every lookup to get, which resolves them in field order and
 * forwards the values to newInstance. newInstance invokes the ExerciseRecordListServiceImpl
 * constructor, so each get produces a new instance. Whether the dependencies themselves are shared
 * is decided by the providers passed in.
 */
package com.dallanex.cxxfit.service.impl;

import com.dallanex.cxxfit.base.api.ExerciseApi;
import com.dallanex.cxxfit.base.db.DatabaseCenter;
import com.dallanex.cxxfit.service.ExerciseRecordService;
import com.dallanex.cxxfit.service.FileService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExerciseRecordListServiceImpl_Factory implements Factory<ExerciseRecordListServiceImpl> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<ExerciseRecordService> exerciseRecordServiceProvider;

  private final Provider<DatabaseCenter> databaseCenterProvider;

  private final Provider<ExerciseApi> exerciseApiProvider;

  private final Provider<FileService> fileServiceProvider;

  /**
   * No provider is checked here. A null provider only surfaces as a NullPointerException when get
   * calls it.
   */
  public ExerciseRecordListServiceImpl_Factory(Provider<UserService> userServiceProvider,
      Provider<ExerciseRecordService> exerciseRecordServiceProvider,
      Provider<DatabaseCenter> databaseCenterProvider, Provider<ExerciseApi> exerciseApiProvider,
      Provider<FileService> fileServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.exerciseRecordServiceProvider = exerciseRecordServiceProvider;
    this.databaseCenterProvider = databaseCenterProvider;
    this.exerciseApiProvider = exerciseApiProvider;
    this.fileServiceProvider = fileServiceProvider;
  }

  /**
   * ExerciseRecordService is obtained through its provider on every call, so the new list service
   * captures whatever instance that provider returns at this moment.
   */
  @Override
  public ExerciseRecordListServiceImpl get() {
    return newInstance(userServiceProvider.get(), exerciseRecordServiceProvider.get(), databaseCenterProvider.get(), exerciseApiProvider.get(), fileServiceProvider.get());
  }

  public static ExerciseRecordListServiceImpl_Factory create(
      Provider<UserService> userServiceProvider,
      Provider<ExerciseRecordService> exerciseRecordServiceProvider,
      Provider<DatabaseCenter> databaseCenterProvider, Provider<ExerciseApi> exerciseApiProvider,
      Provider<FileService> fileServiceProvider) {
    return new ExerciseRecordListServiceImpl_Factory(userServiceProvider, exerciseRecordServiceProvider, databaseCenterProvider, exerciseApiProvider, fileServiceProvider);
  }

  public static ExerciseRecordListServiceImpl newInstance(UserService userService,
      ExerciseRecordService exerciseRecordService, DatabaseCenter databaseCenter,
      ExerciseApi exerciseApi, FileService fileService) {
    return new ExerciseRecordListServiceImpl(userService, exerciseRecordService, databaseCenter, exerciseApi, fileService);
  }
}
