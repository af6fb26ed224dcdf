package unnamed;

import android.content.Context;

/** Checks an older query's result (written from its callers, which act on a valid reply only). */
public final class ResponseValidator {
    private ResponseValidator() {
    }

    /** A reply came, its base marked it as the API host's (status 1), and its code is success (1). */
    public static boolean isValid(Context context, QueryDispatcher.QueryResult result) {
        return result.response != null && result.response.getStatus() == 1 && result.response.getResponseCode() == 1;
    }
}
