/*
 * Names the item after the throwable's class name, under the "error" key, and adds the message and
 * full stack trace to TrackedItem's JSON. record sends it through TrackedErrorsManager.
 */
package com.pelvera.internal;

import android.util.Log;

import org.json.JSONObject;

/**
 * An error the SDK ran into, reported with its stack trace.
 */
class TrackedError extends TrackedItem {
    private final Throwable mThrowable;

    TrackedError(Throwable throwable) {
        super(throwable.getClass().getName());
        mThrowable = throwable;
    }

    @Override
    TrackedItemManager getTrackedItemManager() {
        return TrackedErrorsManager.getInstance();
    }

    @Override
    String getNameKey() {
        return "error";
    }

    @Override
    JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();
        // String.valueOf turns a null message into the text "null" instead of leaving the field
        // out.
        json.put("message", String.valueOf(mThrowable.getMessage()));
        json.put("stack", Log.getStackTraceString(mThrowable));
        return json;
    }
}
