/*
 * A callback contract for fetching mobility scores. Each overload reports a failure through
 * onError with the Exception and a success through onSuccess.
 */
package com.selrator.appex.mobilityscore;

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse;
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ArityMobilityScore {
   /**
    * Covers the range from since to to and returns a daily pulse.
    */
   void queryMobilityScore(long since, long to, @NotNull Function1<? super Exception, Unit> onError, @NotNull Function1<? super DailyDriverPulse, Unit> onSuccess);

   void queryMobilityScore(long since, @NotNull Function1<? super Exception, Unit> onError, @NotNull Function1<? super DailyDriverPulse, Unit> onSuccess);

   /**
    * Looks up one trip by id and returns a detail result.
    */
   void queryMobilityScore(@NotNull String tripId, @NotNull Function1<? super Exception, Unit> onError, @NotNull Function1<? super DailyDriverPulseDetail, Unit> onSuccess);
}
