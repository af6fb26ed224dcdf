package com.solbetor.mobile.webservices.ui.bridgedweb.activity;

import dagger.internal.Preconditions;

import unnamed.FeatureProvider;

/**
 * Asks the module for a new view model on every get(). Single-instance behaviour comes from the
 * lazy wrapper in SimpleBridgeActivity_MembersInjector, not from this class.
 */
public final class SimpleBridgeModule_ProvidesViewModelFactory implements FeatureProvider {
  private final SimpleBridgeModule module;

  private final FeatureProvider<SimpleBridgeActivity> activityProvider;

  private final FeatureProvider<SimpleBridgeViewModelFactory> factoryProvider;

  public SimpleBridgeModule_ProvidesViewModelFactory(SimpleBridgeModule module,
      FeatureProvider<SimpleBridgeActivity> activityProvider,
      FeatureProvider<SimpleBridgeViewModelFactory> factoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.factoryProvider = factoryProvider;
  }

  public static SimpleBridgeModule_ProvidesViewModelFactory create(SimpleBridgeModule module,
      FeatureProvider<SimpleBridgeActivity> activityProvider,
      FeatureProvider<SimpleBridgeViewModelFactory> factoryProvider) {
    return new SimpleBridgeModule_ProvidesViewModelFactory(module, activityProvider, factoryProvider);
  }

  public static SimpleBridgeViewModel providesViewModel(SimpleBridgeModule instance,
      SimpleBridgeActivity activity, SimpleBridgeViewModelFactory factory) {
    // If the module returns null, this throws NullPointerException with this message instead of
    // handing null on.
    return Preconditions.checkNotNull(instance.providesViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SimpleBridgeViewModel get() {
    return providesViewModel(module, activityProvider.get(), factoryProvider.get());
  }
}
