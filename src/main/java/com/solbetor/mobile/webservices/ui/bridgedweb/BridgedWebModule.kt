/*
 * Dagger module that derives bridged-web dependencies from the BridgedWebView.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.solbetor.mobile.common.utils.ViewUtils
import dagger.Module
import dagger.Provides

@Module
class BridgedWebModule {

    /**
     * Work launched in this scope is cancelled when the view's lifecycle owner is destroyed.
     */
    @BridgedWeb
    @BridgedWebScope
    @Provides
    fun providesLifecycleScope(view: BridgedWebView): LifecycleCoroutineScope =
        ViewUtils.getLifecycleOwner(view).lifecycleScope

    /**
     * Binds the view itself as the delegate, with no scope annotation.
     */
    @Provides
    fun providesBridgedWebDelegate(view: BridgedWebView): BridgedWebDelegate = view
}
