/*
 * Creates SimpleBridgeViewModelFactory instances from four providers. The URL string is resolved
 * at the moment get is called. The analytics source, analytics delegate and membership repository
 * are each wrapped in their own DoubleCheck lazy, so their providers run only when the factory
 * first uses them. Each get builds a new factory with new Lazy wrappers, so cached values are not
 * shared between factories.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity;

import dagger.internal.DoubleCheck;

import unnamed.AnalyticsDelegate;
import unnamed.AnalyticsSource;
import javax.inject.Provider;
import dagger.Lazy;
import unnamed.MembershipManagementRepositoryDelegate;

public final class SimpleBridgeViewModelFactory_Factory implements Provider {
  private final Provider<String> urlProvider;

  private final Provider<AnalyticsSource> analyticsSourceProvider;

  private final Provider<AnalyticsDelegate> analyticsDelegateProvider;

  private final Provider<MembershipManagementRepositoryDelegate> membershipManagementRepositoryDelegateProvider;

  public SimpleBridgeViewModelFactory_Factory(Provider<String> urlProvider,
      Provider<AnalyticsSource> analyticsSourceProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider,
      Provider<MembershipManagementRepositoryDelegate> membershipManagementRepositoryDelegateProvider) {
    this.urlProvider = urlProvider;
    this.analyticsSourceProvider = analyticsSourceProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
    this.membershipManagementRepositoryDelegateProvider = membershipManagementRepositoryDelegateProvider;
  }

  public static SimpleBridgeViewModelFactory_Factory create(Provider<String> urlProvider,
      Provider<AnalyticsSource> analyticsSourceProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider,
      Provider<MembershipManagementRepositoryDelegate> membershipManagementRepositoryDelegateProvider) {
    return new SimpleBridgeViewModelFactory_Factory(urlProvider, analyticsSourceProvider, analyticsDelegateProvider, membershipManagementRepositoryDelegateProvider);
  }

  /**
   * Lets callers build a factory from a plain URL and ready-made Lazy values, with no providers
   * involved.
   */
  public static SimpleBridgeViewModelFactory newInstance(String url,
      Lazy<AnalyticsSource> analyticsSourceProvider,
      Lazy<AnalyticsDelegate> analyticsDelegateProvider,
      Lazy<MembershipManagementRepositoryDelegate> membershipManagementRepositoryDelegateProvider) {
    return new SimpleBridgeViewModelFactory(url, analyticsSourceProvider, analyticsDelegateProvider, membershipManagementRepositoryDelegateProvider);
  }

  @Override
  public SimpleBridgeViewModelFactory get() {
    // Only urlProvider.get runs here. The other three providers are untouched until the factory
    // calls get on the matching Lazy, and each then runs at most once for this factory.
    return newInstance(urlProvider.get(), DoubleCheck.lazy(analyticsSourceProvider), DoubleCheck.lazy(analyticsDelegateProvider), DoubleCheck.lazy(membershipManagementRepositoryDelegateProvider));
  }
}
