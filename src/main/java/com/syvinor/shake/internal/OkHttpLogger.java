/*
 * Sends each line from OkHttp's HttpLoggingInterceptor to the Android debug log under the OkHttp
 * tag.
 */
package com.syvinor.shake.internal;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

public class OkHttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(@NotNull String message) {
        Log.d("OkHttp", message);
    }
}
