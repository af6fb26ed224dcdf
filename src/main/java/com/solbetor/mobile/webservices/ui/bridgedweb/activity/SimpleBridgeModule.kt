package com.solbetor.mobile.webservices.ui.bridgedweb.activity

import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import javax.inject.Named
import unnamed.AnalyticsSource

@Module
class SimpleBridgeModule {

    @Provides
    fun providesAnalyticsSource(activity: SimpleBridgeActivity): AnalyticsSource =
            object : AnalyticsSource {
                // Delegates to the activity on each call rather than copying the values.
                override val analyticsContext: String get() = activity.analyticsContext

                override val screenName: String? get() = activity.screenName
            }

    /**
     * Null when the intent has no extras or no url. The view model then emits Finish.
     */
    @Named("url")
    @Provides
    fun providesUrl(activity: SimpleBridgeActivity): String? =
            activity.intent.extras?.getString(SimpleBridgeActivity.ARG_URL)

    /**
     * ViewModelProvider keeps one instance per activity across configuration changes, and the
     * factory runs only when none exists.
     */
    @Provides
    fun providesViewModel(activity: SimpleBridgeActivity,
                          factory: SimpleBridgeViewModelFactory): SimpleBridgeViewModel =
            ViewModelProvider(activity, factory)[SimpleBridgeViewModel::class.java]
}
