// Stand-in for New Relic's Android agent (not served by any registry): wraps OkHttp requests to time them, here builds them as is.
package com.newrelic.agent.android.instrumentation.okhttp3;

import okhttp3.Request;

public class OkHttp3Instrumentation {
    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
