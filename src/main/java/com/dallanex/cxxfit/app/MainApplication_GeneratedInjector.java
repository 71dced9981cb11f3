/*
 * Declares a single entry point that receives a MainApplication for member injection.
 */
package com.dallanex.cxxfit.app;

public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}
