/*
 * Supplies the quote flow's dependencies to RootPartnerComponent. Storage, JSON, analytics and the
 * partner API are built once per component. The API client is built from the shared Moshi
 * instance. The view model is assembled from all four and reached through a lazy factory.
 */
package com.mirefen.partnersdk.common.di;

import android.app.Application;

import com.mirefen.partnersdk.R;
import com.mirefen.partnersdk.common.viewmodels.GenericViewModelFactory;
import com.mirefen.partnersdk.quotes.apis.AuthenticationInterceptor;
import com.mirefen.partnersdk.quotes.apis.PartnerAPI;
import com.mirefen.partnersdk.quotes.viewmodels.QuoteFlowViewModel;
import com.mirefen.partnersdk.stores.RootStorage;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.moshi.Moshi;

import javax.inject.Singleton;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Storage, JSON, analytics and the partner API for the quote flow. The API's base URL is the
 * system property "partnersdk.base_api_url" where one is set.
 */
@Module
public class RootPartnerModule {

    @Provides
    @Singleton
    static RootStorage rootStorage(Application application) {
        return new RootStorage(application);
    }

    @Provides
    @Singleton
    static Moshi moshi() {
        return new Moshi.Builder().build();
    }

    @Provides
    @Singleton
    static MixpanelAPI mixpanel(Application application) {
        // The analytics token comes from a string resource.
        return MixpanelAPI.getInstance(application, application.getString(R.string.mirefen_partner_mixpanel_token));
    }

    @Provides
    @Singleton
    static PartnerAPI partnerApi(Moshi moshi) {
        // The property is read once, when the API is first built. Retrofit rejects a base URL that
        // does not end in "/". Every request goes through AuthenticationInterceptor.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("partnersdk.base_api_url", "https://partner-api.example/"))
                .client(new OkHttpClient.Builder().addInterceptor(new AuthenticationInterceptor()).build())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(PartnerAPI.class);
    }

    /**
     * Unscoped: each injection builds a new view model.
     */
    @Provides
    static QuoteFlowViewModel quoteFlowViewModel(RootStorage rootStorage, Moshi moshi, MixpanelAPI mixpanel, PartnerAPI partnerApi) {
        return new QuoteFlowViewModel(rootStorage, moshi, mixpanel, partnerApi);
    }

    @Provides
    static GenericViewModelFactory<QuoteFlowViewModel> quoteFlowViewModelFactory(Lazy<QuoteFlowViewModel> viewModel) {
        return new GenericViewModelFactory<>(viewModel);
    }
}
