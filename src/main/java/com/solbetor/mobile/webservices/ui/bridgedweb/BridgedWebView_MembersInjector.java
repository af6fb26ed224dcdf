/*
 * Sets the presenter on a BridgedWebView that already exists, taking a fresh presenter from the
 * provider on each injectMembers call. injectPresenter writes the field directly, so the presenter
 * field must be visible within this package.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb;

import javax.inject.Provider;
import unnamed.MembersInjector;

public final class BridgedWebView_MembersInjector implements MembersInjector<BridgedWebView> {
    private final Provider<BridgedWebPresenter> presenterProvider;

    public BridgedWebView_MembersInjector(Provider<BridgedWebPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(BridgedWebView instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static MembersInjector<BridgedWebView> create(Provider<BridgedWebPresenter> presenterProvider) {
        return new BridgedWebView_MembersInjector(presenterProvider);
    }

    public static void injectPresenter(BridgedWebView instance, BridgedWebPresenter presenter) {
        instance.presenter = presenter;
    }
}
