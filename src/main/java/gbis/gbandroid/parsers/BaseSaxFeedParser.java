/*
 * Holds a feed URL and opens it as a raw input stream for SAX parser subclasses, with a 20-second
 * connect timeout and a 30-second read timeout. Connection failures are folded into two checked
 * exception types. Assertion errors and socket timeouts become CustomConnectionException, and any
 * other throwable becomes RequestParsingWSException, each with the cause's message prefixed.
 */
package gbis.gbandroid.parsers;

import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Base Parser class for SAX
 */
public abstract class BaseSaxFeedParser {
    private URL url;
    private int readTimeout; // milliseconds
    private int connectTimeout; // milliseconds

    protected BaseSaxFeedParser() {
        readTimeout = 30000;
        connectTimeout = 20000;
    }

    /**
     * A malformed feedUrl is rethrown unchecked, so construction fails instead of leaving url
     * unset.
     */
    protected BaseSaxFeedParser(String feedUrl) {
        readTimeout = 30000;
        connectTimeout = 20000;

        try {
            this.url = new URL(feedUrl);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    protected InputStream getInputStream() throws CustomConnectionException, RequestParsingWSException {
        try {
            URLConnection conn = this.url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);

            return conn.getInputStream();
        } catch (AssertionError error) {
            throw new CustomConnectionException("Assertion Error: " + error.getMessage());
        } catch (SocketTimeoutException error) {
            throw new CustomConnectionException("SocketTimeout: " + error.getMessage());
        } catch (Throwable error) {
            throw new RequestParsingWSException("General Exception: " + error.getMessage());
        }
    }
}
