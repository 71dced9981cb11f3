/*
 * Declares one entry point that fills a BleForegroundService's injected dependencies.
 */
package com.dallanex.cxxfit.systemService;

public interface BleForegroundService_GeneratedInjector {
    void injectBleForegroundService(BleForegroundService bluetoothService);
}
