/*
 * Singleton factory, reachable only through INSTANCE; each create call returns a new AdsModelState
 * holding SwiftlyAd.Empty as its ad, never a shared one.
 */
package com.caltano.platform.presentation.ads;

import ads2.SwiftlyAd;
import ads3.AdsModelState;
import app.events.ModelStateFactory;

import org.jetbrains.annotations.NotNull;

final class AdsStateProvider implements ModelStateFactory<AdsModelState> {

    @NotNull
    public static final AdsStateProvider INSTANCE = new AdsStateProvider();

    private AdsStateProvider() {
    }

    @Override
    @NotNull
    public AdsModelState create() {
        return new AdsModelState(null, SwiftlyAd.Empty.INSTANCE, null, null, null, null, false, null,
                253, null);
    }
}
