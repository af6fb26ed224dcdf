package com.selrator.appex;

import android.content.Context;

import com.selrator.appex.provider.ArityProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the ArityApp instance, its provider and Context, with separate incubated and initialized
 * flags; incubate takes the Context and initialize the provider.
 */
public interface ArityGlobal {
    @NotNull
    ArityGlobal incubate(@NotNull Context context);
    void setIncubated(boolean isIncubated);
    boolean isIncubated();

    void setInitialized(boolean isInitialized);
    boolean isInitialized();

    void setInstance(ArityApp instance);
    ArityApp getInstance();

    void setProvider(@NotNull ArityProvider provider);
    @NotNull ArityProvider getProvider();
    @NotNull Context getContext();

    ArityApp initialize(@NotNull ArityProvider provider);

    void reset();
}
