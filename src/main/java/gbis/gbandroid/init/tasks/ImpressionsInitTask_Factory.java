package gbis.gbandroid.init.tasks;

import android.content.Context;

import unnamed.AnalyticsDelegate;
import unnamed.FeatureProvider;
import unnamed.ImpressionsUtility;

/**
 * Holds three providers and no task; each get() resolves all three and builds a fresh
 * ImpressionsInitTask.
 */
public final class ImpressionsInitTask_Factory implements FeatureProvider<ImpressionsInitTask> {
  private final FeatureProvider<Context> contextProvider;

  private final FeatureProvider<AnalyticsDelegate> analyticsDelegateProvider;

  private final FeatureProvider<ImpressionsUtility> impressionsUtilityProvider;

  public ImpressionsInitTask_Factory(FeatureProvider<Context> contextProvider, FeatureProvider<AnalyticsDelegate> analyticsDelegateProvider, FeatureProvider<ImpressionsUtility> impressionsUtilityProvider) {
    this.contextProvider = contextProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
    this.impressionsUtilityProvider = impressionsUtilityProvider;
  }

  @Override
  public ImpressionsInitTask get() {
    // Argument order must match newInstance and the ImpressionsInitTask constructor: context,
    // analytics delegate, then impressions utility.
    return newInstance(contextProvider.get(), analyticsDelegateProvider.get(), impressionsUtilityProvider.get());
  }

  /**
   * Static entry point, equivalent to calling the constructor.
   */
  public static ImpressionsInitTask_Factory create(FeatureProvider<Context> contextProvider, FeatureProvider<AnalyticsDelegate> analyticsDelegateProvider, FeatureProvider<ImpressionsUtility> impressionsUtilityProvider) {
    return new ImpressionsInitTask_Factory(contextProvider, analyticsDelegateProvider, impressionsUtilityProvider);
  }

  public static ImpressionsInitTask newInstance(Context context, AnalyticsDelegate analyticsDelegate, ImpressionsUtility impressionsUtility) {
    return new ImpressionsInitTask(context, analyticsDelegate, impressionsUtility);
  }
}
