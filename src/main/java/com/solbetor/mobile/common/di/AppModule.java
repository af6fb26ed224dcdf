/*
 * Maps each app-wide interface to the concrete class Dagger supplies for it; each @Binds method
 * returns the interface and takes the implementation.
 */
package com.solbetor.mobile.common.di;

import android.app.Application;
import android.content.Context;
import dagger.Binds;
import dagger.Module;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.PreferencesDataManager;
import unnamed.AnalyticsDelegate;
import unnamed.GbAnalyticsDelegate;

@Module
public abstract class AppModule {
    @Binds
    abstract Context bindContext(Application application);

    @Binds
    abstract IntentDelegate bindIntentDelegate(DefaultIntentDelegate delegate);

    @Binds
    abstract AnalyticsDelegate bindAnalyticsDelegate(GbAnalyticsDelegate delegate);

    /**
     * ComponentProvider casts this binding to DataManager, so the class bound here must stay one.
     */
    @Binds
    abstract DataManagerDelegate bindDataManagerDelegate(PreferencesDataManager dataManager);

    @Binds
    abstract DeepLinkDelegate bindDeepLinkDelegate(MainDeepLinkDelegate delegate);

    @Binds
    abstract AuthenticationDelegate bindAuthenticationDelegate(PreferencesAuthenticationDelegate delegate);
}
