/*
 * Sends a Base64-encoded body to a URL by HTTP POST and returns the response stream for the
 * inherited Gson parsing. It declares its own url and timeout fields, and its constructors call
 * the parent's no-argument one. The parent's url therefore stays null, and only this overridden
 * getInputStream uses the configured address. Error handling mirrors the parent: timeouts and
 * assertion errors become CustomConnectionException, and other throwables become
 * RequestParsingWSException, with status and URL appended.
 */
package gbis.gbandroid.parsers.json;

import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class BaseJsonPostParser<T> extends BaseJsonParser<T> {
    private URL url;
    private byte[] postBody;
    private int readTimeout; //milliseconds
    private int connectTimeout; // milliseconds

    public BaseJsonPostParser() {
        readTimeout = 30000;
        connectTimeout = 20000;
    }

    /**
     * The body array reference is stored as given, and a malformed URL fails construction.
     */
    public BaseJsonPostParser(String feedUrl, byte[] postBody) {
        readTimeout = 30000;
        connectTimeout = 20000;

        try {
            this.url = new URL(feedUrl);
            this.postBody = postBody;
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected InputStream getInputStream() throws CustomConnectionException, RequestParsingWSException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) this.url.openConnection();

            try {
                // encode the body
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // NO_WRAP keeps the encoding on one line. Three input bytes become four
                // characters, and a one-byte body also becomes four characters, ending in ==.
                OutputStream base64out = new Base64OutputStream(baos, Base64.NO_WRAP);
                base64out.write(this.postBody);
                base64out.flush();
                // Closing must happen before baos is read, since close writes the final partial
                // group and its padding.
                base64out.close();

                // Timeouts, flags and the POST method are set before connect(), because
                // HttpURLConnection refuses to change them once connected.
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(true);
                conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");

                // continue with the request
                conn.connect();
                OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
                out.write(baos.toString());
                out.flush();
                out.close();

                return conn.getInputStream();
            } catch (AssertionError error) {
                throw new CustomConnectionException("Assertion Error: " + error.getMessage()
                        + "\n " + getHttpResponseString(conn) + " at " + this.url);
            } catch (SocketTimeoutException error) {
                throw new CustomConnectionException("SocketTimeout: " + error.getMessage()
                        + "\n " + getHttpResponseString(conn) + " at " + this.url);
            } catch (Throwable error) {
                throw new RequestParsingWSException("General Exception: " + error.getMessage()
                        + "\n " + getHttpResponseString(conn) + " at " + this.url);
            }

        } catch (IOException e) {
            throw new CustomConnectionException("IO Exception: " + e.getMessage() + "\n at " + this.url);
        }
    }
}
