/*
 * Downloads a geofence list over HTTP and turns each entry into a Geofence2 passed to a callback.
 * fetchGeofences hands readResponse a ReaderConsumer; readResponse opens the connection, requests
 * gzip, wraps the body in a reader and calls the consumer, which streams JSON tokens and calls
 * parseGeofence on each object in the array. buildGeofence converts one object's values into a
 * Builder and forwards only geofences that pass validation. Conversion exceptions escape unchanged
 * through sneakyThrow, ending the fetch.
 */
package com.localytics.androidx;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

@Instrumented
class GeofenceFetcher {

    /**
     * readResponse passes the open reader here and closes it after consume returns or throws, so
     * implementations must not keep it.
     */
    private interface ReaderConsumer {
        void consume(InputStreamReader reader) throws IOException;
    }

    /**
     * buildGeofence declares IOException; rethrowing through sneakyThrow lets this method throw
     * the same Throwable without declaring it.
     */
    static void parseGeofence(Map geofenceDictionary, ResultCallback<Geofence2> geofenceSink) {
        try {
            GeofenceFetcher.buildGeofence(geofenceDictionary, geofenceSink);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns true only when the body starts with an object whose first key is geofences holding
     * an array, and every element is an object followed by a comma or the closing bracket.
     * Geofences reach the sink as they are parsed, so a false result can come after some were
     * delivered. I/O failures propagate as IOException.
     */
    static boolean fetchGeofences(@NonNull String baseUrl, @NonNull final ResultCallback<Geofence2> geofenceSink, final Logger logger) throws IOException {
        // The anonymous consumer cannot assign a captured local, so this holder carries the parse
        // result back out.
        final AtomicBoolean result = new AtomicBoolean(true);
        GeofenceFetcher.readResponse(baseUrl, logger, new ReaderConsumer() {
            @Override
            public void consume(InputStreamReader reader) throws IOException {
                JsonTokenizer tokenizer = new JsonTokenizer(reader);
                // Short-circuit && stops at the first failed advance or mismatch; the body
                // {"geofences":[ yields START_OBJECT, STRING geofences, COLON, START_ARRAY and
                // sets true.
                result.set(tokenizer.advance() && tokenizer.expectToken(JsonTokenizer.TokenType.START_OBJECT) && tokenizer.advance()
                        && tokenizer.expectTokenValue(JsonTokenizer.TokenType.STRING, "geofences") && tokenizer.advance()
                        && tokenizer.expectToken(JsonTokenizer.TokenType.COLON) && tokenizer.advance()
                        && tokenizer.expectToken(JsonTokenizer.TokenType.START_ARRAY));
                boolean resultValue = result.get();
                boolean expectMoreObjects = true;
                // Each pass advances to the next token, which must start an object; for an empty
                // array the token is END_ARRAY, the loop ends and resultValue stays true, so an
                // empty list counts as success.
                while (resultValue && expectMoreObjects && tokenizer.advance() && tokenizer.expectToken(JsonTokenizer.TokenType.START_OBJECT)) {
                    Map<String, Object> geofenceDictionary = tokenizer.readObject();
                    if (geofenceDictionary != null) {
                        parseGeofence(geofenceDictionary, geofenceSink);
                        // After the object, advance moves on and consumeComma decides whether
                        // another object is expected; if not, the current token must be END_ARRAY.
                        // For [{...},{...}] the first object is followed by a comma, the second by
                        // the bracket, and the result stays true.
                        boolean advanced = resultValue & tokenizer.advance();
                        expectMoreObjects = tokenizer.consumeComma();
                        resultValue = advanced & (expectMoreObjects || tokenizer.expectToken(JsonTokenizer.TokenType.END_ARRAY));
                        continue;
                    }
                    // A null object from readObject marks the whole fetch failed and stops the
                    // loop.
                    resultValue = false;
                }

                result.set(resultValue);

            }
        });
        return result.get();
    }

    /**
     * Numbers arrive as Double and are narrowed, so place_id 1234.0 becomes 1234 and radius 150.9
     * becomes 150. A missing place_id, radius, latitude, longitude or analytics flag makes
     * unboxing throw NullPointerException, and a value of another type throws ClassCastException.
     * Data that fails Builder validation is dropped without reaching the sink.
     */
    private static void buildGeofence(@NonNull Map<String, Object> geoDictionary, @NonNull ResultCallback<Geofence2> geofenceSink) throws IOException {
        Geofence2.Builder builder = new Geofence2.Builder();
        builder
                .setPlaceId(((Double)geoDictionary.get("place_id")).longValue())
                .setIdentifier((String)geoDictionary.get("identifier"))
                .setLatitude((Double)geoDictionary.get("latitude"))
                .setLongitude((Double)geoDictionary.get("longitude"))
                .setRadius(((Double)geoDictionary.get("radius")).intValue())
                .setName((String)geoDictionary.get("name"))
                .setEnterAnalytics((Boolean)geoDictionary.get("enter_analytics_enabled"))
                .setExitAnalytics((Boolean)geoDictionary.get("exit_analytics_enabled"))
                .setAttributes((Map<String, String>)geoDictionary.get("attributes"));
        Geofence2 geofence = builder.build();
        if (geofence != null) {
            geofenceSink.onResult(geofence);
        }

    }

    private static void readResponse(@NonNull String baseUrl, Logger logger, @NonNull ReaderConsumer resultHandler) throws IOException {
        URL url = new URL(baseUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(URLConnectionInstrumentation.openConnection(url.openConnection()));
        urlConnection.setRequestProperty("Accept-Encoding", "gzip");
        InputStreamReader stream = null;

        try {
            // Only a gzip-encoded response is decoded as UTF-8; a plain response is read with the
            // platform default charset.
            if ("gzip".equals(urlConnection.getContentEncoding())) {
                GZIPInputStream gzipStream = new GZIPInputStream(urlConnection.getInputStream());
                stream = new InputStreamReader(gzipStream, "UTF-8");
            } else {
                stream = new InputStreamReader(urlConnection.getInputStream());
            }

            resultHandler.consume(stream);
        } finally {
            // Runs even when consume throws, so the reader is closed on every path that opened it.
            ActionHandler.closeQuietly(stream, logger);
        }

    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
