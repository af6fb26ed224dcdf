package com.solbetor.mobile.trips.providers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.solbetor.mobile.trips.utils.TripsBootstrap;
import com.gallevo.sdk.GallevoNotificationContainer;
import com.gallevo.sdk.GallevoNotificationProvider;

import kotlin.Metadata;

import unnamed.AppInitState;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.R;

@Metadata(mv={1, 1, 15}, d1="\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \n2\u00020\u0001:\u0001\nB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\u0005\u001a\u00020\u0006H\u0002\u00a8\u0006\u000b", d2={"Lcom/solbetor/mobile/trips/providers/DrivingNotificationProvider;", "Lcom/gallevo/sdk/GallevoNotificationProvider;", "()V", "getInDriveNotificationContainer", "Lcom/gallevo/sdk/GallevoNotificationContainer;", "context", "Landroid/content/Context;", "getMaybeInDriveNotificationContainer", "getPendingIntent", "Landroid/app/PendingIntent;", "Companion", "trips_release"})
public final class DrivingNotificationProvider
  implements GallevoNotificationProvider
{
  public static final Companion Companion = new Companion(null);
  private static int FOREGROUND_SERVICE_ID = 18770;
  private static int PENDING_INTENT_REQUEST_CODE = 15551;
  
  @Override
  public GallevoNotificationContainer getInDriveNotificationContainer(Context context)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    // Bring up the trips module first when it is not ready yet.
    if (AppInitState.needsInitialization()) {
      TripsBootstrap.Companion.initialize(context);
    }
    createChannel(context);
    Notification notification = new NotificationCompat.Builder(context.getApplicationContext(), "Trips").setSmallIcon(R.drawable.icon_notification_small).setContentTitle(context.getResources().getString(R.string.trips_notification_drive_title)).setContentText(context.getResources().getString(R.string.trips_notification_in_drive_content)).setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.blue_primary)).setContentIntent(getPendingIntent(context)).build();
    return new GallevoNotificationContainer(FOREGROUND_SERVICE_ID, notification);
  }
  
  @Override
  public GallevoNotificationContainer getMaybeInDriveNotificationContainer(Context context)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    // Bring up the trips module first when it is not ready yet.
    if (AppInitState.needsInitialization()) {
      TripsBootstrap.Companion.initialize(context);
    }
    createChannel(context);
    Notification notification = new NotificationCompat.Builder(context.getApplicationContext(), "Trips").setSmallIcon(R.drawable.icon_notification_small).setContentTitle(context.getResources().getString(R.string.trips_notification_drive_title)).setContentText(context.getResources().getString(R.string.trips_notification_maybe_content)).setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.blue_primary)).setContentIntent(getPendingIntent(context)).build();
    return new GallevoNotificationContainer(FOREGROUND_SERVICE_ID, notification);
  }
  
  /** The "Trips" channel the notifications above post on, which nothing else creates (a foreground service's
   *  notification needs its channel from Android 8); creating it again changes nothing. */
  private static void createChannel(Context context)
  {
    NotificationManagerCompat.from(context).createNotificationChannel(
        new NotificationChannelCompat.Builder("Trips", NotificationManagerCompat.IMPORTANCE_LOW).setName("Trips").build());
  }

  private final PendingIntent getPendingIntent(Context context)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("solbetor://trip"));
    PendingIntent pendingIntent = PendingIntent.getActivity(context, PENDING_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    Intrinsics.checkNotNullExpressionValue(pendingIntent, "PendingIntent.getActivit…tent.FLAG_UPDATE_CURRENT)");
    return pendingIntent;
  }
  
  @Metadata(mv={1, 1, 15}, d1="\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006", d2={"Lcom/solbetor/mobile/trips/providers/DrivingNotificationProvider$Companion;", "", "()V", "FOREGROUND_SERVICE_ID", "", "PENDING_INTENT_REQUEST_CODE", "trips_release"})
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
  }
}
