package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import gbis.gbandroid.utils.DateUtils;
import gbis.gbandroid.utils.DeviceIdUtility;

import java.lang.reflect.Type;

/**
 * This Query is responsible for Building Crash Report Path URL.
 */
public class CrashReportQuery<T> extends BaseQuery<T> {
    /**
     * Instantiates a new crash report query.
     *
     * @param context the context
     * @param prefs   the prefs
     * @param type    the type
     */
    public CrashReportQuery(Context context, SharedPreferences prefs, Type type) {
        super(context, prefs, type);
    }

    /**
     * Gets the response object.
     *
     * @param body is Stack Trace byte[]
     * @return the response object
     * @throws CustomConnectionException  the custom connection exception
     * @throws RequestParsingWSException the request parsing ws exception
     */
    public ResponseMessage<T> getResponseObject(byte[] body) throws CustomConnectionException, RequestParsingWSException {
        // The stack trace bytes travel in the POST body, not in the query string.
        String querystring = buildCrashReportUrl();

        return parsePostJson(querystring, body);
    }

    /**
     * Builds the Crash Report Query String
     *
     * @return the string
     */
    private String buildCrashReportUrl() {
        String queryParams;
        try {
            // getDeviceId can return null, for example on devices without telephony.
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceID = tm.getDeviceId();

            // Build.VERSION.SDK is a string, hence parseInt.
            int sdk = Integer.parseInt(Build.VERSION.SDK);
            // The serial fallback is tried only from API level 9. Otherwise a null id enters the
            // string as the text null.
            if ((deviceID == null) && (sdk >= 9)) {
                deviceID = DeviceIdUtility.getSerialNumber();
            }

            // Order is fixed: member_id, platform, app version, OS release, device id, auth_id,
            // the constant 3 and the timestamp. Missing prefs become empty strings.
            queryParams = mPrefs.getString("member_id", "") + "|" +
                    "android" + "|" +
                    GBActivity.getVersion(mContext) + "|" +
                    Build.VERSION.RELEASE + "|" +
                    deviceID + "|" +
                    mPrefs.getString("auth_id", "") + "|" +
                    3 + "|" +
                    DateUtils.getTimeStampQueries();
            return formURL(queryParams, mContext.getString(R.string.crash_report_path));

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
