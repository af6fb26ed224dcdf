/*
 * Holds only the nested ReturnScreen enum, whose single constant is EAIV; its entries list is
 * built once and then shared by callers.
 */
package com.caltano.platform.framework.ui.navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public class ReturnToScreenHandler {
    public enum ReturnScreen {
        EAIV;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries<ReturnScreen> getEntries() {
            return $ENTRIES;
        }
    }
}
