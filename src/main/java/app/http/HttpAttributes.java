/*
 * Key-value attribute store for a request, with put, remove, full clear and a separate header
 * clear.
 */
package app.http;

import org.jetbrains.annotations.NotNull;

public interface HttpAttributes {

    void clear();

    void put(@NotNull String key, Object value);

    void clearHeaders();

    void remove(@NotNull String key);

}
