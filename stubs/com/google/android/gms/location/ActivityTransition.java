// Stand-in for Google Play services (not served by the registry): only the members the code calls.
package com.google.android.gms.location;

public class ActivityTransition {
    public static final int ACTIVITY_TRANSITION_ENTER = 0;
    public static final int ACTIVITY_TRANSITION_EXIT = 1;

    private final int activityType;
    private final int transitionType;

    private ActivityTransition(int activityType, int transitionType) {
        this.activityType = activityType;
        this.transitionType = transitionType;
    }

    public int getActivityType() { return activityType; }

    public int getTransitionType() { return transitionType; }

    public static class Builder {
        private int activityType = -1;
        private int transitionType = -1;

        public Builder setActivityType(int activityType) { this.activityType = activityType; return this; }

        public Builder setActivityTransition(int transitionType) { this.transitionType = transitionType; return this; }

        /**
         * In this stub it builds even when neither type was set (both -1), whereas Play services'
         * build throws.
         */
        public ActivityTransition build() { return new ActivityTransition(activityType, transitionType); }
    }
}
