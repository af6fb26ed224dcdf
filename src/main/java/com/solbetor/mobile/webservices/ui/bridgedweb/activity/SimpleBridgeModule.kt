/*
 * Provides the Dagger bindings for the bridge screen: an analytics source, the URL extra and the
 * view model. Each binding reads from the SimpleBridgeActivity instance, so the activity's intent
 * must be set before injection.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import javax.inject.Named
import unnamed.AnalyticsSource

@Module
class SimpleBridgeModule {

    @Provides
    fun providesAnalyticsSource(activity: SimpleBridgeActivity): AnalyticsSource {
        val context = activity.analyticsContext
        val name = activity.screenName
        return object : AnalyticsSource {
                // Copies the values once so the source holds no reference to the activity.
                override val analyticsContext: String = context

                override val screenName: String? = name
            }
    }

    /**
     * The binding is null when the intent has no extras or no URL.
     */
    @Named("url")
    @Provides
    fun providesUrl(activity: SimpleBridgeActivity): String? =
            activity.intent.extras?.getString(SimpleBridgeActivity.ARG_URL)

    /**
     * ViewModelProvider scoped to the activity returns the same instance across configuration
     * changes, and the factory is used only when none exists yet.
     */
    @Provides
    fun providesViewModel(activity: SimpleBridgeActivity,
                          factory: SimpleBridgeViewModelFactory): SimpleBridgeViewModel =
            ViewModelProvider(activity, factory)[SimpleBridgeViewModel::class.java]
}
