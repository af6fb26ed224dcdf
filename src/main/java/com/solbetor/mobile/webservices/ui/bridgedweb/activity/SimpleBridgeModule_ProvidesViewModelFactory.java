/*
 * Builds the SimpleBridgeViewModel by giving the module the activity and a
 * SimpleBridgeViewModelFactory. On every get, both providers are asked for fresh values before the
 * module is called. A null result is rejected.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SimpleBridgeModule_ProvidesViewModelFactory implements Provider {
  private final SimpleBridgeModule module;

  private final Provider<SimpleBridgeActivity> activityProvider;

  private final Provider<SimpleBridgeViewModelFactory> factoryProvider;

  public SimpleBridgeModule_ProvidesViewModelFactory(SimpleBridgeModule module,
      Provider<SimpleBridgeActivity> activityProvider,
      Provider<SimpleBridgeViewModelFactory> factoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.factoryProvider = factoryProvider;
  }

  public static SimpleBridgeModule_ProvidesViewModelFactory create(SimpleBridgeModule module,
      Provider<SimpleBridgeActivity> activityProvider,
      Provider<SimpleBridgeViewModelFactory> factoryProvider) {
    return new SimpleBridgeModule_ProvidesViewModelFactory(module, activityProvider, factoryProvider);
  }

  public static SimpleBridgeViewModel providesViewModel(SimpleBridgeModule instance,
      SimpleBridgeActivity activity, SimpleBridgeViewModelFactory factory) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.providesViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SimpleBridgeViewModel get() {
    return providesViewModel(module, activityProvider.get(), factoryProvider.get());
  }
}
