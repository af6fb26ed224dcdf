/*
 * Forwards ON_START to PromptedReviewsPromptManager.start, so start runs for each start event the
 * logger allows. Other events are ignored.
 */
package com.solbetor.mobile.main.ui.prompts.station;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PromptedReviewsPromptManager_LifecycleAdapter implements GeneratedAdapter {
    final PromptedReviewsPromptManager manager;

    PromptedReviewsPromptManager_LifecycleAdapter(PromptedReviewsPromptManager promptedReviewsPromptManager) {
        this.manager = promptedReviewsPromptManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // A null logger leaves the call unguarded. A non-null one must approve the name start with
        // shape number 1.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        // The skipped flag short-circuits the whole dispatch.
        if (skipped) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("start", 1)) {
                this.manager.start();
            }
        }
    }
}
