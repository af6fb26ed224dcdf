/*
 * Shows an in-app campaign dialog, first downloading the campaign's files through a DisplayQueue
 * when they are not yet on disk. createDisplayQueue starts a background HandlerThread and gives
 * its Handler to a new queue. showInAppCampaign derives local paths and template values from the
 * creative and builds the campaign. It wraps dialog creation in a Runnable that either runs at
 * once or is handed to the queue's download with a one-item message list. Exceptions while
 * preparing or while showing are logged as errors and not rethrown to the caller.
 */
package com.localytics.androidx;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class InAppDisplayer {

    @NonNull
    static DisplayQueue createDisplayQueue(@NonNull String threadName) {
        // The thread is started before its Looper is read, because getLooper returns null for a
        // thread that is not alive; nothing here ever quits the thread.
        HandlerThread t = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
        t.start();
        Handler h = new Handler(t.getLooper());
        return new DisplayQueue(LocalyticsManager.getInstance(), h, DiagnosticLogger.getInstance(LocalyticsManager.getInstance()));
    }

    static void showInAppCampaign(@NonNull final InAppCreative creative, @NonNull final DisplayQueue queue, @NonNull final Callable<FragmentManager> fragmentManager, final DismissListener dismissListener) {

        final LocalyticsDelegate delegate = LocalyticsManager.getInstance();
        final DiagnosticLogger logger = DiagnosticLogger.getInstance(delegate);

        try {
            int campaignId = creative.getCampaignId();
            final String variantId = Integer.toString(creative.getVariantId());
            String html = creative.getHtmlUrl();

            html = CampaignFileUtils.resolveFileUrl(html, creative);
            // The flag comes from the resolved URL, so a creative whose resolved URL ends in .zip,
            // e.g. .../creative.zip, is treated as an archive when the local file path is chosen.
            boolean shouldUnzip = html.endsWith(".zip");

            final String htmlPath = CampaignPaths.getLocalFilePath(campaignId, variantId, shouldUnzip, delegate);
            final String zipPath = CampaignPaths.getZipPath(campaignId, variantId);
            final String urlPath = "file://" + CampaignPaths.getHtmlPath(campaignId, variantId, delegate);
            final String basePath = CampaignPaths.getBasePath(campaignId, variantId, delegate);
            Point displayDimensions = creative.getDisplaySize();

            // Width and height come from getDisplaySize as decimal strings, e.g. a Point of
            // 320x480 gives "320" and "480".
            final Map<String, String> templateValues = new HashMap<>();
            templateValues.put("html_url", urlPath);
            templateValues.put("base_path", basePath);
            templateValues.put("display_width", Integer.toString(displayDimensions.x));
            templateValues.put("display_height", Integer.toString(displayDimensions.y));

            final InAppCampaign campaign = creative.buildCampaign(urlPath, templateValues, delegate.getDismissButtonLocation(), delegate.isInitialized());

            // The Runnable catches its own exceptions because, when it runs as a download
            // callback, the outer try no longer surrounds it.
            final Runnable showInAppCampaignRunnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        final InAppConfiguration configuration = new InAppConfiguration(campaign, delegate.getDefaultIcon(), delegate, logger);
                        final InAppConfiguration customizedConfiguration = CampaignRouter.getInstance().configureInApp(campaign, configuration);
                        InAppDialog inAppDialog = InAppDialog.newInstance(campaign, customizedConfiguration);
                        inAppDialog.setDismissListener(dismissListener);
                        // The FragmentManager is fetched from the Callable only at show time, and
                        // the dialog is shown under the tag marketing_dialog.
                        inAppDialog.show(fragmentManager.call(), "marketing_dialog");
                    } catch (Exception e) {
                        logger.log(Logger.LogLevel.ERROR, "Exception while displaying in app", e);
                    }
                }
            };

            // When the files are already downloaded, the dialog is shown synchronously on the
            // calling thread.
            if (queue.isDownloaded(campaignId, variantId)) {
                showInAppCampaignRunnable.run();
            } else {
                // The toast about the pending download appears only when SdkConstants.isFlagSet()
                // returns true.
                if (SdkConstants.isFlagSet()) {
                    Context context = delegate.getContext();
                    Toast.makeText(context, "Downloading the campaign...\nIt'll be shown in a few seconds.", Toast.LENGTH_SHORT).show();
                }

                List<CampaignMessage> messages = new ArrayList<>(1);
                // The variant id string is parsed back to an Integer, and the resolved URL fills
                // both the second and fourth constructor arguments.
                final CampaignMessage msg = new CampaignMessage(Integer.valueOf(variantId), html, htmlPath, html, basePath, zipPath);
                msg.setCallback(showInAppCampaignRunnable);
                messages.add(msg);

                // The same Runnable is set on the message and passed to download as well.
                queue.download(messages, showInAppCampaignRunnable);

            }
        } catch (Exception e) {
            logger.log(Logger.LogLevel.ERROR, "Exception while displaying in app", e);
        }
    }
}
