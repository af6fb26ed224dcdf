/*
 * Shared toast helper that suppresses a message while an identical one is still listed as showing.
 * showToast checks messageList and records the message. It then schedules the message's removal on
 * a background thread after the toast's approximate display time, and shows the toast. The
 * resource-id overload resolves the string and delegates.
 */
package com.solbetor.mobile.common.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public enum ToastFactory {

    INSTANCE;

    /**
     * The list is shared between calling threads and the scheduler thread, so each access locks on
     * it.
     */
    private static final List<String> messageList = new ArrayList<>(4);

    public static final int SHORT_TOAST_DURATION = 2000;
    public static final int LONG_TOAST_DURATION = 3500;

    private static final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    private boolean isToastWithMatchingMessageShowing(String message) {
        // Null or empty messages count as already showing, so they are never displayed.
        if (message == null || message.isEmpty()) {
            return true;
        }

        synchronized (messageList) {
            if (messageList.isEmpty()) {
                return false;
            }

            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).equals(message)) {
                    return true;
                }
            }

            return false;
        }
    }

    private void startTimerOnToast(final String message, final int toastDuration) {
        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (messageList) {
                    // remove(Object) drops one matching entry, which lets the same text be shown
                    // again.
                    messageList.remove(message);
                }
            }
        }, getDelayInMs(toastDuration), TimeUnit.MILLISECONDS);
    }

    /**
     * Toast.LENGTH_SHORT maps to 2000 ms; any other value, including Toast.LENGTH_LONG, maps to
     * 3500 ms.
     */
    private long getDelayInMs(int toastDuration) {
        switch (toastDuration) {
            case Toast.LENGTH_SHORT:
                return 2000L;
            default:
                return LONG_TOAST_DURATION;
        }
    }

    public void showToast(Context context, int textResId, int toastDuration) {
        // With a null context nothing is shown and no string is resolved.
        if (context != null) {
            String message = context.getResources().getString(textResId);
            showToast(context, message, toastDuration);
        }
    }

    public void showToast(Context context, String message, int toastDuration) {
        if (isToastWithMatchingMessageShowing(message))
            return;

        // With a null context the message is not recorded, so a later call can still show it.
        if (context != null) {
            synchronized (messageList) {
                messageList.add(message);
            }
            startTimerOnToast(message, toastDuration);
            Toast.makeText(context, message, toastDuration).show();
        }
    }
}
