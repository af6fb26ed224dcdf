// Stand-in for Google Play services (not served by the registry): only the members the code calls.
package com.google.android.gms.location;

import java.util.List;

public class ActivityTransitionRequest {
    private final List<ActivityTransition> transitions;

    public ActivityTransitionRequest(List<ActivityTransition> transitions) { this.transitions = transitions; }

    public List<ActivityTransition> getTransitions() { return transitions; }
}
