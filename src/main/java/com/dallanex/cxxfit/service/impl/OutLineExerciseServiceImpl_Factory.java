/*
 * Provides OutLineExerciseServiceImpl to Dagger from providers of UserService, DeviceService and
 * ExerciseRecordService. Construction only stores the three providers. get resolves them in that
 * order and hands them to newInstance, which invokes the OutLineExerciseServiceImpl constructor,
 * so no instance is kept between calls.
 */
package com.dallanex.cxxfit.service.impl;

import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.ExerciseRecordService;
import com.dallanex.cxxfit.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OutLineExerciseServiceImpl_Factory implements Factory<OutLineExerciseServiceImpl> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  /**
   * ExerciseRecordService is requested through this provider only when get runs, not when the
   * factory is built.
   */
  private final Provider<ExerciseRecordService> exerciseRecordServiceProvider;

  public OutLineExerciseServiceImpl_Factory(Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider,
      Provider<ExerciseRecordService> exerciseRecordServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.exerciseRecordServiceProvider = exerciseRecordServiceProvider;
  }

  @Override
  public OutLineExerciseServiceImpl get() {
    return newInstance(userServiceProvider.get(), deviceServiceProvider.get(), exerciseRecordServiceProvider.get());
  }

  /**
   * Static form of the constructor with identical parameters, returning a new factory on each
   * call.
   */
  public static OutLineExerciseServiceImpl_Factory create(
      Provider<UserService> userServiceProvider, Provider<DeviceService> deviceServiceProvider,
      Provider<ExerciseRecordService> exerciseRecordServiceProvider) {
    return new OutLineExerciseServiceImpl_Factory(userServiceProvider, deviceServiceProvider, exerciseRecordServiceProvider);
  }

  public static OutLineExerciseServiceImpl newInstance(UserService userService,
      DeviceService deviceService, ExerciseRecordService exerciseRecordService) {
    return new OutLineExerciseServiceImpl(userService, deviceService, exerciseRecordService);
  }
}
