/*
 * Builds a BridgedWebPresenter from ten dependency providers. The constructor, or create, stores
 * the providers. get resolves every provider and passes the values in a fixed order to
 * newInstance, which calls the presenter's constructor. Nothing is cached, so each get returns a
 * new presenter with freshly resolved dependencies.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.solbetor.mobile.common.di.AuthTokenProvider;
import com.solbetor.mobile.common.di.BuildUtils;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.utils.WalletDataHolder;
import com.solbetor.mobile.webservices.StreamingStartupManager;

import javax.inject.Provider;
import unnamed.AnalyticsDelegate;
import unnamed.MobileOrchestrationQuery;

public final class BridgedWebPresenter_Factory implements Provider<BridgedWebPresenter> {
    /**
     * The field names do not always follow their types: buildUtilsDelegateProvider supplies
     * BuildUtils, authTokenProviderDelegateProvider supplies AuthTokenProvider and
     * crashUtilsDelegateProvider supplies CrashReporter.
     */
    private final Provider<BuildUtils> buildUtilsDelegateProvider;
    private final Provider<AnalyticsDelegate> analyticsDelegateProvider;
    private final Provider<DataManagerDelegate> dataManagerDelegateProvider;
    private final Provider<AuthTokenProvider> authTokenProviderDelegateProvider;
    private final Provider<BridgedWebDelegate> delegateProvider;
    private final Provider<WalletDataHolder> walletDataHolderProvider;
    private final Provider<MobileOrchestrationQuery> mobileOrchestrationQueryProvider;
    private final Provider<StreamingStartupManager> streamingStartupManagerProvider;
    private final Provider<CrashReporter> crashUtilsDelegateProvider;
    private final Provider<LifecycleCoroutineScope> lifecycleCoroutineScopeProvider;

    public BridgedWebPresenter_Factory(Provider<BuildUtils> buildUtilsDelegateProvider,
                                       Provider<AnalyticsDelegate> analyticsDelegateProvider,
                                       Provider<DataManagerDelegate> dataManagerDelegateProvider,
                                       Provider<AuthTokenProvider> authTokenProviderDelegateProvider,
                                       Provider<BridgedWebDelegate> delegateProvider,
                                       Provider<WalletDataHolder> walletDataHolderProvider,
                                       Provider<MobileOrchestrationQuery> mobileOrchestrationQueryProvider,
                                       Provider<StreamingStartupManager> streamingStartupManagerProvider,
                                       Provider<CrashReporter> crashUtilsDelegateProvider,
                                       Provider<LifecycleCoroutineScope> lifecycleCoroutineScopeProvider) {
        this.buildUtilsDelegateProvider = buildUtilsDelegateProvider;
        this.analyticsDelegateProvider = analyticsDelegateProvider;
        this.dataManagerDelegateProvider = dataManagerDelegateProvider;
        this.authTokenProviderDelegateProvider = authTokenProviderDelegateProvider;
        this.delegateProvider = delegateProvider;
        this.walletDataHolderProvider = walletDataHolderProvider;
        this.mobileOrchestrationQueryProvider = mobileOrchestrationQueryProvider;
        this.streamingStartupManagerProvider = streamingStartupManagerProvider;
        this.crashUtilsDelegateProvider = crashUtilsDelegateProvider;
        this.lifecycleCoroutineScopeProvider = lifecycleCoroutineScopeProvider;
    }

    @Override
    public BridgedWebPresenter get() {
        // The providers are resolved left to right in the order of newInstance's parameters. All
        // ten parameter types differ, so a swapped argument fails to compile instead of injecting
        // the wrong object.
        return newInstance(buildUtilsDelegateProvider.get(), analyticsDelegateProvider.get(), dataManagerDelegateProvider.get(), authTokenProviderDelegateProvider.get(), delegateProvider.get(), walletDataHolderProvider.get(), mobileOrchestrationQueryProvider.get(), streamingStartupManagerProvider.get(), crashUtilsDelegateProvider.get(), lifecycleCoroutineScopeProvider.get());
    }

    /**
     * A static form of the constructor that takes the same providers in the same order.
     */
    public static BridgedWebPresenter_Factory create(Provider<BuildUtils> buildUtilsDelegateProvider, Provider<AnalyticsDelegate> analyticsDelegateProvider, Provider<DataManagerDelegate> dataManagerDelegateProvider, Provider<AuthTokenProvider> authTokenProviderDelegateProvider, Provider<BridgedWebDelegate> delegateProvider, Provider<WalletDataHolder> walletDataHolderProvider, Provider<MobileOrchestrationQuery> mobileOrchestrationQueryProvider, Provider<StreamingStartupManager> streamingStartupManagerProvider, Provider<CrashReporter> crashUtilsDelegateProvider, Provider<LifecycleCoroutineScope> lifecycleCoroutineScopeProvider) {
        return new BridgedWebPresenter_Factory(buildUtilsDelegateProvider, analyticsDelegateProvider, dataManagerDelegateProvider, authTokenProviderDelegateProvider, delegateProvider, walletDataHolderProvider, mobileOrchestrationQueryProvider, streamingStartupManagerProvider, crashUtilsDelegateProvider, lifecycleCoroutineScopeProvider);
    }

    /**
     * Takes values that are already resolved, so code that has the dependencies at hand can build
     * the presenter without any providers.
     */
    public static BridgedWebPresenter newInstance(BuildUtils buildUtilsDelegate, AnalyticsDelegate analyticsDelegate, DataManagerDelegate dataManagerDelegate, AuthTokenProvider authTokenProviderDelegate, BridgedWebDelegate delegate, WalletDataHolder walletDataHolder, MobileOrchestrationQuery mobileOrchestrationQuery, StreamingStartupManager streamingStartupManager, CrashReporter crashUtilsDelegate, LifecycleCoroutineScope lifecycleCoroutineScope) {
        return new BridgedWebPresenter(buildUtilsDelegate, analyticsDelegate, dataManagerDelegate, authTokenProviderDelegate, delegate, walletDataHolder, mobileOrchestrationQuery, streamingStartupManager, crashUtilsDelegate, lifecycleCoroutineScope);
    }
}
