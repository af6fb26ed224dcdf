/*
 * Fetches a JSON document over HTTP and maps it with Gson into a ResponseMessage of the caller's
 * type. parseResponseObject(Type) gets a stream from getInputStream, delegates to the stream
 * overload and closes the stream afterwards; subclasses override getInputStream to change how the
 * request is made. Failures become CustomConnectionException or RequestParsingWSException, whose
 * messages carry the HTTP status and the URL.
 */
package gbis.gbandroid.parsers.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Base Parser for JSON/GSON
 */
public class BaseJsonParser<T> {
    private URL url;
    private int readTimeout; //milliseconds
    private int connectTimeout; // milliseconds

    public BaseJsonParser() {
        readTimeout = 30000;
        connectTimeout = 20000;
    }

    /**
     * A malformed feedUrl surfaces as an unchecked RuntimeException at construction.
     */
    public BaseJsonParser(String feedUrl) {
        readTimeout = 30000;
        connectTimeout = 20000;

        try {
            this.url = new URL(feedUrl);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    protected InputStream getInputStream() throws CustomConnectionException, RequestParsingWSException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) this.url.openConnection();

            try {
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);

                return conn.getInputStream();
            } catch (AssertionError error) {
                // Each message appends the status from getHttpResponseString. If that call throws
                // IOException, the outer catch reports an IO Exception message instead.
                throw new CustomConnectionException("Assertion Error: " + error.getMessage()
                        + "\n " + getHttpResponseString(conn) + " at " + this.url);
            } catch (SocketTimeoutException error) {
                throw new CustomConnectionException("SocketTimeout: " + error.getMessage()
                        + "\n " + getHttpResponseString(conn) + " at " + this.url);
            } catch (Throwable error) {
                // This also catches IOException, so an HTTP error status that makes getInputStream
                // throw is reported here. For example, a 404 gives General Exception and the
                // message, then 404 and Not Found on separate lines, then the URL.
                throw new RequestParsingWSException("General Exception: " + error.getMessage()
                        + "\n " + getHttpResponseString(conn) + " at " + this.url);
            }

        } catch (IOException e) {
            throw new CustomConnectionException("IO Exception: " + e.getMessage() + "\n at " + this.url);
        }
    }

    /**
     * Formats the status as code, space, newline, reason, e.g. "404 \nNot Found".
     */
    protected String getHttpResponseString(HttpURLConnection conn) throws IOException {
        return conn.getResponseCode() + " \n" + conn.getResponseMessage();
    }

    public ResponseMessage<T> parseResponseObject(Type type) throws CustomConnectionException, RequestParsingWSException {
        InputStream is = getInputStream();
        try {
            return parseResponseObject(is, type);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // Nothing more to do once the response has been read.
            }
        }
    }

    public ResponseMessage<T> parseResponseObject(InputStream is, Type type) {
        // UPPER_CAMEL_CASE maps a Java field stationName to the JSON key StationName. The reader
        // uses the platform default charset.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        InputStreamReader reader = new InputStreamReader(is);

        return gson.fromJson(reader, type);
    }
}
