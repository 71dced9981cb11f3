/*
 * Declares an empty final class with no fields or methods.
 */
package com.dallanex.cxxfit.app;

public final class MainApplication_ComponentTreeDeps {
}
