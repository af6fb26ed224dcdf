/*
 * Supplies the URL string by passing the activity from activityProvider to the module's
 * providesUrl$webservices_release. Each get calls the module again and returns its result
 * unchanged.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity;

import javax.inject.Provider;

public final class SimpleBridgeModule_ProvidesUrl$webservices_releaseFactory implements Provider {
  private final SimpleBridgeModule module;

  private final Provider<SimpleBridgeActivity> activityProvider;

  public SimpleBridgeModule_ProvidesUrl$webservices_releaseFactory(SimpleBridgeModule module,
      Provider<SimpleBridgeActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static SimpleBridgeModule_ProvidesUrl$webservices_releaseFactory create(
      SimpleBridgeModule module, Provider<SimpleBridgeActivity> activityProvider) {
    return new SimpleBridgeModule_ProvidesUrl$webservices_releaseFactory(module, activityProvider);
  }

  public static String providesUrl$webservices_release(SimpleBridgeModule instance,
      SimpleBridgeActivity activity) {
    // Unlike the other module providers in this package, this one does not wrap the result in a
    // null check, so whatever the module returns, null included, is passed through.
    return instance.providesUrl$webservices_release(activity);
  }

  @Override
  public String get() {
    return providesUrl$webservices_release(module, activityProvider.get());
  }
}
