package com.pelvera.internal;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Manages the HttpURLConnections to retrieve content from the internet.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class WebRequestManager {

    /**
     * INSTANCE is created on the first getInstance call through JVM class initialisation, which
     * needs no locking.
     */
    static class InstanceHolder {
        // Lazy initialized
        public static WebRequestManager INSTANCE = new WebRequestManager();

        private InstanceHolder() {}
    }

    /**
     * Gets a singleton instance.
     * @return The singleton instance.
     */
    public static WebRequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private WebRequestManager() {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past maximumWebRequestThreads. Extra requests wait in the queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                ConfigManager.getInstance().maximumWebRequestThreads,
                ConfigManager.getInstance().maximumWebRequestThreads,
                ConfigManager.getInstance().webRequestThreadKeepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Core threads also exit after the keep-alive, so an idle manager holds no threads. With
        // this set, webRequestThreadKeepAliveSeconds must be above zero or ThreadPoolExecutor
        // throws IllegalArgumentException.
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    /**
     * Get a web request with that can be configured and sent. Allows the
     * caller to set <code>readTimeout</code> and <code>connectTimeout</code>
     * on the request.
     *
     * @param urlString The URL.
     * @param callback The callback to receive the results.
     * @return The request.
     */
    public WebRequest get(String urlString, WebCallback callback) {
        return new WebRequest("GET", urlString, null, null, callback);
    }

    /**
     * Get a web request with that can be configured and sent. Allows the
     * caller to set <code>readTimeout</code> and <code>connectTimeout</code>
     * on the request.
     *
     * @param urlString The URL.
     * @param headers The map of headers to set prior to sending the request.
     * @param body The request body.
     * @param callback The callback to receive the results.
     * @return The request.
     */
    public WebRequest post(String urlString, Map<String, String> headers, String body,
                           WebCallback callback) {
        return new WebRequest("POST", urlString, headers, body, callback);
    }

    public class WebRequest {

        private final String method;
        private final String url;
        private final String body;
        private final Map<String, String> headers;
        private final WebCallback callback;
        /**
         * These defaults are read from ConfigManager when the request is built, not when it is
         * sent. A null value leaves the connection's own default in place.
         */
        private Integer readTimeout = ConfigManager.getInstance().defaultReadTimeout;
        private Integer connectTimeout = ConfigManager.getInstance().defaultConnectTimeout;

        private WebRequest(String method, String url, Map<String, String> headers, String body,
                           WebCallback callback) {

            // headers and body may be null. get passes null for both.
            if (method == null || url == null || callback == null) {
                throw new NullPointerException("Method, url, or callback cannot be null");
            }

            this.method = method;
            this.url = url;
            this.headers = headers;
            this.body = body;
            this.callback = callback;
        }

        /**
         * Sets the read timeout in milliseconds.
         *
         * @param timeoutMillis The timeout.
         * @return A reference to this object.
         */
        public WebRequest withReadTimeout(int timeoutMillis) {
            readTimeout = timeoutMillis;
            return this;
        }

        /**
         * Sets the connect timeout in milliseconds.
         *
         * @param timeoutMillis The timeout.
         * @return A reference to this object.
         */
        public WebRequest withConnectTimeout(int timeoutMillis) {
            connectTimeout = timeoutMillis;
            return this;
        }

        /**
         * Runs the web request on a worker thread and calls the callback on
         * the thread that is processing the service queue.
         *
         * @return A future that represents the active request.
         */
        public Future<?> send() {
            return mExecutor.submit(new Runnable() {

                @Override
                public void run() {

                    HttpURLConnection urlConnection = null;

                    try {
                        urlConnection = openConnection(url);

                        if (connectTimeout != null) {
                            urlConnection.setConnectTimeout(connectTimeout);
                        }

                        if (readTimeout != null) {
                            urlConnection.setReadTimeout(readTimeout);
                        }

                        byte[] bytes = null;
                        if (body != null) {
                            urlConnection.setDoOutput(true);
                            bytes = body.getBytes(StandardCharsets.UTF_8);
                            // Fixed-length mode needs the exact byte count, so the length comes
                            // from the UTF-8 bytes, not the String. For example "é" is 1 char but
                            // 2 bytes.
                            urlConnection.setFixedLengthStreamingMode(bytes.length);
                            urlConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                        }

                        // Every request property must be set before getOutputStream or
                        // getResponseCode opens the connection. Setting one afterwards throws
                        // IllegalStateException.
                        urlConnection.setRequestMethod(method);

                        // Accept-Language uses the locale's language tag, for example "en-US". It
                        // is left unset if any link in the chain is null.
                        if (XoneService.getInstance() != null
                                && XoneService.getInstance().getResources() != null
                                && XoneService.getInstance().getResources().getConfiguration() != null
                                && XoneService.getInstance().getResources().getConfiguration().locale != null) {
                            urlConnection.setRequestProperty(
                                "Accept-Language",
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                        ? XoneService.getInstance().getResources().getConfiguration().locale.toLanguageTag()
                                        : XoneService.getInstance().getResources().getConfiguration().locale.toString().replace('_', '-'));
                        }
                        
                        // Applied after Accept-Language. setRequestProperty replaces earlier
                        // values, so a caller header of the same name wins.
                        if (headers != null) {
                            for (String headerKey : headers.keySet()) {
                                String headerValue = headers.get(headerKey);
                                urlConnection.setRequestProperty(headerKey, headerValue);
                            }
                        }

                        if (body != null) {
                            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                            out.write(bytes);
                            out.flush();
                        }

                        final int statusCode = urlConnection.getResponseCode();
                        final Map<String,List<String>> responseHeaders = urlConnection.getHeaderFields();
                        // The body is read before the status check so that WebException can carry
                        // the error body.
                        final String responseBody = readResponse(urlConnection);

                        // A non-2xx status becomes WebException and is reported through the catch
                        // below, like any IOException.
                        if (statusCode < 200 || statusCode >= 300) {
                            throw new WebException(statusCode,
                                    urlConnection.getResponseMessage(),
                                    responseBody);
                        }

                        // The callback always runs on the service thread, never on this worker.
                        // Status, headers and body are already captured as final values.
                        XoneService.runOnServiceThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(responseBody, responseHeaders);
                            }
                        });

                    } catch (final Exception e) {
                        // Reports anything thrown above, including a malformed URL from
                        // openConnection and unsupported-protocol errors from the socket factory.
                        XoneService.runOnServiceThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(e);
                            }
                        });
                    } finally {
                        /* Disconnect to free the socket when not in use. If we fail to do this,
                         * then there is potential that the system could have one socket per unique
                         * url that we hit in the SDK. */
                        if (urlConnection != null) {
                            // The callback only receives Strings and maps already read, so it does
                            // not need the connection to stay open.
                            urlConnection.disconnect();
                        }
                    }
                }
            });
        }
    }

    private ExecutorService mExecutor;

    /**
     * For HTTPS, wraps the default socket factory so every socket it creates has exactly TLSv1,
     * TLSv1.1 and TLSv1.2 enabled. Cipher suites pass through unchanged.
     */
    private HttpURLConnection openConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        /* Enable only specific TLS versions */
        if (connection instanceof HttpsURLConnection) {

            HttpsURLConnection sCon = (HttpsURLConnection)connection;
            final SSLSocketFactory orig = sCon.getSSLSocketFactory();

            sCon.setSSLSocketFactory(new SSLSocketFactory() {

                @Override
                public String[] getDefaultCipherSuites() {
                    return orig.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return orig.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException {
                    // The cast assumes the wrapped factory always returns an SSLSocket.
                    // setEnabledProtocols throws IllegalArgumentException if the platform does not
                    // support one of the names.
                    SSLSocket sslSocket =  (SSLSocket)(orig.createSocket(host, port));
                    String[] enabledActualTls = new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" };
                    sslSocket.setEnabledProtocols(enabledActualTls);
                    return sslSocket;
                }

                @Override
                public Socket createSocket(InetAddress address, int port) throws IOException {
                    SSLSocket sslSocket =  (SSLSocket)(orig.createSocket(address, port));
                    String[] enabledActualTls = new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" };
                    sslSocket.setEnabledProtocols(enabledActualTls);
                    return sslSocket;
                }

                @Override
                public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                		throws IOException {
                    SSLSocket sslSocket =  (SSLSocket)(orig.createSocket(socket, host, port, autoClose));
                    String[] enabledActualTls = new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" };
                    sslSocket.setEnabledProtocols(enabledActualTls);
                    return sslSocket;
                }

				@Override
				public Socket createSocket(String host, int port, InetAddress localHost,
						int localPort) throws IOException {
                    SSLSocket sslSocket =  (SSLSocket)(orig.createSocket(host, port, localHost, localPort));
                    String[] enabledActualTls = new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" };
                    sslSocket.setEnabledProtocols(enabledActualTls);
                    return sslSocket;
				}

				@Override
				public Socket createSocket(InetAddress address, int port,
						InetAddress localAddress, int localPort) throws IOException {
                    SSLSocket sslSocket =  (SSLSocket)(orig.createSocket(address, port, localAddress, localPort));
                    String[] enabledActualTls = new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" };
                    sslSocket.setEnabledProtocols(enabledActualTls);
                    return sslSocket;
				}
            });
        }
        return connection;
    }

    private String readResponse(HttpURLConnection urlConnection) throws IOException {
        // The error stream is non-null only for an error status that has a body, so it is tried
        // first. For a 4xx or 5xx without one, getInputStream throws, and the failure reaches
        // onException as an IOException rather than WebException.
        InputStream in = urlConnection.getErrorStream();
        if (in == null) {
            in = urlConnection.getInputStream();
        }
        BufferedReader r = new BufferedReader(new InputStreamReader(in));
        StringBuilder total = new StringBuilder();
        // readLine drops line terminators and "\n" is appended to each line. For example "a\r\nb"
        // becomes "a\nb\n", and an empty body gives "".
        for (String line; (line = r.readLine()) != null; ) {
            total.append(line).append("\n");
        }
        return total.toString();
    }

    /**
     * A callback implemented to receive web request results. The callback is
     * called on the service processing thread.
     */
    public interface WebCallback {

        /**
         * Called if the web request successfully loaded content.
         *
         * @param body The response content.
         * @param allHeaders The headers contained in the response.
         */
        public void onSuccess(String body, Map<String, List<String>> allHeaders);

        /**
         * Called if the web request threw an exception while sending the
         * request.
         *
         * @param e The thrown exception.
         */
        public void onException(Exception e);
    }

    /**
     * Thrown when a web request results in a status code that is not in the
     * 2xx range.
     */
    public static class WebException extends Exception {

        /**
         * statusCode is the raw HTTP code and is outside 200 to 299 whenever this exception is
         * thrown from send.
         */
        private int statusCode;
        private String body;

        private WebException(int statusCode, String statusMessage, String body) {
            super(statusMessage);
            this.statusCode = statusCode;
            this.body = body;
        }

        /**
         * Gets the HTTP response status code.
         *
         * @return The code.
         */
        public int getStatusCode() {
            return statusCode;
        }

        /**
         * Gets the response body.
         *
         * @return The body.
         */
        public String getBody() {
            return body;
        }
    }
}
