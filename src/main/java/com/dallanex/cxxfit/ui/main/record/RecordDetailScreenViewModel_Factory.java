/*
 * Creates RecordDetailScreenViewModel instances for Dagger from five Providers, one per
 * constructor dependency. create() wraps the providers in a factory, and get() asks each provider
 * for a value on every call and passes them to newInstance(). newInstance() is the only place that
 * invokes the view model constructor. The factory keeps no view model itself, so whether two get()
 * calls share a file service or Gson instance depends on how the supplied providers are scoped.
 */
package com.dallanex.cxxfit.ui.main.record;

import android.app.Application;

import com.dallanex.cxxfit.base.api.DownloadApi;
import com.dallanex.cxxfit.service.FileService;
import com.dallanex.cxxfit.service.UserService;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordDetailScreenViewModel_Factory implements Factory<RecordDetailScreenViewModel> {
  private final Provider<FileService> fileServiceProvider;

  private final Provider<DownloadApi> downloadApiProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<Application> contextProvider;

  private final Provider<UserService> userServiceProvider;

  public RecordDetailScreenViewModel_Factory(Provider<FileService> fileServiceProvider,
      Provider<DownloadApi> downloadApiProvider, Provider<Gson> jsonProvider,
      Provider<Application> contextProvider, Provider<UserService> userServiceProvider) {
    this.fileServiceProvider = fileServiceProvider;
    this.downloadApiProvider = downloadApiProvider;
    this.jsonProvider = jsonProvider;
    this.contextProvider = contextProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public RecordDetailScreenViewModel get() {
    // Providers are read in the same order as the newInstance parameters: file service, download
    // API, Gson, application, user service. Each call therefore builds a new view model.
    return newInstance(fileServiceProvider.get(), downloadApiProvider.get(), jsonProvider.get(), contextProvider.get(), userServiceProvider.get());
  }

  public static RecordDetailScreenViewModel_Factory create(
      Provider<FileService> fileServiceProvider, Provider<DownloadApi> downloadApiProvider,
      Provider<Gson> jsonProvider, Provider<Application> contextProvider,
      Provider<UserService> userServiceProvider) {
    return new RecordDetailScreenViewModel_Factory(fileServiceProvider, downloadApiProvider, jsonProvider, contextProvider, userServiceProvider);
  }

  /**
   * Lets a caller build the view model from plain values, with no providers involved.
   */
  public static RecordDetailScreenViewModel newInstance(FileService fileService,
      DownloadApi downloadApi, Gson json, Application context, UserService userService) {
    return new RecordDetailScreenViewModel(fileService, downloadApi, json, context, userService);
  }
}
