/*
 * Declares a single entry point that receives a MainActivity for member injection.
 */
package com.dallanex.cxxfit.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
