/*
 * Adds SDK version, app id and device id headers to each request in the OkHttp chain. It reads the
 * app id and the preference stored under app_uuid afresh on every call.
 */
package com.syvinor.shake.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import com.syvinor.shake.internal.utils.PreferenceStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class HeaderInterceptor implements Interceptor {

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("X-SHAKE-VERSION", "16.2.5")
                .addHeader("X-APP-ID", ApiClientFactory.getAppId())
                .addHeader("X-DEVICE-ID", PreferenceStore.getString(ApiClientFactory.getContext(), "app_uuid"));

        // builder is typed Request.Builder, so for a non-null builder the instanceof test holds
        // and the request is built through OkHttp3Instrumentation.build.
        Request request = !(builder instanceof Request.Builder) ? builder.build() : OkHttp3Instrumentation.build(builder);
        return chain.proceed(request);
    }
}
