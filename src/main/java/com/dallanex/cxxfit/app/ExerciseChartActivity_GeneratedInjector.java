/*
 * Declares a single entry point that receives an ExerciseChartActivity for member injection.
 */
package com.dallanex.cxxfit.app;

public interface ExerciseChartActivity_GeneratedInjector {
  void injectExerciseChartActivity(ExerciseChartActivity exerciseChartActivity);
}
