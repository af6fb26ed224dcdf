/*
 * Obtains a push registration id, persists it through DataManagerDelegate and reports it to
 * registered listeners. register() first takes the stored id, or else a Firebase token. If it then
 * has an id, or Play Services are unavailable, or push is off, it stores and notifies at once.
 * Otherwise it waits for a local "InstanceIdSuccess" or "InstanceIdFailure" broadcast, which
 * onReceive routes into the same store step. Storing unregisters the receiver, saves any non-empty
 * id and posts notification to the main thread. Any preference change also mirrors the
 * push-enabled flag into Localytics.
 */
package gbis.gbandroid.managers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.utils.ErrorReporter;
import com.solbetor.mobile.common.utils.StringUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.localytics.android.Localytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import unnamed.TestApi;

public class GcmManager extends BroadcastReceiver implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private String registrationId;

    private Application application;
    private DataManagerDelegate dataManager;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The set is static, so it is shared by all instances. It holds listeners weakly, so one that
     * is no longer referenced elsewhere drops out without removeListener. Every access locks the
     * set itself.
     */
    private static final Set<GcmRegistrationListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());

    private void notifyListeners()
    {
        List<GcmRegistrationListener> listenersCopy;

        synchronized (listeners)
        {
            // Iterating a snapshot taken under the lock lets listeners be added or removed during
            // callbacks without disturbing the loop.
            listenersCopy = new ArrayList<>(listeners);
        }

        for (GcmRegistrationListener listener : listenersCopy)
        {
            if (listener != null)
            {
                // Passes the last id stored by this instance, which is null if no non-empty id has
                // been saved yet.
                listener.onGcmRegistrationIdResponse(registrationId);
            }
        }
    }

    private void resendStoredRegistrationId()
    {
        // Re-runs the store step only when an id is already held, so a newly added listener gets
        // an immediate callback. That call notifies every listener, not only the new one. With no
        // id, the new listener waits for the next register outcome.
        if (this.registrationId != null && !this.registrationId.equals(""))
        {
            storeRegistrationId(this.registrationId);
        }
    }

    public interface GcmRegistrationListener
    {
        void onGcmRegistrationIdResponse(String registrationId);
    }

    private boolean isPlayServicesAvailable(final Context context)
    {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    // Prefers the stored id; otherwise asks Firebase for a token
    private String fetchRegistrationId()
    {
        String registrationId = null;

        if(StringUtils.isEmpty(dataManager.getGcmRegistrationId()))
        {
            try
            {
                registrationId = FirebaseInstanceId.getInstance().getToken();
            }
            catch(Exception e)
            {
                ErrorReporter.report(e);

                // The method then returns null, and register reports the outcome to listeners on
                // the main thread.
            }
        }
        else
        {
            registrationId = dataManager.getGcmRegistrationId();
        }

        return registrationId;
    }

    private boolean hasText(final String value)
    {
        return !TextUtils.isEmpty(value);
    }

    private void notifyListenersOnHandler()
    {
        notifyListeners();
    }

    private void storeRegistrationId(final String registrationId)
    {
        // Runs on every path, whether or not the receiver was registered. This way a later
        // broadcast cannot trigger a second store for the same register call.
        LocalBroadcastManager.getInstance(application).unregisterReceiver(this);

        // A null or empty id, as from a failure broadcast, leaves both the saved id and the field
        // unchanged. Listeners are still notified, with the previous value.
        if(!TextUtils.isEmpty(registrationId))
        {
            dataManager.setGcmRegistrationId(registrationId);
            this.registrationId = registrationId;
        }

        // Posting to the main-looper handler means listeners are always called on the main thread,
        // whichever thread register or onReceive ran on.
        handler.post(this::notifyListenersOnHandler);
    }

    private boolean shouldRequestRegistration(String currentRegistrationId)
    {
        // For example, a stored id "abc" skips the request entirely and is stored and broadcast
        // again at once.
        if (hasText(currentRegistrationId))
        {
            return false;
        }

        if(!isPlayServicesAvailable(application))
        {
            return false;
        }

        if(!dataManager.isPushEnabled())
        {
            return false;
        }

        return true;
    }

    public void addListener(GcmRegistrationListener listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }

        resendStoredRegistrationId();
    }

    public void register()
    {
        String currentRegistrationId = fetchRegistrationId();

        if (!shouldRequestRegistration(currentRegistrationId))
        {
            // Also taken when there is no id and Play Services or push is off, so listeners still
            // get a callback, with null or the earlier field value.
            storeRegistrationId(currentRegistrationId);
            return;
        }

        IntentFilter filter = new IntentFilter("InstanceIdSuccess");
        filter.addAction("InstanceIdFailure");
        // The receiver stays registered until one of the two broadcasts arrives; nothing here
        // cancels the wait.
        LocalBroadcastManager.getInstance(application).registerReceiver(this, filter);
    }

    public void removeListener(GcmRegistrationListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Any other action falls through without storing or notifying.
        switch (intent.getAction())
        {
            case "InstanceIdSuccess":
                String token = intent.getStringExtra("InstanceIdToken");
                storeRegistrationId(token);
                break;
            case "InstanceIdFailure":
                storeRegistrationId(null);
                break;
        }
    }

    public GcmManager(Application application, DataManagerDelegate dataManagerDelegate, TestApi testApi)
    {
        this.application = application;
        this.dataManager = dataManagerDelegate;

        // Registering in the constructor means every preference change, whatever its key, resyncs
        // the Localytics notification setting.
        dataManagerDelegate.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // The changed key is ignored; the current push flag is read on every change.
        if(!dataManager.isPushEnabled())
        {
            Localytics.setNotificationsDisabled(true);
        }
        else
        {
            Localytics.setNotificationsDisabled(false);
        }
    }
}
