/*
 * Base class that injects the BLE foreground service. onCreate injects first and only then calls
 * Service.onCreate. Injection goes through the component that componentManager creates lazily,
 * exactly once.
 */
package com.dallanex.cxxfit.systemService;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the @AndroidEntryPoint BleForegroundService. Builds the service's ServiceC from the
 * application's singleton component and injects the service before its own onCreate body runs.
 */
public abstract class Hilt_BleForegroundService extends Service implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the double-checked creation in componentManager() publishes a fully built
   * manager to other threads.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject() so that a second call leaves already injected fields untouched.
   */
  private boolean injected = false;

  Hilt_BleForegroundService() {
    super();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Runs before super.onCreate(), so the injected fields already exist when the subclass's
    // onCreate body runs after its super call.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Unlocked first check keeps later calls cheap. The locked second check stops two threads from
    // each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Casts the component to the generated injector interface and hands it this service, which is
   * cast to the concrete subclass.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((BleForegroundService_GeneratedInjector) this.generatedComponent()).injectBleForegroundService(UnsafeCasts.<BleForegroundService>unsafeCast(this));
    }
  }
}
