/*
 * Builds GcmInitTask objects on demand. get() asks its two stored providers for a GcmManager and
 * an AnalyticsDelegate and passes them, in that order, to newInstance, which calls the task's
 * constructor.
 */
package gbis.gbandroid.init.tasks;

import gbis.gbandroid.managers.GcmManager;

import unnamed.AnalyticsDelegate;
import javax.inject.Provider;

public final class GcmInitTask_Factory implements Provider<GcmInitTask> {
  private final Provider<GcmManager> gcmManagerProvider;

  private final Provider<AnalyticsDelegate> analyticsDelegateProvider;

  public GcmInitTask_Factory(Provider<GcmManager> gcmManagerProvider, Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    this.gcmManagerProvider = gcmManagerProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
  }

  @Override
  public GcmInitTask get() {
    return newInstance(gcmManagerProvider.get(), analyticsDelegateProvider.get());
  }

  public static GcmInitTask_Factory create(Provider<GcmManager> gcmManagerProvider, Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    return new GcmInitTask_Factory(gcmManagerProvider, analyticsDelegateProvider);
  }

  /**
   * Callers that already hold both dependencies can use this to construct the task directly,
   * without going through the providers.
   */
  public static GcmInitTask newInstance(GcmManager gcmManager, AnalyticsDelegate analyticsDelegate) {
    return new GcmInitTask(gcmManager, analyticsDelegate);
  }
}
