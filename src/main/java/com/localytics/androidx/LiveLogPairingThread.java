/*
 * Runs the two requests of live-log pairing on a background thread and reports each outcome
 * through a PairingResult callback. With initiating set, initiatePairing POSTs the pairing data
 * and stores the session id the server returns; otherwise acceptPairing polls that session's URL
 * to learn whether it was accepted. startPairing sets the mode, session id and data, then starts
 * the thread on its first call and calls run directly on the caller's thread after run has begun
 * once. A result's flags tell success, whether to retry and which request produced it.
 */
package com.localytics.androidx;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

@Instrumented
final class LiveLogPairingThread extends UploadThread {
    /**
     * Receives every outcome except unexpected status codes, which are only logged.
     */
    private final ResultCallback<PairingResult> callback;
    private JSONObject pairingData;
    private String sessionId;
    /**
     * Set by run, and checked by startPairing to choose between start and a direct run call.
     */
    private boolean started;
    /**
     * Defaults to true, so run without startPairing attempts initiation.
     */
    private boolean initiating = true;
    /**
     * Sent as x-pairing-source only on the initiation request, and only when set.
     */
    private String pairingSource;

    LiveLogPairingThread(LocalyticsDelegate delegate, ConnectionConfig connectionConfig, Logger logger, ResultCallback<PairingResult> callback) {
        super(null, delegate, connectionConfig, logger);
        this.callback = callback;
        this.started = false;
    }

    /**
     * Fails at once with an all-false result when no session id is set. Otherwise the status picks
     * the result: 200 parses duration and id; 201 to 299 logs that pairing is not yet accepted and
     * reports pending with the current session id; 403 or 404 give accepted true with default
     * values; other 4xx give all false; 5xx give pending with the session id kept; anything else
     * is only logged.
     */
    private void acceptPairing() {
        String baseUrl;
        String urlString;
        HttpURLConnection urlConnection = null;
        if (TextUtils.isEmpty(this.sessionId)) {
            this.logger.log(Logger.LogLevel.DEBUG, "Session id was null, failing to pair to live logs backend.");
            this.callback.onResult(new PairingResult(false, false, false));
        } else {
            baseUrl = LocalyticsConfiguration.getInstance().getLiveLoggingHost();
            String installId = this.delegate.getInstallationId();
            // Builds prefix + host +
            // /v1/live-device-logging/apps/APP/installs/INSTALL/log-sessions/SESSION;
            // initiatePairing uses the same path without the session suffix.
            urlString = String.format(SdkConstants.getUrlPrefix() + "%s/v1/live-device-logging/apps/%s/installs/%s/log-sessions%s", baseUrl, getAppId(), installId, "/" + this.sessionId);
            try {
                Proxy proxy = this.delegate.getProxy();
                urlConnection = UploadThread.createURLConnection(new URL(urlString), proxy, this.logger);
                urlConnection.setConnectTimeout(60000);
                urlConnection.setReadTimeout(60000);
                // No request method is set and output is off, so this is a GET.
                urlConnection.setDoOutput(false);
                urlConnection.setRequestProperty("Accept-Encoding", "");
                // Upload time is sent in whole seconds, rounded; for example 1,234,567 ms gives
                // 1234.567 and then 1235.
                urlConnection.setRequestProperty("x-upload-time", Long.toString(Math.round(this.delegate.getCurrentTimeMillis() / 1000.0)));
                urlConnection.setRequestProperty("x-install-id", installId);
                urlConnection.setRequestProperty("x-app-id", this.getAppId());
                urlConnection.setRequestProperty("x-client-version", SdkConstants.CLIENT_VERSION);
                urlConnection.setRequestProperty("x-app-version", DeviceUtils3.getAppVersion(this.delegate.getAppContext()));
                int status = urlConnection.getResponseCode();
                if (status == 200) {
                    InputStream responseStream;
                    String encoding = urlConnection.getHeaderField("Content-Encoding");
                    // Gzip and x-gzip bodies are unwrapped; any other encoding is read as is.
                    if(!"gzip".equals(encoding) && !"x-gzip".equals(encoding)) {
                        responseStream = urlConnection.getInputStream();
                    } else {
                        responseStream = new GZIPInputStream(urlConnection.getInputStream());
                    }
                    this.consumeStream(responseStream);
                    JSONObject data = new JSONObject(this.responseBody);
                    // Expiration is now plus the server duration; now 10,000 ms with
                    // duration_millis 300,000 gives 310,000, and a missing duration adds -1.
                    long expirationTime = this.delegate.getCurrentTimeMillis() + data.optLong("duration_millis", -1L);
                    String id = data.optString("id");
                    this.callback.onResult(new PairingResult(true, false, false, expirationTime, id));
                } else {
                    if(status <= 200 || status > 299) {
                        if(status == 403 || status == 404) {
                            this.callback.onResult(new PairingResult(true, false, false));
                            return;
                        }

                        if(status >= 500 && status <= 599) {
                            // The session id is kept in a 5xx result so the same session can be
                            // polled again.
                            this.callback.onResult(new PairingResult(false, true, false, -1L, this.sessionId));
                            return;
                        }

                        if(status >= 400 && status <= 499) {
                            this.callback.onResult(new PairingResult(false, false, false));
                            return;
                        }

                        // Codes outside 200 to 599 lead to no callback at all.
                        this.logger.log(Logger.LogLevel.DEBUG, "Found unexpected status code from Loguana pairing request " + status);
                        return;
                    }

                    this.logger.log(Logger.LogLevel.INFO, "Pairing not yet accepted on dashboard");
                    this.callback.onResult(new PairingResult(true, true, false, -1L, this.sessionId));
                }
            } catch (Exception e) {
                this.logger.logException(Logger.LogLevel.ERROR, "Failed to make request for Loguana pairing acceptance", e);
                // Any failure, including unparseable JSON in the body, reports all flags false.
                this.callback.onResult(new PairingResult(false, false, false));
            } finally {
                if(urlConnection != null) {
                    urlConnection.disconnect();
                }

            }
        }
    }

    private void initiatePairing() {
        String baseUrl;
        String urlString;
        HttpURLConnection urlConnection;
        // Without pairing data no request is made, and the result is all false apart from
        // initiated true.
        if (this.pairingData == null) {
            this.logger.log(Logger.LogLevel.DEBUG, "Pairing data was null - dropping request");
            this.callback.onResult(new PairingResult(false, false, true));
        } else {
            baseUrl = LocalyticsConfiguration.getInstance().getLiveLoggingHost();
            String installId = this.delegate.getInstallationId();
            String appId = this.getAppId();
            urlString = String.format(SdkConstants.getUrlPrefix() + "%s/v1/live-device-logging/apps/%s/installs/%s/log-sessions%s", baseUrl, appId, installId, "");
            urlConnection = null;
            OutputStream out = null;
            try {
                byte[] body = (!(this.pairingData instanceof JSONObject) ? this.pairingData.toString() : JSONObjectInstrumentation.toString(this.pairingData)).getBytes("UTF-8");
                Proxy proxy = this.delegate.getProxy();
                urlConnection = UploadThread.createURLConnection(new URL(urlString), proxy, this.logger);
                urlConnection.setConnectTimeout(60000);
                urlConnection.setReadTimeout(60000);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Accept-Encoding", "");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("x-upload-time", Long.toString(Math.round(this.delegate.getCurrentTimeMillis() / 1000.0)));
                urlConnection.setRequestProperty("x-install-id", installId);
                urlConnection.setRequestProperty("x-app-id", appId);
                urlConnection.setRequestProperty("x-client-version", SdkConstants.CLIENT_VERSION);
                urlConnection.setRequestProperty("x-app-version", DeviceUtils3.getAppVersion(this.delegate.getAppContext()));
                if (pairingSource != null) {
                    urlConnection.setRequestProperty("x-pairing-source", pairingSource);
                }
                // The server is told the body is exactly body.length bytes, so the bytes written
                // must match that length.
                urlConnection.setFixedLengthStreamingMode(body.length);

                try {
                    out = urlConnection.getOutputStream();
                    out.write(body);
                } finally {
                    // Flush and close run even if write throws, and the stream is closed before
                    // getResponseCode reads the reply.
                    ActionHandler.flushQuietly(out, this.logger);
                    ActionHandler.closeQuietly(out, this.logger);
                }

                int status = urlConnection.getResponseCode();
                // Any 2xx counts as success here, unlike acceptPairing, where only 200 carries the
                // session data.
                if (status >= 200 && status <= 299) {
                    consumeStream(urlConnection.getInputStream());
                    JSONObject data = new JSONObject(this.responseBody);
                    long expirationTime = this.delegate.getCurrentTimeMillis() + data.optLong("duration_millis", -1L);
                    // The returned id is kept for a later accept request, though startPairing
                    // replaces this field with its own argument.
                    this.sessionId = data.optString("id");
                    this.callback.onResult(new PairingResult(true, false, true, expirationTime, this.sessionId));
                } else {
                    if (status >= 500 && status <= 599) {
                        this.callback.onResult(new PairingResult(false, true, true));
                        return;
                    }

                    if (status >= 400 && status <= 499) {
                        this.callback.onResult(new PairingResult(false, false, true));
                        return;
                    }

                    // 1xx and 3xx codes are only logged and no callback is made.
                    this.logger.log(Logger.LogLevel.DEBUG, "Found unexpected status code from Loguana pairing initiation " + status);
                }
            } catch (Exception e) {
                this.logger.logException(Logger.LogLevel.ERROR, "Failed to make request for Loguana pairing initiation", e);
                this.callback.onResult(new PairingResult(false, false, true));
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            }
        }
    }

    @Override
    int getUploadType() {
        return 0;
    }

    /**
     * Fields are set before the thread starts or runs, so run always sees the values from the
     * latest call.
     */
    void startPairing(boolean initiating, String sessionId, JSONObject datapoints) {
        this.initiating = initiating;
        this.sessionId = sessionId;
        this.pairingData = datapoints;
        if (this.started) {
            this.run();
        } else {
            this.start();
        }

    }

    void setPairingSource(@NonNull String pairingSource) {
        this.pairingSource = pairingSource;
    }

    @Override
    public void run() {
        this.started = true;
        if (this.initiating) {
            this.initiatePairing();
        } else {
            this.acceptPairing();
        }

    }

    /**
     * initiated tells which request produced the result; accepted and pending tell whether pairing
     * succeeded and whether to try again.
     */
    class PairingResult {
        private final boolean accepted;
        private final boolean pending;
        private final boolean initiated;
        private final long expirationTime;
        private String sessionId;
        /**
         * Results without session data use expiration -1 and an empty session id.
         */
        private PairingResult(boolean accepted, boolean pending, boolean initiated) {
            this(accepted, pending, initiated, -1L, "");
        }

        private PairingResult(boolean accepted, boolean pending, boolean initiated, long expirationTime, String sessionId) {
            this.accepted = accepted;
            this.pending = pending;
            this.initiated = initiated;
            this.expirationTime = expirationTime;
            this.sessionId = sessionId;
        }

        public long getExpirationTime() {
            return this.expirationTime;
        }

        public String getSessionId() {
            return this.sessionId;
        }

        boolean isAccepted() {
            return this.accepted;
        }

        boolean isPending() {
            return this.pending;
        }

        boolean isInitiated() {
            return this.initiated;
        }
    }
}
