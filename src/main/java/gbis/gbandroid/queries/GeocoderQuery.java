package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

/**
 * This Query is responsible for Building Geocoder Url.
 */
public class GeocoderQuery<T> extends BaseQuery<T> {
    /**
     * Instantiates a new geocoder query.
     *
     * @param context the context
     * @param prefs   the prefs
     * @param type    the type
     */
    public GeocoderQuery(Context context, SharedPreferences prefs, Type type) {
        super(context, prefs, type);
    }

    /**
     * Gets the response object.
     *
     * @param cityTxt    City Name
     * @param zipTxt     appended to the city with " and " when not empty
     * @param stateTxt   State Abbreviated Name
     * @param countryTxt Country Name
     * @return the response object
     */
    public ResponseMessage<T> getResponseObject(String cityTxt, String zipTxt, String stateTxt, String countryTxt) {
        // zipTxt must not be null, since the builder calls equals on it.
        String querystring = buildGeocoderUrl(cityTxt, zipTxt, stateTxt, countryTxt);

        return parseJson(querystring);
    }

    /**
     * Builds the Geocoder Query String
     *
     * @param cityTxt    City Name
     * @param zipTxt     appended to the city with " and " when not empty
     * @param stateTxt   State Abbreviated Name
     * @param countryTxt Country Name
     * @return the string
     */
    private String buildGeocoderUrl(String cityTxt, String zipTxt, String stateTxt, String countryTxt) {
        String queryParams;
        try {
            // Example: Springfield, 12345, IL and US give Springfield and 12345|IL|US||0|0|
            // followed by the timestamp. An empty zipTxt leaves the city alone.
            queryParams = cityTxt +
                    (!zipTxt.equals("") ? " and " + zipTxt : "") + "|" +
                    stateTxt + "|" +
                    countryTxt + "|" +
                    "" + "|" +
                    "0" + "|" +
                    "0" + "|" +
                    DateUtils.getTimeStampQueries();

            return formURL(queryParams, mContext.getString(R.string.geocode_path));

        } catch (Exception e) {
            // Any failure, including a null zipTxt, arrives as RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
