// Stand-in for New Relic's Android agent annotation (not served by any registry): marks classes the agent rewrote.
package com.newrelic.agent.android.instrumentation;

public @interface Instrumented {
}
