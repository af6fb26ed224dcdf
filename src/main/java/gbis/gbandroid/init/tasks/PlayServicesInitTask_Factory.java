/*
 * Dagger factory for PlayServicesInitTask, built from an availability provider and an analytics
 * provider. A factory made by create keeps both providers, and each get calls provideInstance,
 * which fetches one value from each and constructs a new task. newPlayServicesInitTask builds a
 * task from values the caller already holds.
 */
package gbis.gbandroid.init.tasks;

import com.solbetor.mobile.init.ui.PlayServicesAvailability;

import unnamed.AnalyticsDelegate;
import unnamed.Factory;
import unnamed.Provider;

public final class PlayServicesInitTask_Factory implements Factory<PlayServicesInitTask> {
  private final Provider<PlayServicesAvailability> playServicesAvailabilityProvider;

  private final Provider<AnalyticsDelegate> analyticsDelegateProvider;

  public PlayServicesInitTask_Factory(
      Provider<PlayServicesAvailability> playServicesAvailabilityProvider, Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    this.playServicesAvailabilityProvider = playServicesAvailabilityProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
  }

  @Override
  public PlayServicesInitTask get() {
    // Each call makes a new task. Its Handler is created in the task's field initializer, so it
    // binds to the looper of the thread that calls get.
    return provideInstance(playServicesAvailabilityProvider, analyticsDelegateProvider);
  }

  public static PlayServicesInitTask provideInstance(
      Provider<PlayServicesAvailability> playServicesAvailabilityProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    // Availability comes first and analytics second, matching the task constructor.
    return new PlayServicesInitTask(
        playServicesAvailabilityProvider.get(), analyticsDelegateProvider.get());
  }

  public static PlayServicesInitTask_Factory create(
      Provider<PlayServicesAvailability> playServicesAvailabilityProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    return new PlayServicesInitTask_Factory(
        playServicesAvailabilityProvider, analyticsDelegateProvider);
  }

  public static PlayServicesInitTask newPlayServicesInitTask(
      PlayServicesAvailability playServicesAvailability, AnalyticsDelegate analyticsDelegate) {
    return new PlayServicesInitTask(playServicesAvailability, analyticsDelegate);
  }
}
