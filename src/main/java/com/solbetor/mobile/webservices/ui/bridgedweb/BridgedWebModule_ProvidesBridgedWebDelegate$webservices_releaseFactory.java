/*
 * A provider that builds the BridgedWebDelegate: it resolves a BridgedWebView and passes it to the
 * module's provides method, and fails with a NullPointerException if that method returns null.
 * create and the constructor give the same result. The static provides method lets a caller skip
 * the provider.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BridgedWebModule_ProvidesBridgedWebDelegate$webservices_releaseFactory implements Provider<BridgedWebDelegate> {
    private final BridgedWebModule module;
    private final Provider<BridgedWebView> viewProvider;

    public BridgedWebModule_ProvidesBridgedWebDelegate$webservices_releaseFactory(BridgedWebModule module, Provider<BridgedWebView> viewProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
    }

    @Override
    public BridgedWebDelegate get() {
        // A view is fetched from viewProvider on every call, so whether delegates are shared
        // depends on the providers passed in.
        return providesBridgedWebDelegate$webservices_release(module, viewProvider.get());
    }

    public static BridgedWebModule_ProvidesBridgedWebDelegate$webservices_releaseFactory create(BridgedWebModule module, Provider<BridgedWebView> viewProvider) {
        return new BridgedWebModule_ProvidesBridgedWebDelegate$webservices_releaseFactory(module, viewProvider);
    }

    public static BridgedWebDelegate providesBridgedWebDelegate$webservices_release(BridgedWebModule instance, BridgedWebView view) {
        return Preconditions.checkNotNull(instance.providesBridgedWebDelegate$webservices_release(view), "Cannot return null from a non-@Nullable @Provides method");
    }
}
