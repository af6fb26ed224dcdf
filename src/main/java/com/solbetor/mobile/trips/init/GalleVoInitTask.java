package com.solbetor.mobile.trips.init;

import com.solbetor.mobile.common.DataManagerDelegate;
import unnamed.GbAnalyticsDelegate;
import unnamed.InitTask;
import kotlin.Metadata;
import kotlin.text.StringsKt;
import com.solbetor.mobile.trips.TripsAuthenticationHandler;
import com.gallevo.sdk.GallevoSdk;

@Metadata(
   d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\b\u0007\u0018\u00002\u00020\u0001B\u001f\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\t\u001a\u00020\nH\u0014J\b\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\fH\u0014R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e",
   d2 = {"Lcom/solbetor/mobile/trips/init/GalleVoInitTask;", "Lcom/solbetor/mobile/init/InitTask;", "analyticsDelegate", "Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;", "dataManagerDelegate", "Lcom/solbetor/mobile/common/DataManagerDelegate;", "tripsAuthenticationManager", "Lcom/solbetor/mobile/trips/TripsAuthenticationHandler;", "(Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;Lcom/solbetor/mobile/common/DataManagerDelegate;Lcom/solbetor/mobile/trips/TripsAuthenticationHandler;)V", "getTaskName", "", "initializeTrips", "", "start", "trips_release"}
)
public final class GalleVoInitTask extends InitTask {
   private final DataManagerDelegate dataManagerDelegate;
   private final TripsAuthenticationHandler tripsAuthenticationManager;

   public GalleVoInitTask(GbAnalyticsDelegate analyticsDelegate, DataManagerDelegate dataManagerDelegate, TripsAuthenticationHandler tripsAuthenticationManager) {
      super(false, analyticsDelegate);
      this.dataManagerDelegate = dataManagerDelegate;
      this.tripsAuthenticationManager = tripsAuthenticationManager;
   }

   @Override
   protected final void start() {
      GallevoSdk.initialize();
      this.initializeTrips();
      this.complete();
   }

   private final void initializeTrips() {
      CharSequence driverId = this.dataManagerDelegate.getGallevoDriverId();
      // Authenticate only when no driver id is stored yet
      if ((driverId == null || StringsKt.isBlank(driverId)) && this.dataManagerDelegate.isLoggedIn()) {
         this.tripsAuthenticationManager.getAuthenticator().authenticateDriver().execute();
      }
   }

   @Override
   protected final String getTaskName() {
      return "GalleVoInitTask";
   }
}
