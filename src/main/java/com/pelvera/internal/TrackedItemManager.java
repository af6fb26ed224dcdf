/*
 * Base for the bounded queues of tracked items that Mothership ships. record serializes an item to
 * JSON, drops the oldest entries past the limit, then either sends at once or schedules a delayed
 * send on the service thread. Building the request calls fetchItemsToSend, which drains the queue;
 * itemsFailedToSend puts items back. mPendingSend blocks repeated sends between sendItems and the
 * drain. Each new delayed send cancels the previous Future, so only the latest one stays
 * scheduled. Each instance registers itself as a config listener when it is constructed.
 */
package com.pelvera.internal;

import android.annotation.TargetApi;
import android.os.Build;

import com.pelvera.internal.utilities.DebugLog;

import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
abstract class TrackedItemManager implements ConfigManager.ConfigListener {

    private static final String TAG = "TrackedItemManager";

	/**
	 * Oldest items sit at the front and newest at the back.
	 */
	private Deque<JSONObject> mTrackedItemJsonObjects;
	/**
	 * Time of the last drain. It is null before the first one, and then no background delay is
	 * added.
	 */
	private Date mLastSendItemsSendDate;

    private Future<?> mSendItemsFuture;
	/**
	 * Set by sendItems when it starts a request and cleared by fetchItemsToSend; while it is set,
	 * sendItems makes no request.
	 */
	private boolean mPendingSend;

	protected TrackedItemManager() {
		mTrackedItemJsonObjects = new ArrayDeque<>();
		ConfigManager.getInstance().addListener(this);
	}

	public synchronized void record(TrackedItem trackedItem, boolean sendImmediately) {
        record(trackedItem, sendImmediately, true);
    }

    /**
     * A non-positive limit or a null item records nothing. If serializing or sending throws, a
     * TrackedError for the exception is recorded once in its own manager with recordErrors false,
     * so a failure there is not recorded again.
     */
    private synchronized void record(TrackedItem trackedItem, boolean sendImmediately, boolean recordErrors) {

        if (getMaxItemsToRecord() <= 0 || trackedItem == null) {
            return;
        }

		// The loop trims until the size is below the limit. Example: 5 queued and a limit of 2
		// drops four, leaving one item plus the new one.
		while (mTrackedItemJsonObjects.size() >= getMaxItemsToRecord()) {
			mTrackedItemJsonObjects.removeFirst();
		}

		try {
			mTrackedItemJsonObjects.addLast(trackedItem.toJson());
            // Marked only after its JSON is queued; if toJson throws, the item stays unmarked.
            trackedItem.setRecorded(true);
            if (sendImmediately) {
                sendItems();
            } else {
                scheduleFutureSendOfItems();
            }
        } catch (Exception exception) {
            if (recordErrors) {
                TrackedError error = new TrackedError(exception);
                error.getTrackedItemManager().record(error, sendImmediately, false);
            }
		}

    }

    /**
     * Runs while Mothership builds a request body. It cancels the delayed send because its items
     * are leaving now, and clears the pending flag so later records can send again. It stamps the
     * drain time used for background spacing and empties the queue.
     */
    public synchronized JSONArray fetchItemsToSend() {
        if (mSendItemsFuture != null) {
            mSendItemsFuture.cancel(false);
            mSendItemsFuture = null;
            DebugLog.i(TAG, "Cancelled scheduled force event send");
        }
        mPendingSend = false;
        mLastSendItemsSendDate = new Date();
        JSONArray toSend = new JSONArray(mTrackedItemJsonObjects);
        mTrackedItemJsonObjects.clear();
        return toSend;
    }

    /**
     * Returned items go back at the front and a retry is scheduled. Only the newest that fit under
     * the limit are kept. Example: 2 queued, 4 returned and a limit of 5 gives toDrop 1, so
     * indices 3 down to 1 are re-added in order and index 0 is lost.
     */
    public synchronized void itemsFailedToSend(JSONArray items) {

        scheduleFutureSendOfItems();

        int toAdd = items.length();
        int toDrop = mTrackedItemJsonObjects.size() + toAdd - getMaxItemsToRecord();
        if (toDrop < 0) {
            toDrop = 0;
        }

        // start from the back. Those are the newest objects. Use an addFirst
        // to preserve order.
        for (int i = toAdd - 1; i >= toDrop; --i) {
            try {
                mTrackedItemJsonObjects.addFirst(items.getJSONObject(i));
            } catch (JSONException e) {
                // This should never happen
                throw new RuntimeException(e);
            }
        }
    }

	/**
	 * Called by record with sendImmediately, by the delayed task and on config changes. When an
	 * empty queue or a pending send stops it, the other manager's items are not sent either.
	 */
	protected void sendItems() {
        // Only the flag and the queue are read under the lock: the request drains the other
        // manager's queue too, which takes that manager's lock.
        synchronized (this) {
            if (mPendingSend) {
                return;
            }

            if (mTrackedItemJsonObjects.size() == 0) {
                return;
            }
            mPendingSend = true;
        }

		// Both callbacks only log; the results do not change the queue.
		Mothership.getInstance().sendRequest("sendEvents", null, new Mothership.MothershipCallbacks() {
			@Override
			public void onRequestComplete(JSONObject response) {
                DebugLog.i(TAG, "Events sent");
            }

			@Override
			public void onRequestFailure(Exception exception) {
                DebugLog.e(TAG, "Events sent failure", exception);
            }
		});
	}

    /**
     * Only record and itemsFailedToSend call this, and both hold the lock. The delay is
     * eventSendBufferSeconds. In the background after a prior drain, the time left until last
     * drain plus eventSendBackgroundThresholdSeconds is added. Example: buffer 10 s, threshold 60
     * s, drained 20 s ago → 40000 + 10000 = 50000 ms. Once the threshold has passed, the added
     * part is negative.
     */
    private void scheduleFutureSendOfItems() {
        long delayBacklog = 0;
        if (mLastSendItemsSendDate != null && XoneService.getInstance().isBackground()) {
            Date nextlegalSend = new Date(mLastSendItemsSendDate.getTime() + ConfigManager.getInstance().eventSendBackgroundThresholdSeconds*1000);
            delayBacklog = nextlegalSend.getTime() - new Date().getTime();
        }
        long delayMsec = delayBacklog + ConfigManager.getInstance().eventSendBufferSeconds*1000;

        boolean reschedule = false;
        // Each record cancels and re-creates the delayed send, which moves it later by the buffer.
        if (mSendItemsFuture != null) {
            mSendItemsFuture.cancel(false);
            mSendItemsFuture = null;
            reschedule = true;
        }

        DebugLog.i(TAG, (reschedule ? "Rescheduling" : "Scheduling") + " items to send in " + delayMsec + " ms");

        mSendItemsFuture= XoneService.runOnServiceThread(new Runnable() {
            @Override
            public void run() {
                sendItems();
            }
        }, delayMsec, TimeUnit.MILLISECONDS);
    }

    /**
     * Read on each record and on each return of items; zero or less turns recording off.
     */
    protected abstract int getMaxItemsToRecord();

    @Override
    public void onChange(ConfigManager oldConfig, ConfigManager newConfig) {
        // A changed background threshold flushes the queue so items waiting under the old spacing
        // go out now.
        if (oldConfig.eventSendBackgroundThresholdSeconds != newConfig.eventSendBackgroundThresholdSeconds) {
            // flush pending items
            sendItems();
        }
    }
}
