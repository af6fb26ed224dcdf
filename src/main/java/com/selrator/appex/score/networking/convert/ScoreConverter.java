/*
 * Turns a ScoreSchema into a Score, or throws ConversionException instead of returning one.
 */
package com.selrator.appex.score.networking.convert;

import com.selrator.appex.core.api.schema.score.ScoreSchema;
import com.selrator.appex.core.api.score.Score;

import org.jetbrains.annotations.NotNull;

public interface ScoreConverter {

    @NotNull
    Score toScore(@NotNull final ScoreSchema scoreSchema) throws ConversionException;
}
