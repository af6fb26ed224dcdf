/*
 * Dagger component that injects the quote activity and the licence-info fragment and exposes the
 * shared storage. It is built from the application and the API key through its factory.
 */
package com.mirefen.partnersdk.common.di;

import android.app.Application;

import com.mirefen.partnersdk.quotes.QuoteActivity;
import com.mirefen.partnersdk.quotes.views.RootQuoteScanLicenseInfoFragment;
import com.mirefen.partnersdk.stores.RootStorage;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;

/**
 * The partner SDK's own graph, built once per RootPartner.with().
 */
@Singleton
@Component(modules = RootPartnerModule.class)
public interface RootPartnerComponent {

    void inject(QuoteActivity activity);

    void inject(RootQuoteScanLicenseInfoFragment fragment);

    RootStorage rootStorage();

    @Component.Factory
    interface Factory {
        RootPartnerComponent create(@BindsInstance Application application,
                                    @BindsInstance @Named("apiKey") String apiKey);
    }

    static RootPartnerComponent create(Application application, String apiKey) {
        return DaggerRootPartnerComponent.factory().create(application, apiKey);
    }
}
