/*
 * Uploads queued analytics records held in a TreeMap keyed by integer. uploadData joins every
 * value in ascending key order, each followed by a newline, and posts the text as one ANALYTICS
 * upload. The target is the application's uploads URL, built from the configured analytics host
 * and the app key. It returns the highest key on success, and 0 when the map is empty, the upload
 * fails or an exception is thrown.
 */
package com.localytics.androidx;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class PendingDataUploadThread extends UploadThread {
    final TreeMap<Integer, Object> pendingData;

    PendingDataUploadThread(TreeMap<Integer, Object> pendingData, String name, LocalyticsDelegate delegate, ConnectionConfig connectionConfig, Logger logger) {
        super(name, delegate, connectionConfig, logger);
        this.pendingData = pendingData;
    }

    @Override
    int uploadData() {
        //if there is data to upload
        try {
            if (!pendingData.isEmpty()) {
                Set<Map.Entry<Integer, Object>> entrySet = pendingData.entrySet();
                Iterator<Map.Entry<Integer, Object>> iterator = entrySet.iterator();

                StringBuilder sb = new StringBuilder();

                String appKey = getAppKey();
                //build the upload body
                while (iterator.hasNext()) {
                    // Example: values "a", "b", "c" under keys 3, 7, 9 give the body "a\nb\nc\n"
                    // and a return of 9 if the upload succeeds.
                    sb.append(iterator.next().getValue()).append('\n');
                }

                String urlPrefix = LocalyticsConfiguration.getInstance().getAnalyticsHost();
                // The result is getUrlPrefix() followed by
                // <host>/api/v4/applications/<appKey>/uploads.
                String urlString = SdkConstants.getUrlPrefix() + String.format("%s/api/v4/applications/%s/uploads", urlPrefix, appKey);

                boolean success = upload(UploadType.ANALYTICS, urlString, sb.toString());
                if (success) {
                    return pendingData.lastKey();
                }
            }
        } catch (Exception e) {
            logger.log(Logger.LogLevel.ERROR, "Exception while uploading data", e);
        }

        return 0;
    }
}
