package com.solbetor.mobile.webservices.ui.bridgedweb.activity;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;

import unnamed.AnalyticsDelegate;
import unnamed.FeatureProvider;
import unnamed.LazyProvider;
import unnamed.MembersInjector;

/**
 * Fills SimpleBridgeActivity's injected fields from the six providers. Each injectMembers call
 * reads the providers afresh, so a new activity instance never shares its lazy view model holder
 * with an earlier one.
 */
public final class SimpleBridgeActivity_MembersInjector implements MembersInjector<SimpleBridgeActivity> {
  private final FeatureProvider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final FeatureProvider<SimpleBridgeViewModel> viewModelProvider;

  private final FeatureProvider<IntentDelegate> intentDelegateProvider;

  private final FeatureProvider<DeepLinkDelegate> deepLinkDelegateProvider;

  private final FeatureProvider<DataManagerDelegate> dataManagerDelegateProvider;

  private final FeatureProvider<AnalyticsDelegate> analyticsDelegateProvider;

  public SimpleBridgeActivity_MembersInjector(
      FeatureProvider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      FeatureProvider<SimpleBridgeViewModel> viewModelProvider,
      FeatureProvider<IntentDelegate> intentDelegateProvider,
      FeatureProvider<DeepLinkDelegate> deepLinkDelegateProvider,
      FeatureProvider<DataManagerDelegate> dataManagerDelegateProvider,
      FeatureProvider<AnalyticsDelegate> analyticsDelegateProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.intentDelegateProvider = intentDelegateProvider;
    this.deepLinkDelegateProvider = deepLinkDelegateProvider;
    this.dataManagerDelegateProvider = dataManagerDelegateProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
  }

  /**
   * Static entry point used in place of the constructor; the argument order matches the
   * constructor's.
   */
  public static MembersInjector<SimpleBridgeActivity> create(
      FeatureProvider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      FeatureProvider<SimpleBridgeViewModel> viewModelProvider,
      FeatureProvider<IntentDelegate> intentDelegateProvider,
      FeatureProvider<DeepLinkDelegate> deepLinkDelegateProvider,
      FeatureProvider<DataManagerDelegate> dataManagerDelegateProvider,
      FeatureProvider<AnalyticsDelegate> analyticsDelegateProvider) {
    return new SimpleBridgeActivity_MembersInjector(androidInjectorProvider, viewModelProvider, intentDelegateProvider, deepLinkDelegateProvider, dataManagerDelegateProvider, analyticsDelegateProvider);
  }

  /**
   * These static setters write the activity's fields directly, so those fields cannot be private.
   */
  public static void injectAnalyticsDelegate(SimpleBridgeActivity instance,
      AnalyticsDelegate analyticsDelegate) {
    instance.analyticsDelegate = analyticsDelegate;
  }

  public static void injectDataManagerDelegate(SimpleBridgeActivity instance,
      DataManagerDelegate dataManagerDelegate) {
    instance.dataManagerDelegate = dataManagerDelegate;
  }

  public static void injectDeepLinkDelegate(SimpleBridgeActivity instance,
      DeepLinkDelegate deepLinkDelegate) {
    instance.deepLinkDelegate = deepLinkDelegate;
  }

  public static void injectIntentDelegate(SimpleBridgeActivity instance,
      IntentDelegate intentDelegate) {
    instance.intentDelegate = intentDelegate;
  }

  public static void injectLazyViewModel(SimpleBridgeActivity instance,
      LazyProvider<SimpleBridgeViewModel> lazyViewModel) {
    instance.lazyViewModel = lazyViewModel;
  }

  @Override
  public void injectMembers(SimpleBridgeActivity instance) {
    // The superclass field is set first, through DaggerAppCompatActivity's own injector, and then
    // this class's fields.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The view model is wrapped rather than fetched: it is built on the lazy's first get(), and
    // that same instance is returned afterwards. The delegates below are resolved immediately.
    injectLazyViewModel(instance, DoubleCheck.lazy(viewModelProvider));
    injectIntentDelegate(instance, intentDelegateProvider.get());
    injectDeepLinkDelegate(instance, deepLinkDelegateProvider.get());
    injectDataManagerDelegate(instance, dataManagerDelegateProvider.get());
    injectAnalyticsDelegate(instance, analyticsDelegateProvider.get());
  }
}
