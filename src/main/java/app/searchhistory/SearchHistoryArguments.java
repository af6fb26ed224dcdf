/*
 * Stateless singleton argument object: any SearchHistoryArguments equals any other. For that
 * reason hashCode is a fixed constant and toString is just the class name.
 */
package app.searchhistory;

import app.events.Arguments2;

import org.jetbrains.annotations.NotNull;

public final class SearchHistoryArguments implements Arguments2 {
    @NotNull
    public static final SearchHistoryArguments INSTANCE = new SearchHistoryArguments();

    private SearchHistoryArguments() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchHistoryArguments)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fixed value, consistent with equals treating every instance as equal.
        return 262111982;
    }

    @Override
    @NotNull
    public String toString() {
        return "SearchHistoryArguments";
    }
}
