/*
 * Supplies CleanUpInitTask objects through the javax.inject Provider interface. Each get() call
 * pulls a DataManagerDelegate and an AnalyticsDelegate from the two stored providers and hands
 * them to newInstance, which calls the task's constructor.
 */
package gbis.gbandroid.init.tasks;

import com.solbetor.mobile.common.DataManagerDelegate;

import unnamed.AnalyticsDelegate;
import javax.inject.Provider;

public final class CleanUpInitTask_Factory implements Provider<CleanUpInitTask> {
  private final Provider<DataManagerDelegate> dataManagerDelegateProvider;

  private final Provider<AnalyticsDelegate> analyticsDelegateProvider;

  public CleanUpInitTask_Factory(Provider<DataManagerDelegate> dataManagerDelegateProvider, Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    this.dataManagerDelegateProvider = dataManagerDelegateProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
  }

  @Override
  public CleanUpInitTask get() {
    // Dependencies are resolved on each get() call rather than when the factory is built, so every
    // task receives whatever instances the providers return at that moment.
    return newInstance(dataManagerDelegateProvider.get(), analyticsDelegateProvider.get());
  }

  public static CleanUpInitTask_Factory create(Provider<DataManagerDelegate> dataManagerDelegateProvider, Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    return new CleanUpInitTask_Factory(dataManagerDelegateProvider, analyticsDelegateProvider);
  }

  public static CleanUpInitTask newInstance(DataManagerDelegate dataManagerDelegate, AnalyticsDelegate analyticsDelegate) {
    return new CleanUpInitTask(dataManagerDelegate, analyticsDelegate);
  }
}
