/*
 * Three flashlight states, with toggle flipping between On and Off and leaving Unsupported
 * unchanged.
 */
package com.caltano.platform.feature.bralevo.presentation.camera;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FlashLightState {
    Unsupported,
    On,
    Off;

    @NotNull
    private static final EnumEntries<FlashLightState> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FlashLightState> getEntries() {
        return entries;
    }

    @NotNull
    public final FlashLightState toggle() {
        switch (this) {
            case Unsupported:
                return this;
            case On:
                return Off;
            case Off:
                return FlashLightState.On;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
