package com.solbetor.mobile.common.di;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The app's image loader: Glide's requests for a context. */
public final class ImageLoaderFactory {
    private ImageLoaderFactory() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
