/*
 * Lays out the component hierarchy of the dependency graph. SingletonC is the root, with
 * ActivityRetainedC and ServiceC as children; ActivityRetainedC parents ActivityC and ViewModelC;
 * ActivityC parents FragmentC and ViewC; FragmentC parents ViewWithFragmentC. A parent reaches a
 * child only through a builder module in its modules list, whose @Binds maps the child's nested
 * Builder to the runtime builder interface that a manager requests. View model support is split:
 * ActivityRetainedC lists every KeyModule and ViewModelC lists the matching BindsModule, and the
 * same view model holders appear in both lists in the same order.
 */
package com.dallanex.cxxfit.app;

import com.dallanex.cxxfit.di.ApiModule;
import com.dallanex.cxxfit.di.BleModule;
import com.dallanex.cxxfit.di.DatabaseModule;
import com.dallanex.cxxfit.di.HiltWrapper_ServiceModule;
import com.dallanex.cxxfit.di.ServiceViewModelModule_HiltModules;
import com.dallanex.cxxfit.ui.base.DynamicLineViewViewModel_HiltModules;
import com.dallanex.cxxfit.ui.login.ForgetPasswordScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.login.LoginMainScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.login.NormalWebViewViewModel_HiltModules;
import com.dallanex.cxxfit.ui.login.RegisterScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.HomeContainerViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.device.DeviceScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.device.view.HeartRateViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseDataCardSettingScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseSettingScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.ExerciseTypeSelectedScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.HeartRateDataSourceViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.exercise.PpgLineViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.health.HealthScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.AccountManageViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.BindEmailScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.BindPhoneScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.ChangePasswordScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.HeartRateRangeScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.MineScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.TestBaiduLocationViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.UserInfoEditScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.mine.WriteOffAccountScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.RecordDetailScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.RecordScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartAltitudeViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartBreatheViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHeartRateViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartHrvViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartRRIViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartSpeedViewModel_HiltModules;
import com.dallanex.cxxfit.ui.main.record.chart.RecordDetailChartStrideViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.datasource.DataSourceScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.datasource.DataSourceSelectedDeviceScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.exercising.ExercisingDataTypeScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.exercising.ExercisingReadyScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.exercising.ExercisingScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateBloodOxygenScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.heartrate.HeartRateSettingScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.heartrate.HrWorkModelSettingScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.hrvrecord.HRVRecordScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.hrvtest.HRVTestViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.ota.OTAScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.scan.ScanDeviceScreenViewModel_HiltModules;
import com.dallanex.cxxfit.ui.module.test.TestScreenViewModel_HiltModules;
import com.dallanex.cxxfit.systemService.BleForegroundService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

/**
 * The component tree of MainApplication: one abstract component per Hilt scope, each naming the
 * entry points and injectors that the hilt-android runtime and the Hilt_* base classes reach
 * through EntryPoints.get. DaggerMainApplication_HiltComponents_SingletonC implements them.
 * The builder modules tie each parent to the builder of its child component.
 */
public final class MainApplication_HiltComponents {
  /**
   * Private and the class is final, so it only namespaces the nested components and modules and is
   * never instantiated.
   */
  private MainApplication_HiltComponents() {
  }

  @Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityCBuilderModule {
    /**
     * A pure alias: requesting ActivityComponentBuilder yields a new ActivityC.Builder.
     * ActivityRetainedC exposes it through ActivityComponentBuilderEntryPoint to the
     * ActivityComponentManager of each Hilt_* activity.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * This is the builder that SingletonC hands out through the retained-component builder entry
     * point; one retained component serves an activity across configuration changes.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  abstract interface FragmentCBuilderModule {
    /**
     * FragmentComponentManager reaches this builder through ActivityC's
     * FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Listed in SingletonC, not under any activity, so a service component sees singleton bindings
   * but none scoped to an activity, retained component or view model.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  abstract interface ServiceCBuilderModule {
    /**
     * ServiceComponentManager obtains this builder through SingletonC's
     * ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Listed in ActivityC; views not inside a fragment hang from the activity's component.
   */
  @Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  abstract interface ViewCBuilderModule {
    /**
     * ViewComponentManager gets this builder through ActivityC's ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  abstract interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory gets this builder from ActivityC's creator entry point. ActivityC can
     * supply it because its parent ActivityRetainedC installs this module.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Listed in FragmentC, which makes views inside a fragment children of that fragment's
   * component.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * FragmentC hands this builder out through its ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * The root: built once by Hilt_MainApplication. Gives the retained and service component
   * builders to the runtime's managers and injects MainApplication.
   */
  @Component(
      modules = {
          ApiModule.class,
          ApplicationContextModule.class,
          BleModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_ServiceModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      MainApplication_GeneratedInjector {
  }

  /**
   * Injects BleForegroundService; one per service instance.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent,
      BleForegroundService_GeneratedInjector {
    /**
     * ServiceComponentBuilder receives the Service instance before build, which makes that service
     * bindable inside its own ServiceC.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Lives as long as an activity's retained view model store. Holds the key set of every Hilt
   * view model and builds the activity and view model components.
   */
  @Subcomponent(
      modules = {
          ServiceViewModelModule_HiltModules.KeyModule.class,
          DynamicLineViewViewModel_HiltModules.KeyModule.class,
          ForgetPasswordScreenViewModel_HiltModules.KeyModule.class,
          LoginMainScreenViewModel_HiltModules.KeyModule.class,
          NormalWebViewViewModel_HiltModules.KeyModule.class,
          RegisterScreenViewModel_HiltModules.KeyModule.class,
          HomeContainerViewModel_HiltModules.KeyModule.class,
          DeviceScreenViewModel_HiltModules.KeyModule.class,
          HeartRateViewModel_HiltModules.KeyModule.class,
          ExerciseDataCardSettingScreenViewModel_HiltModules.KeyModule.class,
          ExerciseScreenViewModel_HiltModules.KeyModule.class,
          ExerciseSettingScreenViewModel_HiltModules.KeyModule.class,
          ExerciseTypeSelectedScreenViewModel_HiltModules.KeyModule.class,
          HeartRateDataSourceViewModel_HiltModules.KeyModule.class,
          PpgLineViewModel_HiltModules.KeyModule.class,
          HealthScreenViewModel_HiltModules.KeyModule.class,
          AccountManageViewModel_HiltModules.KeyModule.class,
          BindEmailScreenViewModel_HiltModules.KeyModule.class,
          BindPhoneScreenViewModel_HiltModules.KeyModule.class,
          ChangePasswordScreenViewModel_HiltModules.KeyModule.class,
          HeartRateRangeScreenViewModel_HiltModules.KeyModule.class,
          MineScreenViewModel_HiltModules.KeyModule.class,
          TestBaiduLocationViewModel_HiltModules.KeyModule.class,
          UserInfoEditScreenViewModel_HiltModules.KeyModule.class,
          WriteOffAccountScreenViewModel_HiltModules.KeyModule.class,
          RecordDetailScreenViewModel_HiltModules.KeyModule.class,
          RecordScreenViewModel_HiltModules.KeyModule.class,
          RecordDetailChartAltitudeViewModel_HiltModules.KeyModule.class,
          RecordDetailChartBreatheViewModel_HiltModules.KeyModule.class,
          RecordDetailChartHeartRateViewModel_HiltModules.KeyModule.class,
          RecordDetailChartHrvViewModel_HiltModules.KeyModule.class,
          RecordDetailChartRRIViewModel_HiltModules.KeyModule.class,
          RecordDetailChartSpeedViewModel_HiltModules.KeyModule.class,
          RecordDetailChartStrideViewModel_HiltModules.KeyModule.class,
          DataSourceScreenViewModel_HiltModules.KeyModule.class,
          DataSourceSelectedDeviceScreenViewModel_HiltModules.KeyModule.class,
          ExercisingDataTypeScreenViewModel_HiltModules.KeyModule.class,
          ExercisingReadyScreenViewModel_HiltModules.KeyModule.class,
          ExercisingScreenViewModel_HiltModules.KeyModule.class,
          HeartRateBloodOxygenScreenViewModel_HiltModules.KeyModule.class,
          HeartRateSettingScreenViewModel_HiltModules.KeyModule.class,
          HrWorkModelSettingScreenViewModel_HiltModules.KeyModule.class,
          HRVRecordScreenViewModel_HiltModules.KeyModule.class,
          HRVTestViewModel_HiltModules.KeyModule.class,
          OTAScreenViewModel_HiltModules.KeyModule.class,
          ScanDeviceScreenViewModel_HiltModules.KeyModule.class,
          TestScreenViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Obtained from SingletonC via the retained builder entry point. Bindings marked
    // @ActivityRetainedScoped are shared by every ActivityC and ViewModelC built under the same
    // instance.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per activity: injects MainActivity and ExerciseChartActivity, and hands the view model
   * factory (key set plus view model component builder) to DefaultViewModelFactories and
   * HiltViewModelFactory.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ExerciseChartActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityComponentBuilder takes the Activity before build; the ActivityComponentManager of
    // each Hilt_* activity builds one ActivityC lazily on first use.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * One per view model creation: gives HiltViewModelFactory the map of view model providers.
   */
  @Subcomponent(
      modules = {
          ServiceViewModelModule_HiltModules.BindsModule.class,
          DynamicLineViewViewModel_HiltModules.BindsModule.class,
          ForgetPasswordScreenViewModel_HiltModules.BindsModule.class,
          LoginMainScreenViewModel_HiltModules.BindsModule.class,
          NormalWebViewViewModel_HiltModules.BindsModule.class,
          RegisterScreenViewModel_HiltModules.BindsModule.class,
          HomeContainerViewModel_HiltModules.BindsModule.class,
          DeviceScreenViewModel_HiltModules.BindsModule.class,
          HeartRateViewModel_HiltModules.BindsModule.class,
          ExerciseDataCardSettingScreenViewModel_HiltModules.BindsModule.class,
          ExerciseScreenViewModel_HiltModules.BindsModule.class,
          ExerciseSettingScreenViewModel_HiltModules.BindsModule.class,
          ExerciseTypeSelectedScreenViewModel_HiltModules.BindsModule.class,
          HeartRateDataSourceViewModel_HiltModules.BindsModule.class,
          PpgLineViewModel_HiltModules.BindsModule.class,
          HealthScreenViewModel_HiltModules.BindsModule.class,
          AccountManageViewModel_HiltModules.BindsModule.class,
          BindEmailScreenViewModel_HiltModules.BindsModule.class,
          BindPhoneScreenViewModel_HiltModules.BindsModule.class,
          ChangePasswordScreenViewModel_HiltModules.BindsModule.class,
          HeartRateRangeScreenViewModel_HiltModules.BindsModule.class,
          MineScreenViewModel_HiltModules.BindsModule.class,
          TestBaiduLocationViewModel_HiltModules.BindsModule.class,
          UserInfoEditScreenViewModel_HiltModules.BindsModule.class,
          WriteOffAccountScreenViewModel_HiltModules.BindsModule.class,
          RecordDetailScreenViewModel_HiltModules.BindsModule.class,
          RecordScreenViewModel_HiltModules.BindsModule.class,
          RecordDetailChartAltitudeViewModel_HiltModules.BindsModule.class,
          RecordDetailChartBreatheViewModel_HiltModules.BindsModule.class,
          RecordDetailChartHeartRateViewModel_HiltModules.BindsModule.class,
          RecordDetailChartHrvViewModel_HiltModules.BindsModule.class,
          RecordDetailChartRRIViewModel_HiltModules.BindsModule.class,
          RecordDetailChartSpeedViewModel_HiltModules.BindsModule.class,
          RecordDetailChartStrideViewModel_HiltModules.BindsModule.class,
          DataSourceScreenViewModel_HiltModules.BindsModule.class,
          DataSourceSelectedDeviceScreenViewModel_HiltModules.BindsModule.class,
          ExercisingDataTypeScreenViewModel_HiltModules.BindsModule.class,
          ExercisingReadyScreenViewModel_HiltModules.BindsModule.class,
          ExercisingScreenViewModel_HiltModules.BindsModule.class,
          HeartRateBloodOxygenScreenViewModel_HiltModules.BindsModule.class,
          HeartRateSettingScreenViewModel_HiltModules.BindsModule.class,
          HrWorkModelSettingScreenViewModel_HiltModules.BindsModule.class,
          HRVRecordScreenViewModel_HiltModules.BindsModule.class,
          HRVTestViewModel_HiltModules.BindsModule.class,
          OTAScreenViewModel_HiltModules.BindsModule.class,
          ScanDeviceScreenViewModel_HiltModules.BindsModule.class,
          TestScreenViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Because a fresh ViewModelC is built per view model, @ViewModelScoped bindings are shared
    // only within a single view model, never between two of them.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * ViewComponentBuilder takes the View before build.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Per fragment, built from ActivityC. It declares no fragment injector, but exposes
   * DefaultViewModelFactories.FragmentEntryPoint so fragment view model factories resolve, and it
   * installs the builder for views inside fragments.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * FragmentComponentBuilder takes the Fragment before build.
     */
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Bound by ViewWithFragmentCBuilderModule in FragmentC; ViewWithFragmentComponentBuilder takes
     * the View before build.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
