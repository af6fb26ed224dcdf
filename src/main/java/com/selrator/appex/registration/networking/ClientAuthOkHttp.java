package com.selrator.appex.registration.networking;

import com.selrator.appex.core.api.common.Session;
import com.selrator.appex.core.api.registration.RegistrationRepository;
import com.selrator.appex.core.observable.BaseObservable;
import com.selrator.appex.registration.networking.data.ArityErrorListener;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public interface ClientAuthOkHttp extends BaseObservable<ClientAuthOkHttp.Listener> {

    @NotNull
    OkHttpClient getClient();

    void clearCache();

    interface Listener extends ArityErrorListener {

        void onSessionRefreshed(@NotNull final Session session);

        /**
         * This is a Kotlin suspend function seen from Java. It returns either the Session or the
         * coroutine-suspended marker, and the result is then delivered through the continuation.
         */
        Object onInitiateRefresh(@NotNull final Continuation<? super Session> continuation) throws RegistrationRepository.AcquireException;
    }
}
