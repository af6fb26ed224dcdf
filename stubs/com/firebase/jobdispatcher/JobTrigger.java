// Stand-in for Firebase JobDispatcher's JobTrigger (not served): run now, or within a window of seconds.
package com.firebase.jobdispatcher;

public class JobTrigger {
    JobTrigger() {
    }

    public static final class ImmediateTrigger extends JobTrigger {
        ImmediateTrigger() {
        }
    }

    public static final class ExecutionWindowTrigger extends JobTrigger {
        private final int windowStart;
        private final int windowEnd;

        ExecutionWindowTrigger(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }

        /** Window start, in seconds. */
        public int a() {
            return windowStart;
        }

        /** Window end, in seconds. */
        public int b() {
            return windowEnd;
        }
    }
}
