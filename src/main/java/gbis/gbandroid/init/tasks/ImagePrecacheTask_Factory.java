/*
 * Dagger factory that builds ImagePrecacheTask from three providers. A factory instance keeps the
 * providers and calls provideInstance on every get, so each call creates a new task with freshly
 * fetched dependencies. create wraps providers into such a factory, and newImagePrecacheTask
 * builds a task directly from already-resolved objects.
 */
package gbis.gbandroid.init.tasks;

import android.app.Application;

import com.solbetor.mobile.common.DataManagerDelegate;

import unnamed.AnalyticsDelegate;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ImagePrecacheTask_Factory implements Factory<ImagePrecacheTask> {
  private final Provider<Application> applicationProvider;

  private final Provider<DataManagerDelegate> dmProvider;

  private final Provider<AnalyticsDelegate> analyticsDelegateProvider;

  public ImagePrecacheTask_Factory(
      Provider<Application> applicationProvider,
      Provider<DataManagerDelegate> dmProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    this.applicationProvider = applicationProvider;
    this.dmProvider = dmProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
  }

  @Override
  public ImagePrecacheTask get() {
    // Nothing is cached here; any sharing of dependencies comes from the providers passed in.
    return provideInstance(applicationProvider, dmProvider, analyticsDelegateProvider);
  }

  public static ImagePrecacheTask provideInstance(
      Provider<Application> applicationProvider,
      Provider<DataManagerDelegate> dmProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    // Providers are read in constructor argument order: application, data manager, then analytics.
    // If any get throws, no task is built.
    return new ImagePrecacheTask(
        applicationProvider.get(), dmProvider.get(), analyticsDelegateProvider.get());
  }

  public static ImagePrecacheTask_Factory create(
      Provider<Application> applicationProvider,
      Provider<DataManagerDelegate> dmProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider) {
    return new ImagePrecacheTask_Factory(
        applicationProvider, dmProvider, analyticsDelegateProvider);
  }

  public static ImagePrecacheTask newImagePrecacheTask(
      Application application, DataManagerDelegate dataManagerDelegate,
      AnalyticsDelegate analyticsDelegate) {
    return new ImagePrecacheTask(application, dataManagerDelegate, analyticsDelegate);
  }
}
