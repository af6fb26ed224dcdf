/*
 * Provides ImpressionsInitTask objects. create wraps three providers in a factory. Each get() then
 * resolves a Context, an AnalyticsDelegate and an ImpressionsUtility in that order and forwards
 * them to newInstance, which calls the task's constructor with the same argument order.
 */
package gbis.gbandroid.init.tasks;

import android.content.Context;

import unnamed.AnalyticsDelegate;
import javax.inject.Provider;
import unnamed.ImpressionsUtility;

public final class ImpressionsInitTask_Factory implements Provider<ImpressionsInitTask> {
  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsDelegate> analyticsDelegateProvider;

  private final Provider<ImpressionsUtility> impressionsUtilityProvider;

  public ImpressionsInitTask_Factory(Provider<Context> contextProvider, Provider<AnalyticsDelegate> analyticsDelegateProvider, Provider<ImpressionsUtility> impressionsUtilityProvider) {
    this.contextProvider = contextProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
    this.impressionsUtilityProvider = impressionsUtilityProvider;
  }

  @Override
  public ImpressionsInitTask get() {
    // The providers are queried on every call and never cached, so the factory holds no instances
    // itself. Whether a dependency is shared between tasks depends only on the providers supplied.
    return newInstance(contextProvider.get(), analyticsDelegateProvider.get(), impressionsUtilityProvider.get());
  }

  public static ImpressionsInitTask_Factory create(Provider<Context> contextProvider, Provider<AnalyticsDelegate> analyticsDelegateProvider, Provider<ImpressionsUtility> impressionsUtilityProvider) {
    return new ImpressionsInitTask_Factory(contextProvider, analyticsDelegateProvider, impressionsUtilityProvider);
  }

  public static ImpressionsInitTask newInstance(Context context, AnalyticsDelegate analyticsDelegate, ImpressionsUtility impressionsUtility) {
    return new ImpressionsInitTask(context, analyticsDelegate, impressionsUtility);
  }
}
