/*
 * Status states that each carry a SemanticColor fill and an Identifiable id taken from the
 * constant's name.
 */
package com.caltano.platform.ui.componentCore;

import com.caltano.platform.resources.color.SemanticColor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SwiftlyStatusIdentifierViewState implements Identifiable {
    /**
     * Active fills with the rewards card progress bar color, and Complete fills with the success
     * color.
     */
    Active(SemanticColor.RewardsCardRewardsCardProgressBarFill),
    Complete(SemanticColor.AdditionalSuccess),
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final @NotNull SemanticColor fillColor;
    private final @NotNull String id;

    private SwiftlyStatusIdentifierViewState(@NotNull SemanticColor fillColor) {
        this.fillColor = fillColor;
        // The id is the constant name, so Active's id is "Active"; renaming a constant changes its
        // id.
        this.id = name();
    }

    @NotNull
    public static EnumEntries<SwiftlyStatusIdentifierViewState> getEntries() {
        return $ENTRIES;
    }

    public final @NotNull SemanticColor getFillColor() {
        return this.fillColor;
    }

    @Override
    public @NotNull String getId() {
        return this.id;
    }
}
