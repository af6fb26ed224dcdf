/*
 * Gson serializer for Long timestamps that writes each one as a JSON number with exactly three
 * fractional digits.
 */
package com.mirefen.roottriptracking.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.mirefen.roottriptracking.utility.TimeConverter;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * This class is responsible for serializing milliseconds to seconds with millisecond precision
 *
 * e.g. 1576185264000 -> 1576185264.000
 */
public class TimestampJsonSerializer implements JsonSerializer<Long> {
    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        double seconds = TimeConverter.convertMillisecondsToSeconds(src);
        // BigDecimal.valueOf uses the double's shortest decimal string, which keeps
        // binary-fraction noise out of the output. setScale(3) then pads or half-up rounds to
        // three places, so a whole-second value still prints as .000.
        BigDecimal secondsWithPrecision = BigDecimal.valueOf(seconds).setScale(3, BigDecimal.ROUND_HALF_UP);
        return new JsonPrimitive(secondsWithPrecision);
    }
}
