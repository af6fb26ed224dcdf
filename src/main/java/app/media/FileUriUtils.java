package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.camera.core.g1_2;

import java.io.File;

public final class FileUriUtils {

    public static boolean ensureParentDirectory(@NonNull File file) {
        File directory = file.getParentFile();
        // A path with no parent, such as a bare file name, cannot be prepared, so the result is
        // false.
        if (directory == null) {
            return false;
        }
        // An existing non-directory at the parent path gives false rather than being replaced.
        if (directory.exists()) {
            return directory.isDirectory();
        }
        // mkdirs also creates missing ancestors; it returns false if any level cannot be made.
        return directory.mkdirs();
    }

    /**
     * Return the column's value in the first row of the uri's query result, or null when
     * the query returns no cursor or fails.
     *
     * @param contentResolver Needed to execute query
     * @param uri             Target uri
     * @param columnName      Required column of target uri
     * @return The columns value of the uri
     */
    public static String queryColumnValue(@NonNull ContentResolver contentResolver,
                                          @NonNull Uri uri, @NonNull String columnName) {
        String path;
        Cursor cursor = null;
        try {
            // Only the requested column is projected, with no selection or sort order.
            cursor = contentResolver.query(
                    uri,
                    new String[]{columnName},
                    null,
                    null,
                    null);
            if (cursor == null) {
                return null;
            }

            // Throws if the column is absent; the RuntimeException catch below turns this into a
            // logged null.
            int column_index = cursor.getColumnIndexOrThrow(columnName);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (RuntimeException e) {
            g1_2.c("OutputUtil",
                    String.format("Failed in getting absolute path for Uri %s with Exception %s",
                            uri.toString(), e.toString()));
            return null;
        } finally {
            // Closes the cursor on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
