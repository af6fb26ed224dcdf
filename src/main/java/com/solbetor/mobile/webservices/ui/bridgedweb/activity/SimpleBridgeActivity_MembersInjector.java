/*
 * Fills the dependency fields of a SimpleBridgeActivity from six providers that are stored once,
 * either by the constructor or by create. On each injectMembers call, every provider except the
 * view model's is asked for a value right away, and the value goes to a static setter that writes
 * the activity's field directly. The view model provider is instead wrapped in a DoubleCheck lazy,
 * so the view model is built only when the activity first calls get on the Lazy. The android
 * injector goes into the field inherited from the Dagger AppCompat activity base class, through
 * that class's own injector.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;

import unnamed.AnalyticsDelegate;
import javax.inject.Provider;
import dagger.Lazy;
import unnamed.MembersInjector;

public final class SimpleBridgeActivity_MembersInjector implements MembersInjector<SimpleBridgeActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * This provider is never called during injection; it is only handed to DoubleCheck.lazy in
   * injectMembers.
   */
  private final Provider<SimpleBridgeViewModel> viewModelProvider;

  private final Provider<IntentDelegate> intentDelegateProvider;

  private final Provider<DeepLinkDelegate> deepLinkDelegateProvider;

  private final Provider<DataManagerDelegate> dataManagerDelegateProvider;

  private final Provider<AnalyticsDelegate> analyticsDelegateProvider;

  public SimpleBridgeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SimpleBridgeViewModel> viewModelProvider,
      Provider<IntentDelegate> intentDelegateProvider,
      Provider<DeepLinkDelegate> deepLinkDelegateProvider,
      Provider<DataManagerDelegate> dataManagerDelegateProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.intentDelegateProvider = intentDelegateProvider;
    this.deepLinkDelegateProvider = deepLinkDelegateProvider;
    this.dataManagerDelegateProvider = dataManagerDelegateProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
  }

  /**
   * Same as calling the constructor; the providers are kept, and values are taken from them only
   * when injectMembers runs.
   */
  public static MembersInjector<SimpleBridgeActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SimpleBridgeViewModel> viewModelProvider,
      Provider<IntentDelegate> intentDelegateProvider,
      Provider<DeepLinkDelegate> deepLinkDelegateProvider,
      Provider<DataManagerDelegate> dataManagerDelegateProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    return new SimpleBridgeActivity_MembersInjector(androidInjectorProvider, viewModelProvider, intentDelegateProvider, deepLinkDelegateProvider, dataManagerDelegateProvider, analyticsDelegateProvider);
  }

  /**
   * The static setters assign fields on the instance from another class in the same package, so
   * those activity fields cannot be private.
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

  /**
   * Stores the Lazy itself, not a view model, so creation is deferred until the activity reads it.
   */
  public static void injectLazyViewModel(SimpleBridgeActivity instance,
      Lazy<SimpleBridgeViewModel> lazyViewModel) {
    instance.lazyViewModel = lazyViewModel;
  }

  @Override
  public void injectMembers(SimpleBridgeActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // DoubleCheck.lazy calls viewModelProvider.get at most once, on the first Lazy.get, and
    // returns the cached instance afterwards, even across threads.
    injectLazyViewModel(instance, DoubleCheck.lazy(viewModelProvider));
    injectIntentDelegate(instance, intentDelegateProvider.get());
    injectDeepLinkDelegate(instance, deepLinkDelegateProvider.get());
    injectDataManagerDelegate(instance, dataManagerDelegateProvider.get());
    injectAnalyticsDelegate(instance, analyticsDelegateProvider.get());
  }
}
