/*
 * Keeps parts in the order added, skipping null and empty ones, and format joins them with
 * TextUtils.join. For example, "a", "" and "b" with ", " give "a, b"; with no parts the result is
 * an empty string.
 */
package com.pelvera.internal.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the non-empty parts it is given with a delimiter.
 */
public class StringJoiner {
    private final String delimiter;
    private final List<String> parts = new ArrayList<>();

    public StringJoiner(String delimiter) {
        this.delimiter = delimiter;
    }

    public StringJoiner addString(String part) {
        if (part != null && !part.isEmpty()) {
            parts.add(part);
        }
        return this;
    }

    public String format() {
        return android.text.TextUtils.join(delimiter, parts);
    }
}
