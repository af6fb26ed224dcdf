package gbis.gbandroid.queries;

import android.location.Location;
import android.net.Uri;
import android.os.Build;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.exception.CustomConnectionException;
import gbis.gbandroid.exception.RequestParsingWSException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.App;
import unnamed.DataManager;
import unnamed.GsonProvider;
import unnamed.HashUtils;
import unnamed.HttpMediaType;
import unnamed.HttpRequest;
import unnamed.HttpRequestBody;
import unnamed.HttpResponse;
import unnamed.HttpResponseBody;
import unnamed.LocationUtils;
import unnamed.RequestConstants;

public abstract class BaseQuery<RESPONSE> {

    private static final String logTag = BaseQuery.class.getCanonicalName();

    private static HttpMediaType jsonMediaType = HttpMediaType.parse("application/json; charset=utf-8");
    /**
     * One shared formatter for all requests; its time zone is set to UTC on every use.
     */
    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    public Location location;

    public DataManager session;

    public BaseQuery(final DataManager dataManager) {
        this(dataManager, null);
    }

    public BaseQuery(final DataManager dataManager, final Location location) {
        this.location = location;
        this.session = dataManager;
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

    public abstract String getRequestBody();

    public int getApiVersion() {
        return 1;
    }

    public Uri.Builder buildUri(final String... args) {
        return buildUriWithAuthority(session.getApiAuthority(), args);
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

    protected ResponseMessage<RESPONSE> executeRequest(final HttpRequest request, final Type type) throws CustomConnectionException {
        HttpResponseBody rawResponse = null;
        ResponseMessage<RESPONSE> returnMessage = null;

        try {
            HttpResponse response = GBApplication.getHttpClient().newCall(request).execute();
            rawResponse = response.getBody();
            final String rawData = rawResponse.getString();
            // Only IOException is wrapped. Parsing exceptions from Gson propagate unchanged.
            returnMessage = GsonProvider.responseGson.fromJson(rawData, type);

            // Sign the message as valid
            if (isExpectedResponse(request, response)) {
                returnMessage.setStatus(1);
            }
        } catch (final IOException e) {
            throw new CustomConnectionException("IO Exception: " + e.getMessage() + "\n at " + request.getUrl());
        } finally {
            // The body is closed on both success and failure, which releases the connection.
            if (rawResponse != null) {
                rawResponse.close();
            }
        }

        return returnMessage;
    }

    public abstract HttpRequest createRequest() throws MalformedURLException;

    public abstract Type getResponseType();

    public final ResponseMessage<RESPONSE> execute() throws CustomConnectionException, RequestParsingWSException, MalformedURLException {
        return executeRequest(createRequest(), getResponseType());

    }

    public String toJson(final BaseRequestObject arg, final Type payloadType) {
        return GsonProvider.requestGson.toJson(arg, payloadType);
    }

    /**
     * Builds a post request using the given path and payload
     *
     * @param path    The path
     * @param payload The payload
     * @return The request
     * @throws MalformedURLException Thrown if the path is invalid
     */
    public static HttpRequest buildPostRequest(final String path, final String payload) throws MalformedURLException {
        URL url = new URL(path);
        HttpRequestBody requestBody = HttpRequestBody.create(jsonMediaType, payload);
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
    public static HttpRequest buildPutRequest(final String path, final String payload) throws MalformedURLException {
        URL url = new URL(path);
        HttpRequestBody requestBody = HttpRequestBody.create(jsonMediaType, payload);
        return newRequestBuilder(url).put(requestBody).build();
    }

    /**
     * Builds a get request using the given path
     *
     * @param path The path
     * @return The request
     * @throws MalformedURLException Thrown if the path is invalid
     */
    public static HttpRequest buildGetRequest(final String path) throws MalformedURLException {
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
    public static HttpRequest buildDeleteRequest(final String path, final String payload) throws MalformedURLException {
        URL url = new URL(path);
        HttpRequestBody requestBody = HttpRequestBody.create(jsonMediaType, payload);
        return newRequestBuilder(url).delete(requestBody).build();
    }

    /**
     * Creates a new request builder for the current request
     *
     * @param url The URL
     * @return new request builder
     */
    protected static HttpRequest.Builder newRequestBuilder(final URL url) {
        HttpRequest.Builder builder = new HttpRequest.Builder().url(url);

        // Every request from this builder carries the same device, location and version headers.
        builder.addHeader("GB-Source", Integer.toString(3));
        builder.addHeader("GB-App-Version", RequestConstants.APP_VERSION);

        //UTC DeviceTime
        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        builder.addHeader("GB-UTC-Device", timestampFormat.format(new Date()));

        //UTC offset in hours
        Calendar cal1 = Calendar.getInstance();
        int offset = cal1.get(Calendar.ZONE_OFFSET) + cal1.get(Calendar.DST_OFFSET);
        // The milliseconds are divided as integers, which truncates toward zero. For example,
        // UTC+5:30 is 19,800,000 ms and gives 5; UTC-3:30 gives -3.
        builder.addHeader("GB-UTC-Offset", Integer.toString(offset / (60 * 60 * 1000)));

        // Requires a non-null last location, since it is dereferenced directly.
        Location loc = App.getInstance().getLocationProvider().getLastLocation();
        final double longitude = loc.getLongitude();
        final double latitude = loc.getLatitude();
        final float accuracy = loc.getAccuracy();
        builder.addHeader("GB-Latitude", Double.toString(latitude));
        builder.addHeader("GB-Longitude", Double.toString(longitude));
        builder.addHeader("GB-LocationAccuracy", Float.toString(accuracy));
        builder.addHeader("GB-LocationType", Integer.toString(LocationUtils.getLocationType(loc)));
        builder.addHeader("GB-Country", App.getInstance().getCountryManager().getCountryCode());
        builder.addHeader("GB-Os-Name", "android");
        builder.addHeader("GB-Os-Version", Build.VERSION.RELEASE);
        builder.addHeader("GB-Device-Id", App.getInstance().getDataManager().getDeviceId());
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
    protected boolean isExpectedResponse(HttpRequest request, HttpResponse response) {
        // The domain match is a case-insensitive substring test on the whole URL, not only the
        // host.
        return request.getUrl().toString().toLowerCase().contains(session.getApiDomain().toLowerCase()) && response.getCode() == 200;
    }

    public String getScheme() {
        // Both operands are constants, so this always returns "https".
        return "production".equals("development") ? "http" : "https";
    }

}
