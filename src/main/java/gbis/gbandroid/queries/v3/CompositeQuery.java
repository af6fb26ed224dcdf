/*
 * Path parts go after a locale segment, and an optional vN segment, on the session's API
 * authority. Every URI built here also gets memberid, authId and key query parameters, with the
 * key taken from computeHash.
 */
package gbis.gbandroid.queries.v3;

import android.location.Location;
import android.net.Uri;

import gbis.gbandroid.queries.BaseQuery;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataManager;
import unnamed.DialogUtils;

/**
 * API v3 queries.
 */
public abstract class CompositeQuery<RESPONSE> extends BaseQuery<RESPONSE> {

    public CompositeQuery(DataManager dm) {
        super(dm);
    }

    public CompositeQuery(DataManager dm, Location location) {
        super(dm, location);
    }

    @Override
    public Uri.Builder buildUri(String... parts) {
        // Version 0 adds no version segment, so the parts come right after the locale.
        return buildVersionedPath(0, parts);
    }

    protected Uri.Builder buildUri(Uri base) {
        Uri.Builder builder = base.buildUpon();
        appendAuthParams(builder);

        return builder;
    }

    /**
     * With locale en, version 2 and parts achievementGroups and 42, the path is
     * v2/en/achievementGroups/42; version 0 or 1 gives en/achievementGroups/42.
     */
    public Uri.Builder buildVersionedPath(int version, String... parts) {
        String locale = DialogUtils.getLocale();
        List<String> list = new ArrayList<>();
        if (parts != null) {
            for (String part : parts) {
                list.add(part);
            }
        }
        list.add(0, locale);
        if (version > 1) {
            list.add(0, "v" + version);
        }
        return buildUriFromParts(session.getApiAuthority(), list);
    }

    private Uri.Builder buildUriFromParts(String authority, List<String> parts) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(getScheme());
        builder.encodedAuthority(authority);

        for (String part: parts) {
            // appendEncodedPath does not escape, so parts must already be URL-safe.
            builder.appendEncodedPath(part);
        }

        appendAuthParams(builder);

        return builder;
    }

    /**
     * Adds one field query parameter per entry, repeating the name, as in field=a&field=b.
     */
    public Uri.Builder appendFields(Uri.Builder builder, List<String> fields) {
        for (String field : fields)
            builder.appendQueryParameter("field", field);
        return builder;
    }

    @Override
    protected String getRequestBody() {
        return session.getMemberId() + session.getAuthId() + "API_SALT_PLACEHOLDER";
    }

    private void appendAuthParams(Uri.Builder builder) {
        builder.appendQueryParameter("memberid", session.getMemberId());
        builder.appendQueryParameter("authId", session.getAuthId());
        builder.appendQueryParameter("key", computeHash());
    }
}
