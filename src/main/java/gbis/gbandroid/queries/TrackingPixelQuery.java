/*
 * Sends a request for a tracking-pixel URL on a new background thread, closes the response body,
 * and reports any exception to Crashlytics instead of throwing. The string form parses the URL
 * first, so a parse failure is logged the same way.
 */
package gbis.gbandroid.queries;

import com.crashlytics.android.Crashlytics;

import gbis.gbandroid.GBApplication;

import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.WebUrl;

public final class TrackingPixelQuery {

    private TrackingPixelQuery() {
        // Throwing here means the class cannot be instantiated, not even through reflection.
        throw new UnsupportedOperationException();
    }

    /**
     * Sends the given tracking pixel request
     *
     * @param request The request
     */
    public static void sendTrackingPixel(final String request) {
        try {
            sendTrackingPixelRequest(WebUrl.parse(request));
        } catch (final Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Sends the given tracking pixel request
     *
     * @param request The request
     */
    public static void sendTrackingPixelRequest(final WebUrl request) {
        // Returns at once, and the caller is never told whether the request succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final HttpRequest trackingRequest = new HttpRequest.Builder()
                            .webUrl(request).build();
                    final HttpResponse response = GBApplication.getHttpClient().newCall(trackingRequest).execute();
                    // Closing the body releases the connection; the response content is never
                    // read.
                    response.getBody().close();
                } catch (final Exception ex) {
                    Crashlytics.logException(ex);
                }
            }
        }).start();
    }

}
