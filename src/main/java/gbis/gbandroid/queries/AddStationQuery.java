package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.utils.DateUtils;

import java.lang.reflect.Type;

/**
 * This Query is responsible for Building Add Station Path URL.
 */
public class AddStationQuery<T> extends BaseQuery<T> {
    /**
     * Instantiates a new add station query.
     *
     * @param context the context
     * @param prefs   the prefs
     * @param type    the type
     */
    public AddStationQuery(Context context, SharedPreferences prefs, Type type) {
        super(context, prefs, type);
    }

    /**
     * Gets the response object.
     *
     * @param location       is Location of Adding Station
     * @param stationName    the station name
     * @param address1       the address1
     * @param address2       the address2
     * @param city           the city
     * @param state          the state
     * @param postalCode     the postal code
     * @param phone          the phone
     * @param brand          the brand
     * @param brandOther     the brand other
     * @param gRegular       the gregular
     * @param gMidGrade      the gmid grade
     * @param comments       the comments
     * @param prices         the prices
     * @param sendCheckCheck the send check check
     * @return the response object
     */
    public ResponseMessage<T> getResponseObject(Location location, String stationName, String address1,
                                                String address2, String city, String state, String postalCode,
                                                String phone, String brand, String brandOther, double gRegular,
                                                double gMidGrade, String comments, int prices, boolean sendCheckCheck) {
        // Any failure while building the string, such as a null location, arrives as
        // RuntimeException.
        String querystring = buildAddStationUrl(location, stationName, address1, address2, city, state, postalCode,
                phone, brand, brandOther, gRegular, gMidGrade, comments, prices, sendCheckCheck);

        // The request goes out as a GET built from the string below.
        return parseJson(querystring);
    }

    /**
     * Builds the Add Station Query String
     *
     * @param location       is Location of Adding Station
     * @param stationName    the station name
     * @param address1       the address1
     * @param address2       the address2
     * @param city           the city
     * @param state          the state
     * @param postalCode     the postal code
     * @param phone          the phone
     * @param brand          the brand
     * @param brandOther     the brand other
     * @param gRegular       the gregular
     * @param gMidGrade      the gmid grade
     * @param comments       the comments
     * @param prices         the prices
     * @param sendCheckCheck the send check check
     * @return the string
     */
    private String buildAddStationUrl(Location location, String stationName, String address1, String address2,
                                      String city, String state, String postalCode, String phone, String brand,
                                      String brandOther, double gRegular, double gMidGrade, String comments,
                                      int prices, boolean sendCheckCheck) {
        String str;
        try {
            // The order of values is fixed. The second value is always empty, the constant 3
            // follows member_id, and the timestamp comes last. member_id and fuelPreference become
            // empty strings when nothing is stored.
            str = stationName + "|" +
                    "" + "|" +
                    address1 + "|" +
                    address2 + "|" +
                    city + "|" +
                    state + "|" +
                    postalCode + "|" +
                    phone +
                    brand + "|" +
                    brandOther + "|" +
                    mPrefs.getString("member_id", "") + "|" +
                    3 + "|" +
                    location.getLatitude() + "|" +
                    location.getLongitude() + "|" +
                    location.getAccuracy() + "|" +
                    gRegular + "|" +
                    gMidGrade + "|" +
                    comments + "|" +
                    prices + "|" +
                    mPrefs.getString("fuelPreference", "") + "|" +
                    DateUtils.getTimeStampQueries() +
                    "";

            // append check check value
            str = formURL(str, mContext.getString(R.string.add_station_path));
            // Added after formURL, so the flag stays outside the formed string. Nothing is added
            // when sendCheckCheck is false.
            str += sendCheckCheck ? "&i=1" : "";

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return str;
    }
}
