/*
 * A module with no bindings of its own; it includes ServiceModule's bindings.
 */
package com.dallanex.cxxfit.di;

import dagger.Module;

@Module(
    includes = ServiceModule.class
)
public final class HiltWrapper_ServiceModule {
}
