/*
 * A provider that builds a LifecycleCoroutineScope: it resolves a BridgedWebView and asks the
 * module for the scope tied to that view. create and the constructor give the same result.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb;

import androidx.lifecycle.LifecycleCoroutineScope;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BridgedWebModule_ProvidesLifecycleScope$webservices_releaseFactory implements Provider<LifecycleCoroutineScope> {
    private final BridgedWebModule module;
    private final Provider<BridgedWebView> viewProvider;

    public BridgedWebModule_ProvidesLifecycleScope$webservices_releaseFactory(BridgedWebModule module, Provider<BridgedWebView> viewProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
    }

    @Override
    public LifecycleCoroutineScope get() {
        // The view is resolved again on every call, and the scope returned is whatever the module
        // derives from that view.
        return providesLifecycleScope$webservices_release(module, viewProvider.get());
    }

    public static BridgedWebModule_ProvidesLifecycleScope$webservices_releaseFactory create(BridgedWebModule module, Provider<BridgedWebView> viewProvider) {
        return new BridgedWebModule_ProvidesLifecycleScope$webservices_releaseFactory(module, viewProvider);
    }

    public static LifecycleCoroutineScope providesLifecycleScope$webservices_release(BridgedWebModule instance, BridgedWebView view) {
        // A null from the module throws a NullPointerException with this message instead of
        // injecting null.
        return Preconditions.checkNotNull(instance.providesLifecycleScope$webservices_release(view), "Cannot return null from a non-@Nullable @Provides method");
    }
}
