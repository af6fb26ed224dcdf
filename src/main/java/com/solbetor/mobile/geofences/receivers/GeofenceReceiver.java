package com.solbetor.mobile.geofences.receivers;

import android.content.Context;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.common.di.DependencyGraph;

import io.radar.sdk.Radar;
import io.radar.sdk.RadarReceiver;
import io.radar.sdk.model.RadarEvent;
import io.radar.sdk.model.RadarGeofence;
import io.radar.sdk.model.RadarUser;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

import org.threeten.bp.Instant;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsSource;
import unnamed.GbAnalyticsDelegate;
import com.solbetor.mobile.analytics.events.GeofenceEnteredEvent;
import com.solbetor.mobile.analytics.events.GeofenceExitedEvent;

@Metadata(mv = {1, 1, 15}, d1 = {"\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0011\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 %2\u00020\u0001:\u0001%B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0013\u001a\u00020\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0002J\u0018\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001cH\u0016J+\u0010\u001d\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\f\u0010\u001e\u001a\b\u0012\u0004\u0012\u00020\u00160\u001f2\u0006\u0010 \u001a\u00020!H\u0016\u00a2\u0006\u0002\u0010\"J\u0010\u0010#\u001a\u00020\u00182\u0006\u0010\u0015\u001a\u00020\u0016H\u0002J\u0010\u0010$\u001a\u00020\u00182\u0006\u0010\u0015\u001a\u00020\u0016H\u0002R\u001b\u0010\u0003\u001a\u00020\u00048BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0007\u0010\b\u001a\u0004\b\u0005\u0010\u0006R\u001b\u0010\t\u001a\u00020\n8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\r\u0010\b\u001a\u0004\b\u000b\u0010\fR\u001b\u0010\u000e\u001a\u00020\u000f8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0012\u0010\b\u001a\u0004\b\u0010\u0010\u0011\u00a8\u0006&"}, d2 = {"Lcom/solbetor/mobile/geofences/receivers/GeofenceReceiver;", "Lio/radar/sdk/RadarReceiver;", "()V", "analyticsDelegate", "Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;", "getAnalyticsDelegate", "()Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;", "analyticsDelegate$delegate", "Lkotlin/Lazy;", "analyticsSource", "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "getAnalyticsSource", "()Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "analyticsSource$delegate", "dataManagerDelegate", "Lcom/solbetor/mobile/common/DataManagerDelegate;", "getDataManagerDelegate", "()Lcom/solbetor/mobile/common/DataManagerDelegate;", "dataManagerDelegate$delegate", "getConfidence", "", "radarEvent", "Lio/radar/sdk/model/RadarEvent;", "onError", "", "context", "Landroid/content/Context;", "status", "Lio/radar/sdk/Radar$RadarStatus;", "onEventsReceived", "events", "", "user", "Lio/radar/sdk/model/RadarUser;", "(Landroid/content/Context;[Lio/radar/sdk/model/RadarEvent;Lio/radar/sdk/model/RadarUser;)V", "onGeofenceEnter", "onGeofenceExit", "Companion", "geofences_release"})
public final class GeofenceReceiver extends RadarReceiver {

    private final Lazy analyticsDelegate$delegate;
    private final Lazy dataManagerDelegate$delegate;
    private final Lazy analyticsSource$delegate;
    public static final Companion Companion = new Companion();

    public GeofenceReceiver() {
        AnalyticsDelegateInitializer analyticsDelegateInitializer = AnalyticsDelegateInitializer.INSTANCE;
        this.analyticsDelegate$delegate = LazyKt.lazy(analyticsDelegateInitializer);

        DataManagerDelegateInitializer dataManagerDelegateInitializer = DataManagerDelegateInitializer.INSTANCE;
        this.dataManagerDelegate$delegate = LazyKt.lazy(dataManagerDelegateInitializer);

        AnalyticsSourceInitializer analyticsSourceInitializer = AnalyticsSourceInitializer.INSTANCE;
        this.analyticsSource$delegate = LazyKt.lazy(analyticsSourceInitializer);
    }

    @Override
    public void onEventsReceived(Context context, RadarEvent[] events, RadarUser user) {
        for (RadarEvent radarEvent : events) {
            switch (radarEvent.getType()) {
                case USER_ENTERED_GEOFENCE:
                    this.onGeofenceEnter(radarEvent);
                    break;
                case USER_EXITED_GEOFENCE:
                    this.onGeofenceExit(radarEvent);
                    break;
            }
        }
    }

    private final void onGeofenceEnter(RadarEvent radarEvent) {
        RadarGeofence geofence = radarEvent.getGeofence();
        String id = geofence != null ? geofence.get_id() : null;
        if (id == null) {
            id = "unknown";
        }
        RadarGeofence geofence2 = radarEvent.getGeofence();
        String externalId = geofence2 != null ? geofence2.getExternalId() : null;
        if (externalId == null) {
            externalId = "unknown";
        }
        String confidence = this.getConfidence(radarEvent);
        GbAnalyticsDelegate analyticsDelegate = this.getAnalyticsDelegate();
        AnalyticsSource analyticsSource = this.getAnalyticsSource();
        AnalyticsEvent enterEvent = new GeofenceEnteredEvent(analyticsSource, "App", id, externalId, confidence);
        analyticsDelegate.trackEvent(enterEvent);
        try {
            DataManagerDelegate dataManagerDelegate = this.getDataManagerDelegate();
            // -1 is stored when the geofence carries no id
            int geofenceId = -1;
            if (!id.equals("unknown")) {
                geofenceId = Integer.parseInt(id);
            }
            dataManagerDelegate.setEnteredGeofenceId(geofenceId);
            // When both station ids match, remember the station and the time of the visit
            if (this.getDataManagerDelegate().getGeofenceStationId() > -1 && this.getDataManagerDelegate().getGeofenceStationId() == this.getDataManagerDelegate().getSelectedStationId()) {
                this.getDataManagerDelegate().setVisitedStationId(this.getDataManagerDelegate().getGeofenceStationId());
                this.getDataManagerDelegate().setVisitedStationTimestamp(Instant.now().toEpochMilli());
            }
            this.getDataManagerDelegate().setGeofenceEntered(true);
        } catch (NumberFormatException e) {
            DependencyGraph.getInstance().getCrashReporter().logException(e);
        }
    }

    private final void onGeofenceExit(RadarEvent radarEvent) {
        RadarGeofence geofence = radarEvent.getGeofence();
        String id = geofence != null ? geofence.get_id() : null;
        if (id == null) {
            id = "unknown";
        }
        RadarGeofence geofence2 = radarEvent.getGeofence();
        String externalId = geofence2 != null ? geofence2.getExternalId() : null;
        if (externalId == null) {
            externalId = "unknown";
        }
        String confidence = this.getConfidence(radarEvent);
        GbAnalyticsDelegate analyticsDelegate = this.getAnalyticsDelegate();
        AnalyticsSource analyticsSource = this.getAnalyticsSource();
        GeofenceExitedEvent exitEvent = new GeofenceExitedEvent(analyticsSource, "App", id, externalId, confidence);
        analyticsDelegate.trackEvent((AnalyticsEvent) exitEvent);
        this.getDataManagerDelegate().setGeofenceEntered(false);
    }

    @Override
    public void onError(Context context, Radar.RadarStatus status) {
        AppComponent graph = DependencyGraph.getInstance();
        if (!graph.getGeneralConfig().isErrorReportingDisabled()) {
            DependencyGraph.getInstance().getCrashReporter().logException((Throwable) new IllegalStateException(status.toString()));
        }
    }

    private final String getConfidence(RadarEvent radarEvent) {
        RadarEvent.RadarEventConfidence confidence;
        if (radarEvent != null) {
            confidence = radarEvent.getConfidence();
        } else {
            confidence = null;
        }
        String confidenceName = "None";
        if (confidence != null) {
            switch (confidence) {
                case LOW:
                    confidenceName = "Low";
                    break;
                case MEDIUM:
                    confidenceName = "Medium";
                    break;
                case HIGH:
                    confidenceName = "High";
                    break;
            }
        }

        return confidenceName;
    }

    private final GbAnalyticsDelegate getAnalyticsDelegate() {
        Lazy delegate = this.analyticsDelegate$delegate;
        return (GbAnalyticsDelegate) delegate.getValue();
    }

    private final DataManagerDelegate getDataManagerDelegate() {
        Lazy delegate = this.dataManagerDelegate$delegate;
        return (DataManagerDelegate) delegate.getValue();
    }

    private final AnalyticsSource getAnalyticsSource() {
        Lazy delegate = this.analyticsSource$delegate;
        return (AnalyticsSource) delegate.getValue();
    }

    @Metadata(mv = {1, 1, 15}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/solbetor/mobile/geofences/receivers/GeofenceReceiver$Companion;", "", "()V", "CAMPAIGNS_KEY", "", "geofences_release"})
    public static final class Companion {

        private Companion() {
        }
    }
}
