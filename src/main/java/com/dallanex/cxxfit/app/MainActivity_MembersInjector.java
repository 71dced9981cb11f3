/*
 * Fills eight service fields of a MainActivity through Dagger's MembersInjector contract. The
 * constructor, or the create factory that forwards to it, stores one Provider per dependency
 * without asking any of them for a value. injectMembers then calls get on each provider in turn
 * and passes the result to a static setter that assigns the matching field directly. Those setters
 * can also be called on their own to set one field with a value the caller supplies. Because the
 * fields are assigned directly, they must be visible from this package.
 */
package com.dallanex.cxxfit.app;

import com.dallanex.cxxfit.base.ble.BleCenter;
import com.dallanex.cxxfit.service.DeviceRecordService;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.ExerciseRecordListService;
import com.dallanex.cxxfit.service.ExerciseService;
import com.dallanex.cxxfit.service.FileService;
import com.dallanex.cxxfit.service.OutLineExerciseService;
import com.dallanex.cxxfit.service.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Providers are kept rather than their values, so each injectMembers call asks every provider
  // again and stores whatever its get returns at that moment.
  private final Provider<UserService> userServiceProvider;

  private final Provider<DeviceService> deviceServiceProvider;

  private final Provider<OutLineExerciseService> outLineExerciseServiceProvider;

  private final Provider<DeviceRecordService> deviceRecordServiceProvider;

  private final Provider<ExerciseRecordListService> exerciseRecordListServiceProvider;

  private final Provider<ExerciseService> exerciseServiceProvider;

  private final Provider<BleCenter> bleCenterProvider;

  private final Provider<FileService> fileServiceProvider;

  // Only stores references, so no dependency is produced before injectMembers runs; the parameter
  // order here must match the order create passes them in.
  public MainActivity_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider,
      Provider<OutLineExerciseService> outLineExerciseServiceProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider,
      Provider<ExerciseRecordListService> exerciseRecordListServiceProvider,
      Provider<ExerciseService> exerciseServiceProvider, Provider<BleCenter> bleCenterProvider,
      Provider<FileService> fileServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
    this.outLineExerciseServiceProvider = outLineExerciseServiceProvider;
    this.deviceRecordServiceProvider = deviceRecordServiceProvider;
    this.exerciseRecordListServiceProvider = exerciseRecordListServiceProvider;
    this.exerciseServiceProvider = exerciseServiceProvider;
    this.bleCenterProvider = bleCenterProvider;
    this.fileServiceProvider = fileServiceProvider;
  }

  // Forwards its arguments, unchanged and in the same order, to the constructor.
  public static MembersInjector<MainActivity> create(Provider<UserService> userServiceProvider,
      Provider<DeviceService> deviceServiceProvider,
      Provider<OutLineExerciseService> outLineExerciseServiceProvider,
      Provider<DeviceRecordService> deviceRecordServiceProvider,
      Provider<ExerciseRecordListService> exerciseRecordListServiceProvider,
      Provider<ExerciseService> exerciseServiceProvider, Provider<BleCenter> bleCenterProvider,
      Provider<FileService> fileServiceProvider) {
    return new MainActivity_MembersInjector(userServiceProvider, deviceServiceProvider, outLineExerciseServiceProvider, deviceRecordServiceProvider, exerciseRecordListServiceProvider, exerciseServiceProvider, bleCenterProvider, fileServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each get runs just before its own assignment, so a provider is asked only after all earlier
    // ones have returned.
    injectUserService(instance, userServiceProvider.get());
    injectDeviceService(instance, deviceServiceProvider.get());
    injectOutLineExerciseService(instance, outLineExerciseServiceProvider.get());
    injectDeviceRecordService(instance, deviceRecordServiceProvider.get());
    injectExerciseRecordListService(instance, exerciseRecordListServiceProvider.get());
    injectExerciseService(instance, exerciseServiceProvider.get());
    injectBleCenter(instance, bleCenterProvider.get());
    injectFileService(instance, fileServiceProvider.get());
  }

  // Each setter writes its field with no check, so it overwrites any earlier value, and passing
  // null leaves that field null.
  public static void injectUserService(MainActivity instance, UserService userService) {
    instance.userService = userService;
  }

  public static void injectDeviceService(MainActivity instance, DeviceService deviceService) {
    instance.deviceService = deviceService;
  }

  public static void injectOutLineExerciseService(MainActivity instance,
      OutLineExerciseService outLineExerciseService) {
    instance.outLineExerciseService = outLineExerciseService;
  }

  public static void injectDeviceRecordService(MainActivity instance,
      DeviceRecordService deviceRecordService) {
    instance.deviceRecordService = deviceRecordService;
  }

  public static void injectExerciseRecordListService(MainActivity instance,
      ExerciseRecordListService exerciseRecordListService) {
    instance.exerciseRecordListService = exerciseRecordListService;
  }

  public static void injectExerciseService(MainActivity instance,
      ExerciseService exerciseService) {
    instance.exerciseService = exerciseService;
  }

  public static void injectBleCenter(MainActivity instance, BleCenter bleCenter) {
    instance.bleCenter = bleCenter;
  }

  // Called last by injectMembers, so fileService is set only once all seven earlier providers have
  // returned.
  public static void injectFileService(MainActivity instance, FileService fileService) {
    instance.fileService = fileService;
  }
}
