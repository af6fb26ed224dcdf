package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

/**
 * This Query is responsible for Building Auto Complete Brand Url.
 */
public class AutoCompleteBrandQuery<T> extends BaseQuery<T> {
    /**
     * Instantiates a new auto complete brand query.
     *
     * @param context the context
     * @param prefs   the prefs
     * @param type    the type
     */
    public AutoCompleteBrandQuery(Context context, SharedPreferences prefs, Type type) {
        super(context, prefs, type);
    }

    /**
     * Gets the response object.
     *
     * @param brandName the brand name
     * @return the response object
     */
    public ResponseMessage<T> getResponseObject(String brandName) {
        String querystring = buildBrandAutocompleteUrl(brandName);

        return parseJson(querystring);
    }

    /**
     * Builds the Auto Complete Brand String
     *
     * @param brandName the brand name
     * @return the string
     */
    private String buildBrandAutocompleteUrl(String brandName) {
        String queryParams;
        try {
            // A null brandName is sent as the text null. Example: Shell gives Shell, a pipe, then
            // the timestamp.
            queryParams = brandName + "|" +
                    DateUtils.getTimeStampQueries();

            return formURL(queryParams, mContext.getString(R.string.brand_autocomplete_path));

        } catch (Exception e) {
            // Any failure, including a missing path resource, arrives as RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
