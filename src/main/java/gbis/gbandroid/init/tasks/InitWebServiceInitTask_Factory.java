/*
 * Builds InitWebServiceInitTask objects for dependency injection from seven providers. The
 * constructor, or create, only stores the providers. Each get passes them to provideInstance,
 * which calls get on every provider and hands the results to the task constructor, so every call
 * yields a new task. newInitWebServiceInitTask skips the providers and takes the seven values
 * already resolved.
 */
package gbis.gbandroid.init.tasks;

import android.content.Context;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.AuthenticationDelegate;
import com.solbetor.mobile.common.di.CountryNames;
import com.solbetor.mobile.common.entities.Broadcast;

import unnamed.AnalyticsDelegate;
import com.solbetor.mobile.common.utils.DisplayUtils;
import unnamed.Factory;
import unnamed.Provider;

public final class InitWebServiceInitTask_Factory implements Factory<InitWebServiceInitTask> {
  /**
   * The seven provider fields follow the order of the task constructor's parameters, and get and
   * provideInstance pass them in that same order.
   */
  private final Provider<Broadcast> intentBroadcastProvider;

  private final Provider<DisplayUtils> displayUtilsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DataManagerDelegate> dmProvider;

  private final Provider<AnalyticsDelegate> analyticsDelegateProvider;

  /**
   * Despite its name, this field supplies the CountryNames argument of the task.
   */
  private final Provider<CountryNames> mappingsManagerDelegateProvider;

  private final Provider<AuthenticationDelegate> authenticationDelegateProvider;

  public InitWebServiceInitTask_Factory(
      Provider<Broadcast> intentBroadcastProvider,
      Provider<DisplayUtils> displayUtilsProvider,
      Provider<Context> contextProvider,
      Provider<DataManagerDelegate> dmProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider,
      Provider<CountryNames> mappingsManagerDelegateProvider,
      Provider<AuthenticationDelegate> authenticationDelegateProvider) {
    this.intentBroadcastProvider = intentBroadcastProvider;
    this.displayUtilsProvider = displayUtilsProvider;
    this.contextProvider = contextProvider;
    this.dmProvider = dmProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
    this.mappingsManagerDelegateProvider = mappingsManagerDelegateProvider;
    this.authenticationDelegateProvider = authenticationDelegateProvider;
  }

  @Override
  public InitWebServiceInitTask get() {
    // Each call creates a new task and asks every provider again, so whether dependencies are
    // shared depends on the providers themselves.
    return provideInstance(
        intentBroadcastProvider,
        displayUtilsProvider,
        contextProvider,
        dmProvider,
        analyticsDelegateProvider,
        mappingsManagerDelegateProvider,
        authenticationDelegateProvider);
  }

  public static InitWebServiceInitTask provideInstance(
      Provider<Broadcast> intentBroadcastProvider,
      Provider<DisplayUtils> displayUtilsProvider,
      Provider<Context> contextProvider,
      Provider<DataManagerDelegate> dmProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider,
      Provider<CountryNames> mappingsManagerDelegateProvider,
      Provider<AuthenticationDelegate> authenticationDelegateProvider) {
    // If any provider's get throws, no task is created and the exception reaches whoever called
    // get.
    return new InitWebServiceInitTask(
        intentBroadcastProvider.get(),
        displayUtilsProvider.get(),
        contextProvider.get(),
        dmProvider.get(),
        analyticsDelegateProvider.get(),
        mappingsManagerDelegateProvider.get(),
        authenticationDelegateProvider.get());
  }

  /**
   * Builds the factory itself; it only stores the providers and resolves nothing until get is
   * called.
   */
  public static InitWebServiceInitTask_Factory create(
      Provider<Broadcast> intentBroadcastProvider,
      Provider<DisplayUtils> displayUtilsProvider,
      Provider<Context> contextProvider,
      Provider<DataManagerDelegate> dmProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider,
      Provider<CountryNames> mappingsManagerDelegateProvider,
      Provider<AuthenticationDelegate> authenticationDelegateProvider) {
    return new InitWebServiceInitTask_Factory(
        intentBroadcastProvider,
        displayUtilsProvider,
        contextProvider,
        dmProvider,
        analyticsDelegateProvider,
        mappingsManagerDelegateProvider,
        authenticationDelegateProvider);
  }

  /**
   * Direct construction path for callers that already hold all seven dependencies, with no
   * provider lookups.
   */
  public static InitWebServiceInitTask newInitWebServiceInitTask(
      Broadcast intentBroadcast, DisplayUtils displayUtils, Context context,
      DataManagerDelegate dataManagerDelegate, AnalyticsDelegate analyticsDelegate,
      CountryNames countryNames, AuthenticationDelegate authenticationDelegate) {
    return new InitWebServiceInitTask(
        intentBroadcast,
        displayUtils,
        context,
        dataManagerDelegate,
        analyticsDelegate,
        countryNames,
        authenticationDelegate);
  }
}
