package gbis.gbandroid.queries;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Build;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import gbis.gbandroid.parsers.json.BaseJsonParser;
import gbis.gbandroid.parsers.json.BaseJsonPostParser;

import com.solbetor.mobile.common.DataManager;
import com.solbetor.mobile.common.json.GsonInstances;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.App;
import unnamed.AppInfo;
import unnamed.HashUtils;
import unnamed.LocationUtils;
import unnamed.RequestException;
import unnamed.ResponseException;
import unnamed.WebServiceConfig;

public abstract class BaseQuery<RESPONSE> {

    private static final String logTag = BaseQuery.class.getCanonicalName();

    private static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared formatter for all requests; its time zone is set to UTC on every use.
     */
    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    public Location location;

    public DataManager session;

    /** The same session, the caller's context and the reply's type, as the v2 queries name them. */
    protected DataManager dataManager;
    protected Context context;
    protected Type responseType;
    /** The oldest queries' names for the context and the settings they read. */
    protected Context mContext;
    protected SharedPreferences mPrefs;

    public BaseQuery(final DataManager dataManager) {
        this(dataManager, null);
    }

    public BaseQuery(final DataManager dataManager, final Location location) {
        this.location = location;
        this.session = dataManager;
        this.dataManager = dataManager;
    }

    public BaseQuery(final Context context, final Type responseType) {
        this(context, responseType, null);
    }

    public BaseQuery(final Context context, final SharedPreferences prefs, final Type type) {
        this(context, type);
        this.mContext = context;
        this.mPrefs = prefs;
    }

    public BaseQuery(final Context context, final Type responseType, final Location location) {
        this((DataManager) App.getComponent().getDataManager(), location);
        this.context = context;
        this.responseType = responseType;
    }

    /**
     * Computes and returns a hash on the body of the current request
     *
     * @return The computed hash on the request
     */
    public final String computeHash() {
        // Returns an empty string when hashing throws, so callers cannot tell a failed hash from a
        // real one by the exception.
        String hash = "";
        try {
            hash = HashUtils.hash(getRequestBody(), "SHA-256");
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return hash;
    }

    /** The text the request's key is made from (the v2 queries name it getRequestKey). */
    public String getRequestBody() {
        return getRequestKey();
    }

    protected String getRequestKey() {
        return "";
    }

    public int getApiVersion() {
        return 1;
    }

    protected int getVersion() {
        return getApiVersion();
    }

    public Uri.Builder buildUri(final String... args) {
        return buildUriWithAuthority(session.getApiHost(), args);
    }

    private Uri.Builder buildUriWithAuthority(final String authority, final String... args) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(getScheme());
        // The authority is inserted as already encoded, while appendPath encodes each path
        // segment.
        uriBuilder.encodedAuthority(authority);
        if (args != null) {
            for (String part : args) {
                uriBuilder.appendPath(part);
            }
        }
        // Always added after the path segments, so every URI ends with output=json.
        uriBuilder.appendQueryParameter("output", "json");
        return uriBuilder;
    }

    protected ResponseMessage<RESPONSE> executeRequest(final Request request, final Type type) throws CustomConnectionException {
        ResponseBody rawResponse = null;
        ResponseMessage<RESPONSE> returnMessage = null;

        try {
            Response response = GBApplication.getHttpClient().newCall(request).execute();
            rawResponse = response.body();
            final String rawData = rawResponse.string();
            // Only IOException is wrapped. Parsing exceptions from Gson propagate unchanged.
            returnMessage = GsonInstances.gson.fromJson(rawData, type);

            // Sign the message as valid
            if (isExpectedResponse(request, response)) {
                returnMessage.setStatus(1);
            }
        } catch (final IOException e) {
            throw new CustomConnectionException("IO Exception: " + e.getMessage() + "\n at " + request.url());
        } finally {
            // The body is closed on both success and failure, which releases the connection.
            if (rawResponse != null) {
                rawResponse.close();
            }
        }

        return returnMessage;
    }

    public Request createRequest() throws MalformedURLException {
        throw new MalformedURLException(getClass().getSimpleName() + " builds no request");
    }

    public Type getResponseType() {
        return responseType;
    }

    /** Runs the query: the one form every query is run by (its subclasses override it). */
    public ResponseMessage<RESPONSE> execute() throws RequestException, ResponseException {
        try {
            return executeRequest(createRequest(), getResponseType());
        } catch (final MalformedURLException e) {
            throw new RequestException(e.getMessage(), e);
        } catch (final CustomConnectionException e) {
            throw new ResponseException(e.getMessage(), e);
        }
    }

    /** The v2 form: POSTs the request object (built first), written with requestType, to url. */
    protected ResponseMessage<RESPONSE> sendRequest(final String url, final Type requestType) throws RequestException, ResponseException {
        final Request request;
        try {
            buildRequestObject();
            request = buildPostRequest(url, toJson(getRequestObject(), requestType));
        } catch (final MalformedURLException e) {
            throw new RequestException(e.getMessage(), e);
        }
        try {
            return executeRequest(request, getResponseType());
        } catch (final CustomConnectionException e) {
            throw new ResponseException(e.getMessage(), e);
        }
    }

    /** Builds what sendRequest posts; the v2 base fills its request object here. */
    protected void buildRequestObject() {
    }

    protected Object getRequestObject() {
        return null;
    }

    /** A service URL on the API host: path with output=json. */
    protected String buildUrl(final String path) {
        return buildHostUrl(session.getApiHost(), path);
    }

    protected String buildHostUrl(final String host, final String path) {
        return buildUriWithAuthority(host).encodedPath(path).build().toString();
    }

    /** The oldest form: a service URL on the API host carrying the pipe-joined parameters as q. */
    protected String formURL(final String params, final String path) throws IOException {
        return buildUrl(path) + "&q=" + URLEncoder.encode(params, "UTF-8");
    }

    protected String getHost() {
        return session.getApiHost();
    }

    /** The oldest form: GETs url and parses the reply (parsers/json); a failure comes back unchecked. */
    protected ResponseMessage<RESPONSE> parseJson(final String url) {
        try {
            return new BaseJsonParser<RESPONSE>(url).parseResponseObject(getResponseType());
        } catch (final CustomConnectionException | RequestParsingWSException e) {
            throw new RuntimeException(e);
        }
    }

    protected ResponseMessage<RESPONSE> parsePostJson(final String url, final byte[] body) throws CustomConnectionException, RequestParsingWSException {
        return new BaseJsonPostParser<RESPONSE>(url, body).parseResponseObject(getResponseType());
    }

    /** Parameters a query is given by the web service fragment; queries that take any override this. */
    public void setParams(final Serializable params) {
    }

    public String toJson(final Object arg, final Type payloadType) {
        return GsonInstances.gson.toJson(arg, payloadType);
    }

    /**
     * Builds a post request using the given path and payload
     *
     * @param path    The path
     * @param payload The payload
     * @return The request
     * @throws MalformedURLException Thrown if the path is invalid
     */
    public static Request buildPostRequest(final String path, final String payload) throws MalformedURLException {
        URL url = new URL(path);
        RequestBody requestBody = RequestBody.create(jsonMediaType, payload);
        return newRequestBuilder(url).post(requestBody).build();
    }

    /**
     * Builds a put request using the given path and payload
     *
     * @param path    The path
     * @param payload The payload
     * @return The request
     * @throws MalformedURLException Thrown if the path is invalid
     */
    public static Request buildPutRequest(final String path, final String payload) throws MalformedURLException {
        URL url = new URL(path);
        RequestBody requestBody = RequestBody.create(jsonMediaType, payload);
        return newRequestBuilder(url).put(requestBody).build();
    }

    /**
     * Builds a get request using the given path
     *
     * @param path The path
     * @return The request
     * @throws MalformedURLException Thrown if the path is invalid
     */
    public static Request buildGetRequest(final String path) throws MalformedURLException {
        URL url = new URL(path);
        return newRequestBuilder(url).get().build();
    }

    /**
     * Builds a delete request using the given path and payload
     *
     * @param path    The path
     * @param payload The payload
     * @return The request
     * @throws MalformedURLException Thrown if the path is invalid
     */
    public static Request buildDeleteRequest(final String path, final String payload) throws MalformedURLException {
        URL url = new URL(path);
        RequestBody requestBody = RequestBody.create(jsonMediaType, payload);
        return newRequestBuilder(url).delete(requestBody).build();
    }

    /**
     * Creates a new request builder for the current request
     *
     * @param url The URL
     * @return new request builder
     */
    protected static Request.Builder newRequestBuilder(final URL url) {
        Request.Builder builder = new Request.Builder().url(url);

        // Every request from this builder carries the same device, location and version headers.
        builder.addHeader("GB-Source", Integer.toString(3));
        builder.addHeader("GB-App-Version", AppInfo.APP_VERSION);

        //UTC DeviceTime
        synchronized (timestampFormat) {
            timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            builder.addHeader("GB-UTC-Device", timestampFormat.format(new Date()));
        }

        //UTC offset in hours
        Calendar cal1 = Calendar.getInstance();
        int offset = cal1.get(Calendar.ZONE_OFFSET) + cal1.get(Calendar.DST_OFFSET);
        // The milliseconds are divided as integers, which truncates toward zero. For example,
        // UTC+5:30 is 19,800,000 ms and gives 5; UTC-3:30 gives -3.
        builder.addHeader("GB-UTC-Offset", Integer.toString(offset / (60 * 60 * 1000)));

        // Requires a non-null last location, since it is dereferenced directly.
        Location loc = App.getComponent().locationManager().getLastLocation();
        final double longitude = loc.getLongitude();
        final double latitude = loc.getLatitude();
        final float accuracy = loc.getAccuracy();
        builder.addHeader("GB-Latitude", Double.toString(latitude));
        builder.addHeader("GB-Longitude", Double.toString(longitude));
        builder.addHeader("GB-LocationAccuracy", Float.toString(accuracy));
        builder.addHeader("GB-LocationType", Integer.toString(LocationUtils.getLocationType(loc)));
                builder.addHeader("GB-Country", App.getComponent().networkUtils().getCountryCode());
        builder.addHeader("GB-Os-Name", "android");
        builder.addHeader("GB-Os-Version", Build.VERSION.RELEASE);
        builder.addHeader("GB-Device-Id", App.getComponent().getDataManager().getDeviceId());
        builder.addHeader("GB-Device-Model", Build.MODEL);
        builder.addHeader("GB-Debug", String.valueOf(false));

        return builder;
    }

    /**
     * Checks if we received the expected response from the call to the server.
     *
     * @param request  The original request to the web server.
     * @param response The response from the server.
     * @return True if it's an expected response, false otherwise.
     */
    protected boolean isExpectedResponse(Request request, Response response) {
        // The domain match is a case-insensitive substring test on the whole URL, not only the
        // host.
        return request.url().toString().toLowerCase().contains(session.getApiHost().toLowerCase()) && response.code() == 200;
    }

    public String getScheme() {
        // Both operands are constants, so this always returns "https".
        return WebServiceConfig.getScheme();
    }

}
