package com.solbetor.mobile.webservices.ui.bridgedweb;

import dagger.BindsInstance;
import dagger.Subcomponent;

/** A bridged web view's graph: its presenter, with the view as delegate and its lifecycle's scope. */
@BridgedWebScope
@Subcomponent(modules = com.solbetor.mobile.webservices.ui.WebServicesUiModule.BridgedWebBindings.class)
public interface BridgedWebComponent {
    void inject(BridgedWebView view);

    @Subcomponent.Factory
    interface Factory {
        BridgedWebComponent create(@BindsInstance BridgedWebView view);
    }
}
