package com.solbetor.mobile.webservices.ui.bridgedweb

import androidx.lifecycle.l
import androidx.lifecycle.r
import com.solbetor.mobile.common.utils.ViewUtils
import dagger.Module
import dagger.Provides

@Module
class BridgedWebModule {

    @BridgedWeb
    @BridgedWebScope
    @Provides
    internal fun providesLifecycleScope(view: BridgedWebView): l =
        r.a(ViewUtils.getLifecycleOwner(view))

    /**
     * Returns the view itself as the delegate, so no separate object is created.
     */
    @Provides
    internal fun providesBridgedWebDelegate(view: BridgedWebView): BridgedWebDelegate = view
}
