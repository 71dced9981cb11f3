/*
 * Creates the location test view model for Dagger from a single LocationService provider. The get
 * method asks that provider for a service on each call and constructs a new view model with it
 * through newInstance.
 */
package com.dallanex.cxxfit.ui.main.mine;

import com.dallanex.cxxfit.service.LocationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TestBaiduLocationViewModel_Factory implements Factory<TestBaiduLocationViewModel> {
  private final Provider<LocationService> locationServiceProvider;

  public TestBaiduLocationViewModel_Factory(
      Provider<LocationService> locationServiceProvider) {
    this.locationServiceProvider = locationServiceProvider;
  }

  @Override
  public TestBaiduLocationViewModel get() {
    // One provider lookup per call, so the view model receives whatever the provider returns at
    // that moment.
    return newInstance(locationServiceProvider.get());
  }

  public static TestBaiduLocationViewModel_Factory create(
      Provider<LocationService> locationServiceProvider) {
    return new TestBaiduLocationViewModel_Factory(locationServiceProvider);
  }

  /**
   * Static constructor wrapper for callers that already hold a LocationService.
   */
  public static TestBaiduLocationViewModel newInstance(LocationService locationService) {
    return new TestBaiduLocationViewModel(locationService);
  }
}
