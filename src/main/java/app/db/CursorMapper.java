/*
 * Declares a generic mapping that turns an Android Cursor into one T value.
 */
package app.db;

import android.database.Cursor;

import org.jetbrains.annotations.NotNull;

public interface CursorMapper<T> {
  T map(@NotNull Cursor cursor);
}
