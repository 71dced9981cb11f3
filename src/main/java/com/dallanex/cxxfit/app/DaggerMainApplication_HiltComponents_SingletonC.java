/*
 * Wires the app's dependency graph: a Builder collects four modules and creates one
 * application-wide component. That component lazily builds and caches the network APIs, the
 * database handle, the BLE center and the service implementations. Child components form a chain
 * from retained-activity to activity, and from activity to fragment and view; service components
 * hang off the root. Each child keeps references to its parents and reads the parents' providers.
 * Objects come from SwitchingProvider classes that choose a constructor call by integer id.
 * ViewModels are looked up by class-name string in two maps that must agree, and every request
 * builds a new ViewModel from the shared singleton services.
 */
package com.dallanex.cxxfit.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.dallanex.cxxfit.base.api.DeviceApi;
import com.dallanex.cxxfit.base.api.DownloadApi;
import com.dallanex.cxxfit.base.api.ExerciseApi;
import com.dallanex.cxxfit.base.api.LoginApi;
import com.dallanex.cxxfit.base.api.UserInfoApi;
import com.dallanex.cxxfit.base.ble.BleCenter;
import com.dallanex.cxxfit.base.db.DatabaseCenter;
import com.dallanex.cxxfit.di.ApiModule;
import com.dallanex.cxxfit.di.ApiModule_ProvideDeviceApiFactory;
import com.dallanex.cxxfit.di.ApiModule_ProvideDownloadApiFactory;
import com.dallanex.cxxfit.di.ApiModule_ProvideExerciseApiFactory;
import com.dallanex.cxxfit.di.ApiModule_ProvideLoginApiFactory;
import com.dallanex.cxxfit.di.ApiModule_ProvideRetrofitFactory;
import com.dallanex.cxxfit.di.ApiModule_ProvideUserInfoApiFactory;
import com.dallanex.cxxfit.di.BleModule;
import com.dallanex.cxxfit.di.BleModule_ProvideUserInfoDaoFactory;
import com.dallanex.cxxfit.di.DatabaseModule;
import com.dallanex.cxxfit.di.DatabaseModule_ProvideDisposeBagFactory;
import com.dallanex.cxxfit.di.DatabaseModule_ProvideJsonFactory;
import com.dallanex.cxxfit.di.DatabaseModule_ProvideUserInfoDaoFactory;
import com.dallanex.cxxfit.di.ServiceViewModelModule;
import com.dallanex.cxxfit.di.ServiceViewModelModule_HiltModules;
import com.dallanex.cxxfit.service.DeviceDataService;
import com.dallanex.cxxfit.service.DeviceRecordService;
import com.dallanex.cxxfit.service.DeviceService;
import com.dallanex.cxxfit.service.ExerciseRecordListService;
import com.dallanex.cxxfit.service.ExerciseRecordService;
import com.dallanex.cxxfit.service.ExerciseService;
import com.dallanex.cxxfit.service.FileService;
import com.dallanex.cxxfit.service.LocationService;
import com.dallanex.cxxfit.service.OutLineExerciseService;
import com.dallanex.cxxfit.service.PermissionService;
import com.dallanex.cxxfit.service.SoundService;
import com.dallanex.cxxfit.service.UserService;
import com.dallanex.cxxfit.service.impl.DeviceDataServiceImpl;
import com.dallanex.cxxfit.service.impl.DeviceRecordServiceImpl;
import com.dallanex.cxxfit.service.impl.DeviceServiceImpl;
import com.dallanex.cxxfit.service.impl.ExerciseRecordListServiceImpl;
import com.dallanex.cxxfit.service.impl.ExerciseRecordServiceImpl;
import com.dallanex.cxxfit.service.impl.ExerciseServiceImpl;
import com.dallanex.cxxfit.service.impl.FileServiceImpl;
import com.dallanex.cxxfit.service.impl.LocationBaiduServiceImpl;
import com.dallanex.cxxfit.service.impl.OutLineExerciseServiceImpl;
import com.dallanex.cxxfit.service.impl.PermissionServiceImpl;
import com.dallanex.cxxfit.service.impl.SoundServiceImpl;
import com.dallanex.cxxfit.service.impl.UserServiceImpl;
import com.dallanex.cxxfit.systemService.BleForegroundService;
import com.dallanex.cxxfit.systemService.BleForegroundService_MembersInjector;
import com.dallanex.cxxfit.ui.base.DynamicLineViewViewModel;
import com.dallanex.cxxfit.ui.base.DynamicLineViewViewModel_HiltModules;
import com.dallanex.cxxfit.ui.login.ForgetPasswordScreenViewModel;
import com.dallanex.cxxfit.ui.login.ForgetPasswordScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.login.LoginMainScreenViewModel;
import com.dallanex.cxxfit.ui.login.LoginMainScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.login.NormalWebViewViewModel;
import com.dallanex.cxxfit.ui.login.NormalWebViewViewModel_HiltModules;
import com.dallanex.cxxfit.ui.login.RegisterScreenViewModel;
import com.dallanex.cxxfit.ui.login.RegisterScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.HomeContainerViewModel;
import com.dallanex.cxxfit.ui.main.HomeContainerViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.device.DeviceScreenViewModel;
import com.dallanex.cxxfit.ui.main.device.DeviceScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.device.view.HeartRateViewModel;
import com.dallanex.cxxfit.ui.main.device.view.HeartRateViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseDataCardSettingScreenViewModel;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseDataCardSettingScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseScreenViewModel;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseSettingScreenViewModel;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseSettingScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseTypeSelectedScreenViewModel;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseTypeSelectedScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.HeartRateDataSourceViewModel_Factory;
import com.dallanex.cxxfit.ui.main.exercise.HeartRateDataSourceViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.PpgLineViewModel;
import com.dallanex.cxxfit.ui.main.exercise.PpgLineViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.health.HealthScreenViewModel;
import com.dallanex.cxxfit.ui.main.health.HealthScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.AccountManageViewModel;
import com.dallanex.cxxfit.ui.main.mine.AccountManageViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.BindEmailScreenViewModel;
import com.dallanex.cxxfit.ui.main.mine.BindEmailScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.BindPhoneScreenViewModel;
import com.dallanex.cxxfit.ui.main.mine.BindPhoneScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.ChangePasswordScreenViewModel;
import com.dallanex.cxxfit.ui.main.mine.ChangePasswordScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.HeartRateRangeScreenViewModel;
import com.dallanex.cxxfit.ui.main.mine.HeartRateRangeScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.MineScreenViewModel;
import com.dallanex.cxxfit.ui.main.mine.MineScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.TestBaiduLocationViewModel;
import com.dallanex.cxxfit.ui.main.mine.TestBaiduLocationViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.UserInfoEditScreenViewModel;
import com.dallanex.cxxfit.ui.main.mine.UserInfoEditScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.WriteOffAccountScreenViewModel;
import com.dallanex.cxxfit.ui.main.mine.WriteOffAccountScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.RecordDetailScreenViewModel;
import com.dallanex.cxxfit.ui.main.record.RecordDetailScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.RecordScreenViewModel;
import com.dallanex.cxxfit.ui.main.record.RecordScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartAltitudeViewModel;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartAltitudeViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartBreatheViewModel;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartBreatheViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHeartRateViewModel;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHeartRateViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHrvViewModel;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHrvViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartRRIViewModel;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartRRIViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartSpeedViewModel;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartSpeedViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartStrideViewModel;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartStrideViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.datasource.DataSourceScreenViewModel;
import com.dallanex.cxxfit.ui.module.datasource.DataSourceScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.datasource.DataSourceSelectedDeviceScreenViewModel;
import com.dallanex.cxxfit.ui.module.datasource.DataSourceSelectedDeviceScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.exercising.ExercisingDataTypeScreenViewModel;
import com.dallanex.cxxfit.ui.module.exercising.ExercisingDataTypeScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.exercising.ExercisingReadyScreenViewModel;
import com.dallanex.cxxfit.ui.module.exercising.ExercisingReadyScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.exercising.ExercisingScreenViewModel;
import com.dallanex.cxxfit.ui.module.exercising.ExercisingScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateBloodOxygenScreenViewModel;
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateBloodOxygenScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel;
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.heartrate.HrWorkModelSettingScreenViewModel;
import com.dallanex.cxxfit.ui.module.heartrate.HrWorkModelSettingScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.hrvrecord.HRVRecordScreenViewModel;
import com.dallanex.cxxfit.ui.module.hrvrecord.HRVRecordScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.hrvtest.HRVTestViewModel;
import com.dallanex.cxxfit.ui.module.hrvtest.HRVTestViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.ota.OTAScreenViewModel;
import com.dallanex.cxxfit.ui.module.ota.OTAScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.scan.ScanDeviceScreenViewModel;
import com.dallanex.cxxfit.ui.module.scan.ScanDeviceScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.test.TestScreenViewModel;
import com.dallanex.cxxfit.ui.module.test.TestScreenViewModel_HiltModules;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import retrofit2.Retrofit;

/**
 * Holds no state of its own and serves only as an entry point: builder() returns the Builder, and
 * every component class below is a private nested type. Those types are reached through that
 * Builder and through the component methods that hand out child builders. The suppressed warnings
 * cover the raw Provider casts and the unchecked (T) casts that the switching providers and the
 * bind wrappers rely on.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerMainApplication_HiltComponents_SingletonC {
  // Private and empty, so no instance of the outer class can be created; callers go through
  // builder() instead.
  private DaggerMainApplication_HiltComponents_SingletonC() {
  }

  // Returns a new Builder on each call. Two builders therefore produce two independent
  // SingletonCImpl graphs with separate caches, for example two Retrofit instances and two
  // DatabaseCenter instances; objects are shared only among users of the same built component.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the four modules that SingletonCImpl reads when it constructs objects. Setters may be
  // called in any order and any number of times, and the last non-null value passed wins. Nothing
  // is validated until build().
  public static final class Builder {
    private ApiModule apiModule;

    private ApplicationContextModule applicationContextModule;

    private BleModule bleModule;

    private DatabaseModule databaseModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a null module never
     * reaches build(). Returning this lets the setter calls be chained; the other three setters
     * follow the same rule.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * This module is the only source of the Application and Context handed to many services and
     * ViewModels. Unlike the other three modules, it gets no default in build(), so this setter
     * must be called before build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder bleModule(BleModule bleModule) {
      this.bleModule = Preconditions.checkNotNull(bleModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * Produces the root component. The steps run in a fixed order: default ApiModule, require
     * ApplicationContextModule, default BleModule and DatabaseModule, then construct. No service
     * is built here; only provider objects are created, and the first get() on each provider makes
     * its object.
     */
    public MainApplication_HiltComponents.SingletonC build() {
      // ApiModule, BleModule and DatabaseModule fall back to instances made with their no-argument
      // constructors, so callers supply them only to replace the default.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // Throws IllegalStateException if applicationContextModule(...) was never called, because
      // the graph has no other way to obtain an Application or a Context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (bleModule == null) {
        this.bleModule = new BleModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      // Each call constructs a new SingletonCImpl from the current module fields. Calling build()
      // twice on one Builder therefore yields two graphs that share the module objects but not the
      // cached instances built from them.
      return new SingletonCImpl(apiModule, applicationContextModule, bleModule, databaseModule);
    }
  }

  // Creates a FragmentCImpl for one Fragment. The three parent components are fixed when
  // ActivityCImpl.fragmentComponentBuilder() constructs this builder, so only the Fragment must be
  // supplied before build().
  private static final class FragmentCBuilder implements MainApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment(...) was not called before build().
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Same pattern as FragmentCBuilder, but for a View whose component hangs directly off the
  // activity. ViewWithFragmentCBuilder handles views inside a fragment.
  private static final class ViewCBuilder implements MainApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewC build() {
      // Throws IllegalStateException if view(...) was never called before build().
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builder for views that live inside a fragment. It carries the FragmentCImpl in addition to the
  // singleton, retained and activity components. Only
  // FragmentCImpl.viewWithFragmentComponentBuilder() creates it.
  private static final class ViewWithFragmentCBuilder implements MainApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewWithFragmentC build() {
      // Same required-view check as ViewCBuilder. The resulting component also keeps the fragment
      // component that created this builder.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builds the per-ViewModel component. ActivityCImpl makes these builders in
  // getHiltInternalFactoryFactory() and getViewModelComponentBuilder(), passing its singleton and
  // retained components. No activity or fragment component reaches a ViewModel through this
  // builder, so ViewModels here can depend only on singleton-level objects.
  private static final class ViewModelCBuilder implements MainApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Rejects null with NullPointerException, as all setters in these builders do;
      // viewModelLifecycle(...) below follows the same rule.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewModelC build() {
      // Both the SavedStateHandle and the ViewModelLifecycle must be set. A missing one throws
      // IllegalStateException before any ViewModelCImpl is created, and the SavedStateHandle is
      // checked first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build() call creates a new ViewModelCImpl, and that component allocates its own 47
      // SwitchingProvider objects in its constructor.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builder for service components. It holds only the singleton component, so a Service can reach
  // singleton bindings but nothing tied to an activity. SingletonCImpl.serviceComponentBuilder()
  // creates it.
  private static final class ServiceCBuilder implements MainApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service(...) was never called before build().
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for a View inside a Fragment. It stores the whole parent chain but declares no
  // bindings or inject methods in this class, so all of its resolution power comes from the
  // parents it holds.
  private static final class ViewWithFragmentCImpl extends MainApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Component for one Fragment. It adds no bindings of its own: it forwards ViewModel factory
  // requests to its activity and creates child components for views inside the fragment.
  private static final class FragmentCImpl extends MainApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the parent ActivityCImpl. A fragment's ViewModels are therefore resolved with
     * the same key set, and with a ViewModelCBuilder tied to the same retained component, as the
     * activity's own ViewModels.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component, through the fragmentCImpl self-reference, so that the new
      // view component can reach the fragment as well as the activity above it.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for a View attached directly to an activity. Like ViewWithFragmentCImpl, it only
  // stores its parents and declares no bindings here.
  private static final class ViewCImpl extends MainApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Per-activity component. It injects MainActivity, supplies the ViewModel key map and factory,
  // and creates fragment and view components. Its only state is the two parent references. Every
  // object it injects comes from SingletonCImpl providers, so nothing it hands out is specific to
  // one activity instance.
  private static final class ActivityCImpl extends MainApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Delegates to injectMainActivity2, which sets eight fields through
     * MainActivity_MembersInjector.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Empty body: ExerciseChartActivity receives no injected members from this component, so
     * calling this changes nothing.
     */
    @Override
    public void injectExerciseChartActivity(ExerciseChartActivity exerciseChartActivity) {
    }

    /**
     * Builds a fresh key map and a fresh ViewModelCBuilder on every call and hands both to
     * InternalFactoryFactory. The key map says which ViewModel classes this graph can create. The
     * builder can make a ViewModelCImpl whose getHiltViewModelMap() holds the matching provider.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Returns a Map<Class<?>, Boolean> over 47 class-name keys, each valued by that ViewModel's
     * KeyModule.provide(). The map is rebuilt on every call. Its list must name the same classes
     * as ViewModelCImpl.getHiltViewModelMap(), so a name added here needs a provider there, and
     * the reverse.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // The capacity 47 given to newMapBuilder equals the number of put calls. Entries are sorted
      // by simple class name, with ServiceViewModelModule under S. The same order gives
      // SwitchingProvider ids 0 to 46 in ViewModelCImpl, so entry k here corresponds to id k
      // there.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(47).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_AccountManageViewModel, AccountManageViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_BindEmailScreenViewModel, BindEmailScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_BindPhoneScreenViewModel, BindPhoneScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_ChangePasswordScreenViewModel, ChangePasswordScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_datasource_DataSourceScreenViewModel, DataSourceScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_datasource_DataSourceSelectedDeviceScreenViewModel, DataSourceSelectedDeviceScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_device_DeviceScreenViewModel, DeviceScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_base_DynamicLineViewViewModel, DynamicLineViewViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_ExerciseDataCardSettingScreenViewModel, ExerciseDataCardSettingScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_ExerciseScreenViewModel, ExerciseScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_ExerciseSettingScreenViewModel, ExerciseSettingScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_ExerciseTypeSelectedScreenViewModel, ExerciseTypeSelectedScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_exercising_ExercisingDataTypeScreenViewModel, ExercisingDataTypeScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_exercising_ExercisingReadyScreenViewModel, ExercisingReadyScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_exercising_ExercisingScreenViewModel, ExercisingScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_login_ForgetPasswordScreenViewModel, ForgetPasswordScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_hrvrecord_HRVRecordScreenViewModel, HRVRecordScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_hrvtest_HRVTestViewModel, HRVTestViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_health_HealthScreenViewModel, HealthScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_heartrate_HeartRateBloodOxygenScreenViewModel, HeartRateBloodOxygenScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_HeartRateDataSourceViewModel, HeartRateDataSourceViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_HeartRateRangeScreenViewModel, HeartRateRangeScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_heartrate_HeartRateSettingScreenViewModel, HeartRateSettingScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_device_view_HeartRateViewModel, HeartRateViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_HomeContainerViewModel, HomeContainerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_heartrate_HrWorkModelSettingScreenViewModel, HrWorkModelSettingScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_login_LoginMainScreenViewModel, LoginMainScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_MineScreenViewModel, MineScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_login_NormalWebViewViewModel, NormalWebViewViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_ota_OTAScreenViewModel, OTAScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_PpgLineViewModel, PpgLineViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartAltitudeViewModel, RecordDetailChartAltitudeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartBreatheViewModel, RecordDetailChartBreatheViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartHeartRateViewModel, RecordDetailChartHeartRateViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartHrvViewModel, RecordDetailChartHrvViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartRRIViewModel, RecordDetailChartRRIViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartSpeedViewModel, RecordDetailChartSpeedViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartStrideViewModel, RecordDetailChartStrideViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_RecordDetailScreenViewModel, RecordDetailScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_RecordScreenViewModel, RecordScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_login_RegisterScreenViewModel, RegisterScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_scan_ScanDeviceScreenViewModel, ScanDeviceScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_di_ServiceViewModelModule, ServiceViewModelModule_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_TestBaiduLocationViewModel, TestBaiduLocationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_test_TestScreenViewModel, TestScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_UserInfoEditScreenViewModel, UserInfoEditScreenViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_WriteOffAccountScreenViewModel, WriteOffAccountScreenViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Returns a new ViewModelCBuilder wired to this activity's singleton and retained components
     * on each call, so both required inputs must be set on each builder obtained.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Each call returns a new FragmentCBuilder bound to this activity; one is needed per Fragment.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Each call returns a new ViewCBuilder bound to this activity, for views that are not inside a
     * fragment.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Sets MainActivity's fields in a fixed order: user, device, outline-exercise, device-record,
     * exercise-record-list, exercise, BLE center, file service. Every value comes from a
     * DoubleCheck-wrapped singleton provider, so the first request builds the object and its
     * dependencies. For example, bindUserServiceProvider.get() runs SwitchingProvider id 0. That
     * builds DatabaseCenter (id 1), then LoginApi (id 2), which first builds Retrofit (id 3), then
     * UserInfoApi (id 4) and DeviceApi (id 5). Later injections receive the same cached objects.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectUserService(instance, singletonCImpl.bindUserServiceProvider.get());
      MainActivity_MembersInjector.injectDeviceService(instance, singletonCImpl.bindDeviceServiceProvider.get());
      // Requesting the outline-exercise service pulls the deepest chain in the graph. Id 8 needs
      // ExerciseRecordService (id 9). Id 9 needs ExerciseService (id 10), which needs
      // DeviceDataService (id 11) and LocationService (id 12). UserService and DeviceService are
      // reused here because the two lines above already cached them.
      MainActivity_MembersInjector.injectOutLineExerciseService(instance, singletonCImpl.bindOutLineExerciseServiceProvider.get());
      MainActivity_MembersInjector.injectDeviceRecordService(instance, singletonCImpl.bindDeviceRecordServiceProvider.get());
      MainActivity_MembersInjector.injectExerciseRecordListService(instance, singletonCImpl.bindExerciseRecordListServiceProvider.get());
      MainActivity_MembersInjector.injectExerciseService(instance, singletonCImpl.bindExerciseServiceProvider.get());
      // This is the same BleCenter instance that DeviceServiceImpl received during the
      // device-service line above, because provideBleCenterProvider caches its first result.
      MainActivity_MembersInjector.injectBleCenter(instance, singletonCImpl.provideBleCenterProvider.get());
      MainActivity_MembersInjector.injectFileService(instance, singletonCImpl.bindFileServiceProvider.get());
      return instance;
    }

    /**
     * Holds the class-name strings used as keys by getViewModelKeys(). ViewModelCImpl has its own
     * nested class with the same name and the same 47 strings. The two are separate classes, so a
     * key changed in one must be changed in the other.
     */
    private static final class LazyClassKeyProvider {
      /**
       * Each constant must equal Class.getName() of the class it stands for, such as
       * "com.dallanex.cxxfit.ui.login.LoginMainScreenViewModel". Matching in LazyClassKeyMap is
       * done on this string.
       */
      static String com_dallanex_cxxfit_di_ServiceViewModelModule = "com.dallanex.cxxfit.di.ServiceViewModelModule";

      static String com_dallanex_cxxfit_ui_base_DynamicLineViewViewModel = "com.dallanex.cxxfit.ui.base.DynamicLineViewViewModel";

      static String com_dallanex_cxxfit_ui_login_ForgetPasswordScreenViewModel = "com.dallanex.cxxfit.ui.login.ForgetPasswordScreenViewModel";

      static String com_dallanex_cxxfit_ui_login_LoginMainScreenViewModel = "com.dallanex.cxxfit.ui.login.LoginMainScreenViewModel";

      static String com_dallanex_cxxfit_ui_login_NormalWebViewViewModel = "com.dallanex.cxxfit.ui.login.NormalWebViewViewModel";

      static String com_dallanex_cxxfit_ui_login_RegisterScreenViewModel = "com.dallanex.cxxfit.ui.login.RegisterScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_HomeContainerViewModel = "com.dallanex.cxxfit.ui.main.HomeContainerViewModel";

      static String com_dallanex_cxxfit_ui_main_device_DeviceScreenViewModel = "com.dallanex.cxxfit.ui.main.device.DeviceScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_device_view_HeartRateViewModel = "com.dallanex.cxxfit.ui.main.device.view.HeartRateViewModel";

      static String com_dallanex_cxxfit_ui_main_exercise_ExerciseDataCardSettingScreenViewModel = "com.dallanex.cxxfit.ui.main.exercise.ExerciseDataCardSettingScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_exercise_ExerciseScreenViewModel = "com.dallanex.cxxfit.ui.main.exercise.ExerciseScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_exercise_ExerciseSettingScreenViewModel = "com.dallanex.cxxfit.ui.main.exercise.ExerciseSettingScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_exercise_ExerciseTypeSelectedScreenViewModel = "com.dallanex.cxxfit.ui.main.exercise.ExerciseTypeSelectedScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_exercise_HeartRateDataSourceViewModel = "com.dallanex.cxxfit.ui.main.exercise.HeartRateDataSourceViewModel";

      static String com_dallanex_cxxfit_ui_main_exercise_PpgLineViewModel = "com.dallanex.cxxfit.ui.main.exercise.PpgLineViewModel";

      static String com_dallanex_cxxfit_ui_main_health_HealthScreenViewModel = "com.dallanex.cxxfit.ui.main.health.HealthScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_AccountManageViewModel = "com.dallanex.cxxfit.ui.main.mine.AccountManageViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_BindEmailScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.BindEmailScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_BindPhoneScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.BindPhoneScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_ChangePasswordScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.ChangePasswordScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_HeartRateRangeScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.HeartRateRangeScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_MineScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.MineScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_TestBaiduLocationViewModel = "com.dallanex.cxxfit.ui.main.mine.TestBaiduLocationViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_UserInfoEditScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.UserInfoEditScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_WriteOffAccountScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.WriteOffAccountScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_record_RecordDetailScreenViewModel = "com.dallanex.cxxfit.ui.main.record.RecordDetailScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_record_RecordScreenViewModel = "com.dallanex.cxxfit.ui.main.record.RecordScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartAltitudeViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartAltitudeViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartBreatheViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartBreatheViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartHeartRateViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHeartRateViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartHrvViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHrvViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartRRIViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartRRIViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartSpeedViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartSpeedViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartStrideViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartStrideViewModel";

      static String com_dallanex_cxxfit_ui_module_datasource_DataSourceScreenViewModel = "com.dallanex.cxxfit.ui.module.datasource.DataSourceScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_datasource_DataSourceSelectedDeviceScreenViewModel = "com.dallanex.cxxfit.ui.module.datasource.DataSourceSelectedDeviceScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_exercising_ExercisingDataTypeScreenViewModel = "com.dallanex.cxxfit.ui.module.exercising.ExercisingDataTypeScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_exercising_ExercisingReadyScreenViewModel = "com.dallanex.cxxfit.ui.module.exercising.ExercisingReadyScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_exercising_ExercisingScreenViewModel = "com.dallanex.cxxfit.ui.module.exercising.ExercisingScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_heartrate_HeartRateBloodOxygenScreenViewModel = "com.dallanex.cxxfit.ui.module.heartrate.HeartRateBloodOxygenScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_heartrate_HeartRateSettingScreenViewModel = "com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_heartrate_HrWorkModelSettingScreenViewModel = "com.dallanex.cxxfit.ui.module.heartrate.HrWorkModelSettingScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_hrvrecord_HRVRecordScreenViewModel = "com.dallanex.cxxfit.ui.module.hrvrecord.HRVRecordScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_hrvtest_HRVTestViewModel = "com.dallanex.cxxfit.ui.module.hrvtest.HRVTestViewModel";

      static String com_dallanex_cxxfit_ui_module_ota_OTAScreenViewModel = "com.dallanex.cxxfit.ui.module.ota.OTAScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_scan_ScanDeviceScreenViewModel = "com.dallanex.cxxfit.ui.module.scan.ScanDeviceScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_test_TestScreenViewModel = "com.dallanex.cxxfit.ui.module.test.TestScreenViewModel";

      ServiceViewModelModule serviceViewModelModule;

      DynamicLineViewViewModel dynamicLineViewViewModel;

      ForgetPasswordScreenViewModel forgetPasswordScreenViewModel;

      LoginMainScreenViewModel loginMainScreenViewModel;

      NormalWebViewViewModel normalWebViewViewModel;

      RegisterScreenViewModel registerScreenViewModel;

      HomeContainerViewModel homeContainerViewModel;

      DeviceScreenViewModel deviceScreenViewModel;

      HeartRateViewModel heartRateViewModel;

      ExerciseDataCardSettingScreenViewModel exerciseDataCardSettingScreenViewModel;

      ExerciseScreenViewModel exerciseScreenViewModel;

      ExerciseSettingScreenViewModel exerciseSettingScreenViewModel;

      ExerciseTypeSelectedScreenViewModel exerciseTypeSelectedScreenViewModel;

      PpgLineViewModel ppgLineViewModel;

      HealthScreenViewModel healthScreenViewModel;

      AccountManageViewModel accountManageViewModel;

      BindEmailScreenViewModel bindEmailScreenViewModel;

      BindPhoneScreenViewModel bindPhoneScreenViewModel;

      ChangePasswordScreenViewModel changePasswordScreenViewModel;

      HeartRateRangeScreenViewModel heartRateRangeScreenViewModel;

      MineScreenViewModel mineScreenViewModel;

      TestBaiduLocationViewModel testBaiduLocationViewModel;

      UserInfoEditScreenViewModel userInfoEditScreenViewModel;

      WriteOffAccountScreenViewModel writeOffAccountScreenViewModel;

      RecordDetailScreenViewModel recordDetailScreenViewModel;

      RecordScreenViewModel recordScreenViewModel;

      RecordDetailChartAltitudeViewModel recordDetailChartAltitudeViewModel;

      RecordDetailChartBreatheViewModel recordDetailChartBreatheViewModel;

      RecordDetailChartHeartRateViewModel recordDetailChartHeartRateViewModel;

      RecordDetailChartHrvViewModel recordDetailChartHrvViewModel;

      RecordDetailChartRRIViewModel recordDetailChartRRIViewModel;

      RecordDetailChartSpeedViewModel recordDetailChartSpeedViewModel;

      RecordDetailChartStrideViewModel recordDetailChartStrideViewModel;

      DataSourceScreenViewModel dataSourceScreenViewModel;

      DataSourceSelectedDeviceScreenViewModel dataSourceSelectedDeviceScreenViewModel;

      ExercisingDataTypeScreenViewModel exercisingDataTypeScreenViewModel;

      ExercisingReadyScreenViewModel exercisingReadyScreenViewModel;

      ExercisingScreenViewModel exercisingScreenViewModel;

      HeartRateBloodOxygenScreenViewModel heartRateBloodOxygenScreenViewModel;

      HeartRateSettingScreenViewModel heartRateSettingScreenViewModel;

      HrWorkModelSettingScreenViewModel hrWorkModelSettingScreenViewModel;

      HRVRecordScreenViewModel hRVRecordScreenViewModel;

      HRVTestViewModel hRVTestViewModel;

      OTAScreenViewModel oTAScreenViewModel;

      ScanDeviceScreenViewModel scanDeviceScreenViewModel;

      TestScreenViewModel testScreenViewModel;
    }
  }

  // Per-ViewModel component. Its constructor creates one SwitchingProvider for each ViewModel
  // class, ids 0 to 46, and none is wrapped in DoubleCheck. Every get() therefore constructs a new
  // ViewModel, while the services passed in are SingletonCImpl's cached singletons. Callers reach
  // a provider by class name through getHiltViewModelMap().
  private static final class ViewModelCImpl extends MainApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each field below holds the provider for one ViewModel class. The field name, its id in
     * initialize() and its case in SwitchingProvider.get() must stay in step.
     */
    private Provider<AccountManageViewModel> accountManageViewModelProvider;

    private Provider<BindEmailScreenViewModel> bindEmailScreenViewModelProvider;

    private Provider<BindPhoneScreenViewModel> bindPhoneScreenViewModelProvider;

    private Provider<ChangePasswordScreenViewModel> changePasswordScreenViewModelProvider;

    private Provider<DataSourceScreenViewModel> dataSourceScreenViewModelProvider;

    private Provider<DataSourceSelectedDeviceScreenViewModel> dataSourceSelectedDeviceScreenViewModelProvider;

    private Provider<DeviceScreenViewModel> deviceScreenViewModelProvider;

    private Provider<DynamicLineViewViewModel> dynamicLineViewViewModelProvider;

    private Provider<ExerciseDataCardSettingScreenViewModel> exerciseDataCardSettingScreenViewModelProvider;

    private Provider<ExerciseScreenViewModel> exerciseScreenViewModelProvider;

    private Provider<ExerciseSettingScreenViewModel> exerciseSettingScreenViewModelProvider;

    private Provider<ExerciseTypeSelectedScreenViewModel> exerciseTypeSelectedScreenViewModelProvider;

    private Provider<ExercisingDataTypeScreenViewModel> exercisingDataTypeScreenViewModelProvider;

    private Provider<ExercisingReadyScreenViewModel> exercisingReadyScreenViewModelProvider;

    private Provider<ExercisingScreenViewModel> exercisingScreenViewModelProvider;

    private Provider<ForgetPasswordScreenViewModel> forgetPasswordScreenViewModelProvider;

    private Provider<HRVRecordScreenViewModel> hRVRecordScreenViewModelProvider;

    private Provider<HRVTestViewModel> hRVTestViewModelProvider;

    private Provider<HealthScreenViewModel> healthScreenViewModelProvider;

    private Provider<HeartRateBloodOxygenScreenViewModel> heartRateBloodOxygenScreenViewModelProvider;

    /**
     * Declared as a raw Provider, unlike its neighbours. It is filled with id 20, whose case
     * builds the ViewModel through HeartRateDataSourceViewModel_Factory.newInstance rather than a
     * direct constructor call.
     */
    private Provider heartRateDataSourceViewModelProvider;

    private Provider<HeartRateRangeScreenViewModel> heartRateRangeScreenViewModelProvider;

    private Provider<HeartRateSettingScreenViewModel> heartRateSettingScreenViewModelProvider;

    private Provider<HeartRateViewModel> heartRateViewModelProvider;

    private Provider<HomeContainerViewModel> homeContainerViewModelProvider;

    private Provider<HrWorkModelSettingScreenViewModel> hrWorkModelSettingScreenViewModelProvider;

    private Provider<LoginMainScreenViewModel> loginMainScreenViewModelProvider;

    private Provider<MineScreenViewModel> mineScreenViewModelProvider;

    private Provider<NormalWebViewViewModel> normalWebViewViewModelProvider;

    private Provider<OTAScreenViewModel> oTAScreenViewModelProvider;

    private Provider<PpgLineViewModel> ppgLineViewModelProvider;

    private Provider<RecordDetailChartAltitudeViewModel> recordDetailChartAltitudeViewModelProvider;

    private Provider<RecordDetailChartBreatheViewModel> recordDetailChartBreatheViewModelProvider;

    private Provider<RecordDetailChartHeartRateViewModel> recordDetailChartHeartRateViewModelProvider;

    private Provider<RecordDetailChartHrvViewModel> recordDetailChartHrvViewModelProvider;

    private Provider<RecordDetailChartRRIViewModel> recordDetailChartRRIViewModelProvider;

    private Provider<RecordDetailChartSpeedViewModel> recordDetailChartSpeedViewModelProvider;

    private Provider<RecordDetailChartStrideViewModel> recordDetailChartStrideViewModelProvider;

    private Provider<RecordDetailScreenViewModel> recordDetailScreenViewModelProvider;

    private Provider<RecordScreenViewModel> recordScreenViewModelProvider;

    private Provider<RegisterScreenViewModel> registerScreenViewModelProvider;

    private Provider<ScanDeviceScreenViewModel> scanDeviceScreenViewModelProvider;

    private Provider<ServiceViewModelModule> serviceViewModelModuleProvider;

    private Provider<TestBaiduLocationViewModel> testBaiduLocationViewModelProvider;

    private Provider<TestScreenViewModel> testScreenViewModelProvider;

    private Provider<UserInfoEditScreenViewModel> userInfoEditScreenViewModelProvider;

    private Provider<WriteOffAccountScreenViewModel> writeOffAccountScreenViewModelProvider;

    /**
     * Stores the parent components before calling initialize(). Each SwitchingProvider created
     * there captures singletonCImpl and activityRetainedCImpl from these fields. With the order
     * reversed, the providers would hold null parents and their first get() would throw
     * NullPointerException.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Assigns all 47 ViewModel providers without constructing any ViewModel. The last argument is
     * the case label in SwitchingProvider.get(). For example, accountManageViewModelProvider gets
     * 0, and case 0 builds AccountManageViewModel with the cached UserService.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids follow the same order as the map entries in getHiltViewModelMap(). They start at 0
      // here and end at 46 with WriteOffAccountScreenViewModel.
      this.accountManageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.bindEmailScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.bindPhoneScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.changePasswordScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.dataSourceScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.dataSourceSelectedDeviceScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.deviceScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.dynamicLineViewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.exerciseDataCardSettingScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.exerciseScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.exerciseSettingScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.exerciseTypeSelectedScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.exercisingDataTypeScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.exercisingReadyScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.exercisingScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.forgetPasswordScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.hRVRecordScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.hRVTestViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.healthScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.heartRateBloodOxygenScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      // Id 20 fills the raw-typed provider; its case builds through
      // HeartRateDataSourceViewModel_Factory instead of calling new.
      this.heartRateDataSourceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.heartRateRangeScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.heartRateSettingScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.heartRateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.homeContainerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.hrWorkModelSettingScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.loginMainScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.mineScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.normalWebViewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.oTAScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.ppgLineViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.recordDetailChartAltitudeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.recordDetailChartBreatheViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.recordDetailChartHeartRateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.recordDetailChartHrvViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.recordDetailChartRRIViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.recordDetailChartSpeedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.recordDetailChartStrideViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.recordDetailScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.recordScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.registerScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.scanDeviceScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      // Id 42 is ServiceViewModelModule. It is registered in the same map as the screen
      // ViewModels, and case 42 builds it with eleven singleton services.
      this.serviceViewModelModuleProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.testBaiduLocationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.testScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.userInfoEditScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
      // The last id is 46, so the 47 providers cover ids 0 to 46 with no gaps. A new ViewModel
      // would take 47 and needs a matching case, map entry and key string in both key classes.
      this.writeOffAccountScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
    }

    /**
     * Returns a class-keyed view over a 47-entry String-keyed map. Each value is one of the
     * providers above, cast to raw Provider so it fits the Provider<ViewModel> value type. The map
     * is rebuilt on every call, but the providers inside it are the ones created once in
     * initialize(). Asking for a class that is not listed finds no entry.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(47).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_AccountManageViewModel, ((Provider) accountManageViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_BindEmailScreenViewModel, ((Provider) bindEmailScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_BindPhoneScreenViewModel, ((Provider) bindPhoneScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_ChangePasswordScreenViewModel, ((Provider) changePasswordScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_datasource_DataSourceScreenViewModel, ((Provider) dataSourceScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_datasource_DataSourceSelectedDeviceScreenViewModel, ((Provider) dataSourceSelectedDeviceScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_device_DeviceScreenViewModel, ((Provider) deviceScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_base_DynamicLineViewViewModel, ((Provider) dynamicLineViewViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_ExerciseDataCardSettingScreenViewModel, ((Provider) exerciseDataCardSettingScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_ExerciseScreenViewModel, ((Provider) exerciseScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_ExerciseSettingScreenViewModel, ((Provider) exerciseSettingScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_ExerciseTypeSelectedScreenViewModel, ((Provider) exerciseTypeSelectedScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_exercising_ExercisingDataTypeScreenViewModel, ((Provider) exercisingDataTypeScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_exercising_ExercisingReadyScreenViewModel, ((Provider) exercisingReadyScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_exercising_ExercisingScreenViewModel, ((Provider) exercisingScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_login_ForgetPasswordScreenViewModel, ((Provider) forgetPasswordScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_hrvrecord_HRVRecordScreenViewModel, ((Provider) hRVRecordScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_hrvtest_HRVTestViewModel, ((Provider) hRVTestViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_health_HealthScreenViewModel, ((Provider) healthScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_heartrate_HeartRateBloodOxygenScreenViewModel, ((Provider) heartRateBloodOxygenScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_HeartRateDataSourceViewModel, ((Provider) heartRateDataSourceViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_HeartRateRangeScreenViewModel, ((Provider) heartRateRangeScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_heartrate_HeartRateSettingScreenViewModel, ((Provider) heartRateSettingScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_device_view_HeartRateViewModel, ((Provider) heartRateViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_HomeContainerViewModel, ((Provider) homeContainerViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_heartrate_HrWorkModelSettingScreenViewModel, ((Provider) hrWorkModelSettingScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_login_LoginMainScreenViewModel, ((Provider) loginMainScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_MineScreenViewModel, ((Provider) mineScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_login_NormalWebViewViewModel, ((Provider) normalWebViewViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_ota_OTAScreenViewModel, ((Provider) oTAScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_exercise_PpgLineViewModel, ((Provider) ppgLineViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartAltitudeViewModel, ((Provider) recordDetailChartAltitudeViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartBreatheViewModel, ((Provider) recordDetailChartBreatheViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartHeartRateViewModel, ((Provider) recordDetailChartHeartRateViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartHrvViewModel, ((Provider) recordDetailChartHrvViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartRRIViewModel, ((Provider) recordDetailChartRRIViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartSpeedViewModel, ((Provider) recordDetailChartSpeedViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartStrideViewModel, ((Provider) recordDetailChartStrideViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_RecordDetailScreenViewModel, ((Provider) recordDetailScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_record_RecordScreenViewModel, ((Provider) recordScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_login_RegisterScreenViewModel, ((Provider) registerScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_scan_ScanDeviceScreenViewModel, ((Provider) scanDeviceScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_di_ServiceViewModelModule, ((Provider) serviceViewModelModuleProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_TestBaiduLocationViewModel, ((Provider) testBaiduLocationViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_module_test_TestScreenViewModel, ((Provider) testScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_UserInfoEditScreenViewModel, ((Provider) userInfoEditScreenViewModelProvider)).put(LazyClassKeyProvider.com_dallanex_cxxfit_ui_main_mine_WriteOffAccountScreenViewModel, ((Provider) writeOffAccountScreenViewModelProvider)).build());
    }

    /**
     * The assisted-factory map is empty, so every ViewModel this component offers is created
     * through getHiltViewModelMap().
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * One provider class that can build any of the 47 ViewModels. The id fixed at construction
     * selects which constructor call get() makes.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed for the provider's lifetime. Valid values are 0 to 46; any other value reaches the
       * default branch.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Builds a new object on each call and caches nothing itself. For example, id 6 reads the
       * cached DeviceService, BleCenter and PermissionService plus the Application and passes them
       * to new DeviceScreenViewModel. Two calls therefore return two ViewModels that share those
       * three services.
       */
      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // com.dallanex.cxxfit.ui.main.mine.AccountManageViewModel 
          // AccountManageViewModel receives only the shared UserService.
          return (T) new AccountManageViewModel(singletonCImpl.bindUserServiceProvider.get());

          case 1: // com.dallanex.cxxfit.ui.main.mine.BindEmailScreenViewModel 
          // Cases 1, 2 and 3 pass the same four arguments in the same order: UserService,
          // LoginApi, UserInfoApi, then the Application.
          return (T) new BindEmailScreenViewModel(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.provideLoginApiProvider.get(), singletonCImpl.provideUserInfoApiProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 2: // com.dallanex.cxxfit.ui.main.mine.BindPhoneScreenViewModel 
          return (T) new BindPhoneScreenViewModel(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.provideLoginApiProvider.get(), singletonCImpl.provideUserInfoApiProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 3: // com.dallanex.cxxfit.ui.main.mine.ChangePasswordScreenViewModel 
          return (T) new ChangePasswordScreenViewModel(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.provideLoginApiProvider.get(), singletonCImpl.provideUserInfoApiProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 4: // com.dallanex.cxxfit.ui.module.datasource.DataSourceScreenViewModel 
          return (T) new DataSourceScreenViewModel(singletonCImpl.bindDeviceDataServiceProvider.get(), singletonCImpl.bindDeviceServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 5: // com.dallanex.cxxfit.ui.module.datasource.DataSourceSelectedDeviceScreenViewModel 
          return (T) new DataSourceSelectedDeviceScreenViewModel(singletonCImpl.bindDeviceServiceProvider.get(), singletonCImpl.bindDeviceDataServiceProvider.get(), singletonCImpl.bindUserServiceProvider.get());

          case 6: // com.dallanex.cxxfit.ui.main.device.DeviceScreenViewModel 
          return (T) new DeviceScreenViewModel(singletonCImpl.bindDeviceServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideBleCenterProvider.get(), singletonCImpl.bindPermissionServiceProvider.get());

          case 7: // com.dallanex.cxxfit.ui.base.DynamicLineViewViewModel 
          // DynamicLineViewViewModel and NormalWebViewViewModel (case 28) take no dependencies and
          // are built with no-argument constructors.
          return (T) new DynamicLineViewViewModel();

          case 8: // com.dallanex.cxxfit.ui.main.exercise.ExerciseDataCardSettingScreenViewModel 
          return (T) new ExerciseDataCardSettingScreenViewModel(singletonCImpl.bindExerciseServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 9: // com.dallanex.cxxfit.ui.main.exercise.ExerciseScreenViewModel 
          return (T) new ExerciseScreenViewModel(singletonCImpl.bindDeviceServiceProvider.get(), singletonCImpl.provideBleCenterProvider.get(), singletonCImpl.bindExerciseServiceProvider.get(), singletonCImpl.bindDeviceDataServiceProvider.get());

          case 10: // com.dallanex.cxxfit.ui.main.exercise.ExerciseSettingScreenViewModel 
          return (T) new ExerciseSettingScreenViewModel(singletonCImpl.bindExerciseServiceProvider.get());

          case 11: // com.dallanex.cxxfit.ui.main.exercise.ExerciseTypeSelectedScreenViewModel 
          return (T) new ExerciseTypeSelectedScreenViewModel(singletonCImpl.bindExerciseServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 12: // com.dallanex.cxxfit.ui.module.exercising.ExercisingDataTypeScreenViewModel 
          return (T) new ExercisingDataTypeScreenViewModel(singletonCImpl.bindExerciseServiceProvider.get(), singletonCImpl.bindDeviceDataServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 13: // com.dallanex.cxxfit.ui.module.exercising.ExercisingReadyScreenViewModel 
          return (T) new ExercisingReadyScreenViewModel(singletonCImpl.bindExerciseServiceProvider.get());

          case 14: // com.dallanex.cxxfit.ui.module.exercising.ExercisingScreenViewModel 
          // The DisposeBag is not held in a provider field. DatabaseModule's provideDisposeBag
          // runs again for every ExercisingScreenViewModel built, so each one receives whatever
          // that method returns on that call. The services beside it, by contrast, are cached.
          return (T) new ExercisingScreenViewModel(singletonCImpl.bindExerciseServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.bindLocationServiceProvider.get(), DatabaseModule_ProvideDisposeBagFactory.provideDisposeBag(singletonCImpl.databaseModule), singletonCImpl.bindSoundServiceProvider.get());

          case 15: // com.dallanex.cxxfit.ui.login.ForgetPasswordScreenViewModel 
          return (T) new ForgetPasswordScreenViewModel(singletonCImpl.provideLoginApiProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 16: // com.dallanex.cxxfit.ui.module.hrvrecord.HRVRecordScreenViewModel 
          // HRVRecordScreenViewModel takes six dependencies in this order: DatabaseCenter,
          // UserService, DeviceService, Application, DeviceRecordService, FileService. The
          // constructor's parameter order must match.
          return (T) new HRVRecordScreenViewModel(singletonCImpl.provideUserInfoDaoProvider.get(), singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindDeviceServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.bindDeviceRecordServiceProvider.get(), singletonCImpl.bindFileServiceProvider.get());

          case 17: // com.dallanex.cxxfit.ui.module.hrvtest.HRVTestViewModel 
          return (T) new HRVTestViewModel(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindDeviceRecordServiceProvider.get(), singletonCImpl.provideUserInfoDaoProvider.get());

          case 18: // com.dallanex.cxxfit.ui.main.health.HealthScreenViewModel 
          return (T) new HealthScreenViewModel(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindDeviceRecordServiceProvider.get(), singletonCImpl.provideUserInfoDaoProvider.get(), singletonCImpl.bindDeviceServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.bindExerciseRecordListServiceProvider.get());

          case 19: // com.dallanex.cxxfit.ui.module.heartrate.HeartRateBloodOxygenScreenViewModel 
          return (T) new HeartRateBloodOxygenScreenViewModel(singletonCImpl.provideUserInfoDaoProvider.get(), singletonCImpl.bindUserServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.bindDeviceRecordServiceProvider.get());

          case 20: // com.dallanex.cxxfit.ui.main.exercise.HeartRateDataSourceViewModel 
          // Built through the factory class's static newInstance, with the cached ExerciseService
          // as its only argument.
          return (T) HeartRateDataSourceViewModel_Factory.newInstance(singletonCImpl.bindExerciseServiceProvider.get());

          case 21: // com.dallanex.cxxfit.ui.main.mine.HeartRateRangeScreenViewModel 
          return (T) new HeartRateRangeScreenViewModel(singletonCImpl.bindUserServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 22: // com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel 
          return (T) new HeartRateSettingScreenViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindDeviceServiceProvider.get());

          case 23: // com.dallanex.cxxfit.ui.main.device.view.HeartRateViewModel 
          return (T) new HeartRateViewModel(singletonCImpl.provideBleCenterProvider.get(), singletonCImpl.bindUserServiceProvider.get());

          case 24: // com.dallanex.cxxfit.ui.main.HomeContainerViewModel 
          return (T) new HomeContainerViewModel(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.provideBleCenterProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 25: // com.dallanex.cxxfit.ui.module.heartrate.HrWorkModelSettingScreenViewModel 
          return (T) new HrWorkModelSettingScreenViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 26: // com.dallanex.cxxfit.ui.login.LoginMainScreenViewModel 
          return (T) new LoginMainScreenViewModel(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.provideLoginApiProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 27: // com.dallanex.cxxfit.ui.main.mine.MineScreenViewModel 
          return (T) new MineScreenViewModel(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.provideDeviceApiProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 28: // com.dallanex.cxxfit.ui.login.NormalWebViewViewModel 
          return (T) new NormalWebViewViewModel();

          case 29: // com.dallanex.cxxfit.ui.module.ota.OTAScreenViewModel 
          return (T) new OTAScreenViewModel(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.provideDownloadApiProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 30: // com.dallanex.cxxfit.ui.main.exercise.PpgLineViewModel 
          return (T) new PpgLineViewModel(singletonCImpl.bindExerciseServiceProvider.get());

          case 31: // com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartAltitudeViewModel 
          // Cases 31 to 37, the seven record-detail chart ViewModels, each take only the
          // Application.
          return (T) new RecordDetailChartAltitudeViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 32: // com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartBreatheViewModel 
          return (T) new RecordDetailChartBreatheViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 33: // com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHeartRateViewModel 
          return (T) new RecordDetailChartHeartRateViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 34: // com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHrvViewModel 
          return (T) new RecordDetailChartHrvViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 35: // com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartRRIViewModel 
          return (T) new RecordDetailChartRRIViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 36: // com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartSpeedViewModel 
          return (T) new RecordDetailChartSpeedViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 37: // com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartStrideViewModel 
          return (T) new RecordDetailChartStrideViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 38: // com.dallanex.cxxfit.ui.main.record.RecordDetailScreenViewModel 
          // provideJson is called afresh for each RecordDetailScreenViewModel, the same uncached
          // pattern as the DisposeBag in case 14. ExerciseRecordServiceImpl gets its own separate
          // result from that method.
          return (T) new RecordDetailScreenViewModel(singletonCImpl.bindFileServiceProvider.get(), singletonCImpl.provideDownloadApiProvider.get(), DatabaseModule_ProvideJsonFactory.provideJson(singletonCImpl.databaseModule), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.bindUserServiceProvider.get());

          case 39: // com.dallanex.cxxfit.ui.main.record.RecordScreenViewModel 
          return (T) new RecordScreenViewModel(singletonCImpl.bindExerciseRecordListServiceProvider.get(), singletonCImpl.bindExerciseServiceProvider.get());

          case 40: // com.dallanex.cxxfit.ui.login.RegisterScreenViewModel 
          return (T) new RegisterScreenViewModel(singletonCImpl.provideLoginApiProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 41: // com.dallanex.cxxfit.ui.module.scan.ScanDeviceScreenViewModel 
          return (T) new ScanDeviceScreenViewModel(singletonCImpl.provideBleCenterProvider.get(), singletonCImpl.bindDeviceServiceProvider.get(), singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindPermissionServiceProvider.get());

          case 42: // com.dallanex.cxxfit.di.ServiceViewModelModule 
          // ServiceViewModelModule receives eleven singleton services. Constructing it forces each
          // of them, and everything they depend on, into existence. The first request for this key
          // can thus build most of the singleton graph at once: of ids 0 to 19 in SingletonCImpl,
          // only SoundServiceImpl and DownloadApi stay unbuilt.
          return (T) new ServiceViewModelModule(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindDeviceServiceProvider.get(), singletonCImpl.bindLocationServiceProvider.get(), singletonCImpl.bindDeviceDataServiceProvider.get(), singletonCImpl.bindExerciseServiceProvider.get(), singletonCImpl.bindFileServiceProvider.get(), singletonCImpl.bindExerciseRecordServiceProvider.get(), singletonCImpl.bindOutLineExerciseServiceProvider.get(), singletonCImpl.bindExerciseRecordListServiceProvider.get(), singletonCImpl.bindDeviceRecordServiceProvider.get(), singletonCImpl.bindPermissionServiceProvider.get());

          case 43: // com.dallanex.cxxfit.ui.main.mine.TestBaiduLocationViewModel 
          return (T) new TestBaiduLocationViewModel(singletonCImpl.bindLocationServiceProvider.get());

          case 44: // com.dallanex.cxxfit.ui.module.test.TestScreenViewModel 
          return (T) new TestScreenViewModel(singletonCImpl.bindFileServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 45: // com.dallanex.cxxfit.ui.main.mine.UserInfoEditScreenViewModel 
          return (T) new UserInfoEditScreenViewModel(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.provideUserInfoApiProvider.get(), singletonCImpl.bindFileServiceProvider.get());

          case 46: // com.dallanex.cxxfit.ui.main.mine.WriteOffAccountScreenViewModel 
          return (T) new WriteOffAccountScreenViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideLoginApiProvider.get(), singletonCImpl.provideUserInfoApiProvider.get(), singletonCImpl.bindUserServiceProvider.get());

          // Reached only for an id outside 0 to 46. It throws AssertionError carrying that id; for
          // example, a provider created with 47 fails on its first get().
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Second copy of the key strings, used by getHiltViewModelMap(). Its constants are declared in
     * a different order from ActivityCImpl's copy, which does not matter because lookups compare
     * string values. Each string must still equal the one in the other copy and the real class
     * name.
     */
    private static final class LazyClassKeyProvider {
      static String com_dallanex_cxxfit_ui_main_exercise_HeartRateDataSourceViewModel = "com.dallanex.cxxfit.ui.main.exercise.HeartRateDataSourceViewModel";

      static String com_dallanex_cxxfit_ui_login_RegisterScreenViewModel = "com.dallanex.cxxfit.ui.login.RegisterScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartAltitudeViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartAltitudeViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_WriteOffAccountScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.WriteOffAccountScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_BindPhoneScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.BindPhoneScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_scan_ScanDeviceScreenViewModel = "com.dallanex.cxxfit.ui.module.scan.ScanDeviceScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_hrvrecord_HRVRecordScreenViewModel = "com.dallanex.cxxfit.ui.module.hrvrecord.HRVRecordScreenViewModel";

      static String com_dallanex_cxxfit_ui_login_LoginMainScreenViewModel = "com.dallanex.cxxfit.ui.login.LoginMainScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_device_DeviceScreenViewModel = "com.dallanex.cxxfit.ui.main.device.DeviceScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_exercising_ExercisingDataTypeScreenViewModel = "com.dallanex.cxxfit.ui.module.exercising.ExercisingDataTypeScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_hrvtest_HRVTestViewModel = "com.dallanex.cxxfit.ui.module.hrvtest.HRVTestViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartSpeedViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartSpeedViewModel";

      static String com_dallanex_cxxfit_ui_base_DynamicLineViewViewModel = "com.dallanex.cxxfit.ui.base.DynamicLineViewViewModel";

      static String com_dallanex_cxxfit_ui_main_device_view_HeartRateViewModel = "com.dallanex.cxxfit.ui.main.device.view.HeartRateViewModel";

      static String com_dallanex_cxxfit_ui_module_exercising_ExercisingReadyScreenViewModel = "com.dallanex.cxxfit.ui.module.exercising.ExercisingReadyScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_heartrate_HrWorkModelSettingScreenViewModel = "com.dallanex.cxxfit.ui.module.heartrate.HrWorkModelSettingScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_heartrate_HeartRateSettingScreenViewModel = "com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_exercise_PpgLineViewModel = "com.dallanex.cxxfit.ui.main.exercise.PpgLineViewModel";

      static String com_dallanex_cxxfit_ui_main_exercise_ExerciseTypeSelectedScreenViewModel = "com.dallanex.cxxfit.ui.main.exercise.ExerciseTypeSelectedScreenViewModel";

      static String com_dallanex_cxxfit_ui_login_ForgetPasswordScreenViewModel = "com.dallanex.cxxfit.ui.login.ForgetPasswordScreenViewModel";

      static String com_dallanex_cxxfit_ui_login_NormalWebViewViewModel = "com.dallanex.cxxfit.ui.login.NormalWebViewViewModel";

      static String com_dallanex_cxxfit_ui_module_test_TestScreenViewModel = "com.dallanex.cxxfit.ui.module.test.TestScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_AccountManageViewModel = "com.dallanex.cxxfit.ui.main.mine.AccountManageViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_HeartRateRangeScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.HeartRateRangeScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_UserInfoEditScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.UserInfoEditScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_health_HealthScreenViewModel = "com.dallanex.cxxfit.ui.main.health.HealthScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_exercise_ExerciseSettingScreenViewModel = "com.dallanex.cxxfit.ui.main.exercise.ExerciseSettingScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_exercising_ExercisingScreenViewModel = "com.dallanex.cxxfit.ui.module.exercising.ExercisingScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_record_RecordDetailScreenViewModel = "com.dallanex.cxxfit.ui.main.record.RecordDetailScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_BindEmailScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.BindEmailScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_record_RecordScreenViewModel = "com.dallanex.cxxfit.ui.main.record.RecordScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_datasource_DataSourceScreenViewModel = "com.dallanex.cxxfit.ui.module.datasource.DataSourceScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_ota_OTAScreenViewModel = "com.dallanex.cxxfit.ui.module.ota.OTAScreenViewModel";

      static String com_dallanex_cxxfit_ui_module_heartrate_HeartRateBloodOxygenScreenViewModel = "com.dallanex.cxxfit.ui.module.heartrate.HeartRateBloodOxygenScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartBreatheViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartBreatheViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartHrvViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHrvViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartHeartRateViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHeartRateViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartStrideViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartStrideViewModel";

      static String com_dallanex_cxxfit_ui_main_record_chart_RecordDetailChartRRIViewModel = "com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartRRIViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_TestBaiduLocationViewModel = "com.dallanex.cxxfit.ui.main.mine.TestBaiduLocationViewModel";

      static String com_dallanex_cxxfit_ui_module_datasource_DataSourceSelectedDeviceScreenViewModel = "com.dallanex.cxxfit.ui.module.datasource.DataSourceSelectedDeviceScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_MineScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.MineScreenViewModel";

      static String com_dallanex_cxxfit_di_ServiceViewModelModule = "com.dallanex.cxxfit.di.ServiceViewModelModule";

      static String com_dallanex_cxxfit_ui_main_HomeContainerViewModel = "com.dallanex.cxxfit.ui.main.HomeContainerViewModel";

      static String com_dallanex_cxxfit_ui_main_exercise_ExerciseDataCardSettingScreenViewModel = "com.dallanex.cxxfit.ui.main.exercise.ExerciseDataCardSettingScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_exercise_ExerciseScreenViewModel = "com.dallanex.cxxfit.ui.main.exercise.ExerciseScreenViewModel";

      static String com_dallanex_cxxfit_ui_main_mine_ChangePasswordScreenViewModel = "com.dallanex.cxxfit.ui.main.mine.ChangePasswordScreenViewModel";

      DynamicLineViewViewModel dynamicLineViewViewModel;

      ExerciseSettingScreenViewModel exerciseSettingScreenViewModel;

      UserInfoEditScreenViewModel userInfoEditScreenViewModel;

      TestScreenViewModel testScreenViewModel;

      RecordScreenViewModel recordScreenViewModel;

      HeartRateViewModel heartRateViewModel;

      ExerciseScreenViewModel exerciseScreenViewModel;

      RegisterScreenViewModel registerScreenViewModel;

      HomeContainerViewModel homeContainerViewModel;

      RecordDetailChartStrideViewModel recordDetailChartStrideViewModel;

      ExercisingScreenViewModel exercisingScreenViewModel;

      RecordDetailChartHrvViewModel recordDetailChartHrvViewModel;

      RecordDetailChartBreatheViewModel recordDetailChartBreatheViewModel;

      AccountManageViewModel accountManageViewModel;

      ExercisingDataTypeScreenViewModel exercisingDataTypeScreenViewModel;

      BindPhoneScreenViewModel bindPhoneScreenViewModel;

      HeartRateRangeScreenViewModel heartRateRangeScreenViewModel;

      OTAScreenViewModel oTAScreenViewModel;

      HeartRateBloodOxygenScreenViewModel heartRateBloodOxygenScreenViewModel;

      RecordDetailChartSpeedViewModel recordDetailChartSpeedViewModel;

      HealthScreenViewModel healthScreenViewModel;

      DataSourceSelectedDeviceScreenViewModel dataSourceSelectedDeviceScreenViewModel;

      ExerciseDataCardSettingScreenViewModel exerciseDataCardSettingScreenViewModel;

      RecordDetailChartAltitudeViewModel recordDetailChartAltitudeViewModel;

      LoginMainScreenViewModel loginMainScreenViewModel;

      ScanDeviceScreenViewModel scanDeviceScreenViewModel;

      TestBaiduLocationViewModel testBaiduLocationViewModel;

      ExerciseTypeSelectedScreenViewModel exerciseTypeSelectedScreenViewModel;

      BindEmailScreenViewModel bindEmailScreenViewModel;

      RecordDetailScreenViewModel recordDetailScreenViewModel;

      WriteOffAccountScreenViewModel writeOffAccountScreenViewModel;

      RecordDetailChartRRIViewModel recordDetailChartRRIViewModel;

      DeviceScreenViewModel deviceScreenViewModel;

      HeartRateSettingScreenViewModel heartRateSettingScreenViewModel;

      MineScreenViewModel mineScreenViewModel;

      HRVTestViewModel hRVTestViewModel;

      NormalWebViewViewModel normalWebViewViewModel;

      HrWorkModelSettingScreenViewModel hrWorkModelSettingScreenViewModel;

      PpgLineViewModel ppgLineViewModel;

      ExercisingReadyScreenViewModel exercisingReadyScreenViewModel;

      DataSourceScreenViewModel dataSourceScreenViewModel;

      ServiceViewModelModule serviceViewModelModule;

      ForgetPasswordScreenViewModel forgetPasswordScreenViewModel;

      HRVRecordScreenViewModel hRVRecordScreenViewModel;
    }
  }

  // Component holding the singleton reference and one cached ActivityRetainedLifecycle. It creates
  // activity components and is the retained parent that ActivityCImpl passes to each
  // ViewModelCBuilder.
  private static final class ActivityRetainedCImpl extends MainApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Runs after singletonCImpl is set, because the SwitchingProvider created there captures
      // that field.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck caches the first lifecycle. getActivityRetainedLifecycle() therefore returns
      // one object for the lifetime of this component instead of a new one per call.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new ActivityCBuilder on each call. Every activity component built from it shares
      // this retained component and its lifecycle object.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle, and later calls return that same object.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switch scheme as the other providers, with only id 0 defined.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Delegates to the lifecycle module's static factory; the DoubleCheck wrapper in
          // initialize() is what limits the result to one per component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Component for one Android Service. Its only work here is member injection of
  // BleForegroundService with singleton objects.
  private static final class ServiceCImpl extends MainApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectBleForegroundService(BleForegroundService bleForegroundService) {
      injectBleForegroundService2(bleForegroundService);
    }

    /**
     * Sets DeviceService before BleCenter. Both come from cached providers, so the service gets
     * the same DeviceService and BleCenter objects that MainActivity receives.
     */
    private BleForegroundService injectBleForegroundService2(BleForegroundService instance) {
      BleForegroundService_MembersInjector.injectDeviceService(instance, singletonCImpl.bindDeviceServiceProvider.get());
      BleForegroundService_MembersInjector.injectBleCenter(instance, singletonCImpl.provideBleCenterProvider.get());
      return instance;
    }
  }

  // Root component. It stores the four modules, creates every application-wide provider in
  // initialize(), and is the parent of the retained-activity and service components. Each
  // interface-typed bind*Provider wraps an uncached implementation provider in DoubleCheck, so one
  // implementation object exists per interface for the life of this component.
  private static final class SingletonCImpl extends MainApplication_HiltComponents.SingletonC {
    private final ApiModule apiModule;

    private final ApplicationContextModule applicationContextModule;

    private final BleModule bleModule;

    private final DatabaseModule databaseModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Caches the DatabaseCenter made by DatabaseModule. It is shared by UserServiceImpl,
     * DeviceServiceImpl, ExerciseRecordServiceImpl, ExerciseServiceImpl, DeviceRecordServiceImpl
     * and ExerciseRecordListServiceImpl, and by four ViewModels.
     */
    private Provider<DatabaseCenter> provideUserInfoDaoProvider;

    /**
     * One Retrofit instance, created on first use. LoginApi, UserInfoApi, DeviceApi, ExerciseApi
     * and DownloadApi are all made from it, so changing the Retrofit that ApiModule provides
     * affects all five.
     */
    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<LoginApi> provideLoginApiProvider;

    private Provider<UserInfoApi> provideUserInfoApiProvider;

    private Provider<DeviceApi> provideDeviceApiProvider;

    /**
     * Uncached: get() on this field alone would build a new UserServiceImpl each time. In this
     * file it is read only to wrap it in bindUserServiceProvider, the field other code calls.
     */
    private Provider<UserServiceImpl> userServiceImplProvider;

    /**
     * The shared UserService. Consumers throughout the graph call get() on this field, which
     * returns the one UserServiceImpl built on the first request.
     */
    private Provider<UserService> bindUserServiceProvider;

    /**
     * Cached BleCenter, made by BleModule with the application Context. DeviceServiceImpl,
     * MainActivity, BleForegroundService and four ViewModels share it.
     */
    private Provider<BleCenter> provideBleCenterProvider;

    private Provider<DeviceServiceImpl> deviceServiceImplProvider;

    private Provider<DeviceService> bindDeviceServiceProvider;

    private Provider<LocationBaiduServiceImpl> locationBaiduServiceImplProvider;

    private Provider<LocationService> bindLocationServiceProvider;

    private Provider<DeviceDataServiceImpl> deviceDataServiceImplProvider;

    private Provider<DeviceDataService> bindDeviceDataServiceProvider;

    private Provider<ExerciseServiceImpl> exerciseServiceImplProvider;

    private Provider<ExerciseService> bindExerciseServiceProvider;

    private Provider<FileServiceImpl> fileServiceImplProvider;

    private Provider<FileService> bindFileServiceProvider;

    private Provider<ExerciseApi> provideExerciseApiProvider;

    private Provider<ExerciseRecordServiceImpl> exerciseRecordServiceImplProvider;

    private Provider<ExerciseRecordService> bindExerciseRecordServiceProvider;

    private Provider<OutLineExerciseServiceImpl> outLineExerciseServiceImplProvider;

    private Provider<OutLineExerciseService> bindOutLineExerciseServiceProvider;

    private Provider<DeviceRecordServiceImpl> deviceRecordServiceImplProvider;

    private Provider<DeviceRecordService> bindDeviceRecordServiceProvider;

    private Provider<ExerciseRecordListServiceImpl> exerciseRecordListServiceImplProvider;

    private Provider<ExerciseRecordListService> bindExerciseRecordListServiceProvider;

    private Provider<PermissionServiceImpl> permissionServiceImplProvider;

    private Provider<PermissionService> bindPermissionServiceProvider;

    private Provider<SoundServiceImpl> soundServiceImplProvider;

    private Provider<SoundService> bindSoundServiceProvider;

    private Provider<DownloadApi> provideDownloadApiProvider;

    /**
     * Module fields are assigned before initialize(). The switching providers read these fields at
     * get() time, so they see the supplied or defaulted modules.
     */
    private SingletonCImpl(ApiModule apiModuleParam,
        ApplicationContextModule applicationContextModuleParam, BleModule bleModuleParam,
        DatabaseModule databaseModuleParam) {
      this.apiModule = apiModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.bleModule = bleModuleParam;
      this.databaseModule = databaseModuleParam;
      initialize(apiModuleParam, applicationContextModuleParam, bleModuleParam, databaseModuleParam);

    }

    /**
     * Creates every provider but builds no objects, because each SwitchingProvider defers its work
     * to get(). The providers look up sibling fields only when get() runs, so the assignments need
     * not follow dependency order. All fields must still be set before any get(), which holds
     * because this runs inside the constructor.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApiModule apiModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final BleModule bleModuleParam, final DatabaseModule databaseModuleParam) {
      this.provideUserInfoDaoProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseCenter>(singletonCImpl, 1));
      // Retrofit (id 3) is assigned before LoginApi (id 2). Ids are only case labels and need not
      // match the assignment order.
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 3));
      this.provideLoginApiProvider = DoubleCheck.provider(new SwitchingProvider<LoginApi>(singletonCImpl, 2));
      this.provideUserInfoApiProvider = DoubleCheck.provider(new SwitchingProvider<UserInfoApi>(singletonCImpl, 4));
      this.provideDeviceApiProvider = DoubleCheck.provider(new SwitchingProvider<DeviceApi>(singletonCImpl, 5));
      // Implementation providers and their interface bindings come in pairs. The impl provider
      // builds a new object on every get(), and the bind provider beside it caches the first one.
      // The raw Provider cast lets a Provider<UserServiceImpl> stand in for a
      // Provider<UserService>.
      this.userServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 0);
      this.bindUserServiceProvider = DoubleCheck.provider((Provider) userServiceImplProvider);
      this.provideBleCenterProvider = DoubleCheck.provider(new SwitchingProvider<BleCenter>(singletonCImpl, 7));
      this.deviceServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 6);
      this.bindDeviceServiceProvider = DoubleCheck.provider((Provider) deviceServiceImplProvider);
      this.locationBaiduServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 12);
      this.bindLocationServiceProvider = DoubleCheck.provider((Provider) locationBaiduServiceImplProvider);
      this.deviceDataServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 11);
      this.bindDeviceDataServiceProvider = DoubleCheck.provider((Provider) deviceDataServiceImplProvider);
      this.exerciseServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 10);
      this.bindExerciseServiceProvider = DoubleCheck.provider((Provider) exerciseServiceImplProvider);
      this.fileServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 13);
      this.bindFileServiceProvider = DoubleCheck.provider((Provider) fileServiceImplProvider);
      // ExerciseApi is created lazily from the shared Retrofit; ExerciseRecordServiceImpl and
      // ExerciseRecordListServiceImpl take it.
      this.provideExerciseApiProvider = DoubleCheck.provider(new SwitchingProvider<ExerciseApi>(singletonCImpl, 14));
      this.exerciseRecordServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 9);
      this.bindExerciseRecordServiceProvider = DoubleCheck.provider((Provider) exerciseRecordServiceImplProvider);
      this.outLineExerciseServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 8);
      this.bindOutLineExerciseServiceProvider = DoubleCheck.provider((Provider) outLineExerciseServiceImplProvider);
      this.deviceRecordServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 15);
      this.bindDeviceRecordServiceProvider = DoubleCheck.provider((Provider) deviceRecordServiceImplProvider);
      this.exerciseRecordListServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 16);
      this.bindExerciseRecordListServiceProvider = DoubleCheck.provider((Provider) exerciseRecordListServiceImplProvider);
      this.permissionServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 17);
      this.bindPermissionServiceProvider = DoubleCheck.provider((Provider) permissionServiceImplProvider);
      this.soundServiceImplProvider = new SwitchingProvider<>(singletonCImpl, 18);
      this.bindSoundServiceProvider = DoubleCheck.provider((Provider) soundServiceImplProvider);
      // DownloadApi is the last provider assigned. In this file, OTAScreenViewModel and
      // RecordDetailScreenViewModel consume it.
      this.provideDownloadApiProvider = DoubleCheck.provider(new SwitchingProvider<DownloadApi>(singletonCImpl, 19));
    }

    /**
     * Empty: MainApplication receives no injected members from this component.
     */
    @Override
    public void injectMainApplication(MainApplication mainApplication) {
    }

    /**
     * Returns an empty set because no binding in this graph contributes a value to it.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Returns a new ActivityRetainedCBuilder on each call. Every retained component built from
      // it shares this singleton component and its cached objects.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Returns a new ServiceCBuilder on each call, one per Service instance to be injected.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Builds singleton-level objects for ids 0 to 19. Every instance of this class is wrapped in
     * DoubleCheck, either directly or through a bind field. Each case's result is therefore cached
     * per component even though get() itself caches nothing.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Dependencies are fetched through the cached provider fields, so one case may trigger
        // others. For example, case 6 calls bindUserServiceProvider.get(), which runs case 0 if
        // UserService does not exist yet. A new dependency that led back to the object being built
        // would form a loop of get() calls.
        switch (id) {
          case 0: // com.dallanex.cxxfit.service.impl.UserServiceImpl 
          // UserServiceImpl takes the DatabaseCenter, the Application, LoginApi, UserInfoApi and
          // DeviceApi. It depends on no other service, so the many services below that take
          // UserService create no loop through it.
          return (T) new UserServiceImpl(singletonCImpl.provideUserInfoDaoProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideLoginApiProvider.get(), singletonCImpl.provideUserInfoApiProvider.get(), singletonCImpl.provideDeviceApiProvider.get());

          case 1: // com.dallanex.cxxfit.base.db.DatabaseCenter 
          // DatabaseCenter comes from DatabaseModule's provideUserInfoDao. It receives the Context
          // from ApplicationContextModule, not the Application object that the services receive.
          return (T) DatabaseModule_ProvideUserInfoDaoFactory.provideUserInfoDao(singletonCImpl.databaseModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.dallanex.cxxfit.base.api.LoginApi 
          // Needs Retrofit, so the first LoginApi request also builds Retrofit through case 3 if
          // it is not cached yet.
          return (T) ApiModule_ProvideLoginApiFactory.provideLoginApi(singletonCImpl.apiModule, singletonCImpl.provideRetrofitProvider.get());

          case 3: // retrofit2.Retrofit 
          // Retrofit is built from ApiModule alone and has no other dependency in this graph.
          return (T) ApiModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.apiModule);

          case 4: // com.dallanex.cxxfit.base.api.UserInfoApi 
          // UserInfoApi, DeviceApi (case 5), ExerciseApi (case 14) and DownloadApi (case 19)
          // follow the same pattern as LoginApi, each built over the one cached Retrofit.
          return (T) ApiModule_ProvideUserInfoApiFactory.provideUserInfoApi(singletonCImpl.apiModule, singletonCImpl.provideRetrofitProvider.get());

          case 5: // com.dallanex.cxxfit.base.api.DeviceApi 
          return (T) ApiModule_ProvideDeviceApiFactory.provideDeviceApi(singletonCImpl.apiModule, singletonCImpl.provideRetrofitProvider.get());

          case 6: // com.dallanex.cxxfit.service.impl.DeviceServiceImpl 
          // DeviceServiceImpl depends on UserService and BleCenter, so the first DeviceService
          // request also builds either of those that is still missing.
          return (T) new DeviceServiceImpl(singletonCImpl.provideUserInfoDaoProvider.get(), singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.provideBleCenterProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideDeviceApiProvider.get());

          case 7: // com.dallanex.cxxfit.base.ble.BleCenter 
          // BleCenter is produced by BleModule's provideUserInfoDao with the application Context.
          return (T) BleModule_ProvideUserInfoDaoFactory.provideUserInfoDao(singletonCImpl.bleModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.dallanex.cxxfit.service.impl.OutLineExerciseServiceImpl 
          // OutLineExerciseServiceImpl needs ExerciseRecordService (case 9), which sits atop the
          // deepest chain in this switch. Case 9 needs 10; 10 needs 11 and 12; and 11 needs 12 as
          // well.
          return (T) new OutLineExerciseServiceImpl(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindDeviceServiceProvider.get(), singletonCImpl.bindExerciseRecordServiceProvider.get());

          case 9: // com.dallanex.cxxfit.service.impl.ExerciseRecordServiceImpl 
          // Takes nine arguments, among them the result of DatabaseModule's provideJson. That
          // method is called anew when this case runs rather than read from a provider field, and
          // since this case runs once per component, the service keeps that one result.
          return (T) new ExerciseRecordServiceImpl(singletonCImpl.provideUserInfoDaoProvider.get(), singletonCImpl.bindExerciseServiceProvider.get(), singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindDeviceServiceProvider.get(), singletonCImpl.bindDeviceDataServiceProvider.get(), singletonCImpl.bindFileServiceProvider.get(), singletonCImpl.provideExerciseApiProvider.get(), DatabaseModule_ProvideJsonFactory.provideJson(singletonCImpl.databaseModule), singletonCImpl.provideUserInfoApiProvider.get());

          case 10: // com.dallanex.cxxfit.service.impl.ExerciseServiceImpl 
          // ExerciseServiceImpl depends on DeviceDataService and LocationService, and both of
          // those depend on UserService; DeviceDataService also needs DeviceService.
          return (T) new ExerciseServiceImpl(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindDeviceDataServiceProvider.get(), singletonCImpl.bindLocationServiceProvider.get(), singletonCImpl.bindDeviceServiceProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideUserInfoDaoProvider.get());

          case 11: // com.dallanex.cxxfit.service.impl.DeviceDataServiceImpl 
          // DeviceDataServiceImpl takes DeviceService, UserService and LocationService, in that
          // order.
          return (T) new DeviceDataServiceImpl(singletonCImpl.bindDeviceServiceProvider.get(), singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindLocationServiceProvider.get());

          case 12: // com.dallanex.cxxfit.service.impl.LocationBaiduServiceImpl 
          // LocationBaiduServiceImpl is the implementation bound to LocationService; it needs the
          // Application and UserService.
          return (T) new LocationBaiduServiceImpl(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.bindUserServiceProvider.get());

          case 13: // com.dallanex.cxxfit.service.impl.FileServiceImpl 
          // FileServiceImpl needs only the Application; PermissionServiceImpl (case 17) and
          // SoundServiceImpl (case 18) have the same shape.
          return (T) new FileServiceImpl(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 14: // com.dallanex.cxxfit.base.api.ExerciseApi 
          return (T) ApiModule_ProvideExerciseApiFactory.provideExerciseApi(singletonCImpl.apiModule, singletonCImpl.provideRetrofitProvider.get());

          case 15: // com.dallanex.cxxfit.service.impl.DeviceRecordServiceImpl 
          // DeviceRecordServiceImpl reads the DatabaseCenter, UserService, DeviceService and
          // DeviceApi.
          return (T) new DeviceRecordServiceImpl(singletonCImpl.provideUserInfoDaoProvider.get(), singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindDeviceServiceProvider.get(), singletonCImpl.provideDeviceApiProvider.get());

          case 16: // com.dallanex.cxxfit.service.impl.ExerciseRecordListServiceImpl 
          // ExerciseRecordListServiceImpl needs ExerciseRecordService. Requesting it, as
          // MainActivity's injection does, also builds the whole chain under case 9 if it does not
          // exist yet.
          return (T) new ExerciseRecordListServiceImpl(singletonCImpl.bindUserServiceProvider.get(), singletonCImpl.bindExerciseRecordServiceProvider.get(), singletonCImpl.provideUserInfoDaoProvider.get(), singletonCImpl.provideExerciseApiProvider.get(), singletonCImpl.bindFileServiceProvider.get());

          case 17: // com.dallanex.cxxfit.service.impl.PermissionServiceImpl 
          return (T) new PermissionServiceImpl(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 18: // com.dallanex.cxxfit.service.impl.SoundServiceImpl 
          return (T) new SoundServiceImpl(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 19: // com.dallanex.cxxfit.base.api.DownloadApi 
          return (T) ApiModule_ProvideDownloadApiFactory.provideDownloadApi(singletonCImpl.apiModule, singletonCImpl.provideRetrofitProvider.get());

          // Any id outside 0 to 19 throws AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builder for per-activity components. ActivityRetainedCImpl.activityComponentBuilder() creates
  // it with the singleton and retained parents already fixed, so only the Activity is left to
  // supply.
  private static final class ActivityCBuilder implements MainApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was never called before build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builder for retained components, created by SingletonCImpl.retainedComponentBuilder(); it
  // requires a SavedStateHandleHolder before build().
  private static final class ActivityRetainedCBuilder implements MainApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException when savedStateHandleHolder(...) was not called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // Each build() creates a new ActivityRetainedCImpl, and with it a separately cached
      // ActivityRetainedLifecycle.
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }
}
