/*
 * Supplies an AnalyticsSource by passing the activity from activityProvider to the module's
 * providesAnalyticsSource. Each get resolves the activity again and calls into the module again,
 * so nothing is cached here.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity;

import dagger.internal.Preconditions;

import unnamed.AnalyticsSource;
import javax.inject.Provider;

public final class SimpleBridgeModule_ProvidesAnalyticsSourceFactory implements Provider {
  private final SimpleBridgeModule module;

  private final Provider<SimpleBridgeActivity> activityProvider;

  public SimpleBridgeModule_ProvidesAnalyticsSourceFactory(SimpleBridgeModule module,
      Provider<SimpleBridgeActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public static SimpleBridgeModule_ProvidesAnalyticsSourceFactory create(SimpleBridgeModule module,
      Provider<SimpleBridgeActivity> activityProvider) {
    return new SimpleBridgeModule_ProvidesAnalyticsSourceFactory(module, activityProvider);
  }

  public static AnalyticsSource providesAnalyticsSource(SimpleBridgeModule instance,
      SimpleBridgeActivity activity) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of passing the null on.
    return Preconditions.checkNotNull(instance.providesAnalyticsSource(activity), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AnalyticsSource get() {
    return providesAnalyticsSource(module, activityProvider.get());
  }
}
