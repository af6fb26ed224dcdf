/*
 * Routes campaign callbacks from the SDK to delegates supplied by the app, and always runs
 * delegate code on the main thread. Push, places and in-app decisions, notification decoration,
 * enablement and lifecycle calls go to the primary CampaignHandler. Display, dismissal, blocking,
 * event and intent callbacks go to the secondary delegate. Each public method wraps its delegate
 * call in a TransformFunction and passes it to withDelegate with a fallback value, which is
 * returned when no delegate is present. There is one eagerly created instance, and delegate lookup
 * is synchronized on it.
 */
package com.localytics.androidx;

import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

final class CampaignRouter extends MainThreadRouterBase implements IntentCampaignHandler {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static CampaignRouter instance = new CampaignRouter();

    /**
     * Weak references hold a delegate without keeping it alive; get() returns null once the
     * delegate is collected, and the lookups treat that as no delegate.
     */
    private WeakReference<CampaignHandler> primaryDelegateRef = new WeakReference<>(null);
    private WeakReference<SecondaryCampaignDelegate> secondaryDelegateRef = new WeakReference<>(null);

    /**
     * Strong counterparts that take precedence over the weak references in getPrimary and
     * getSecondary whenever they are non-null.
     */
    private CampaignHandler primaryDelegate;
    private SecondaryCampaignDelegate secondaryDelegate;

    @NonNull
    private MainThreadHandler handler = new MainThreadHandler(Logger.getInstance());

    private CampaignRouter() {}

    /**
     * Returns initialValue when delegate is null. On the main thread it applies transform
     * directly, and any exception is logged and mapped to initialValue. On any other thread it
     * wraps the call in a Callable for the main-thread handler and passes initialValue along, so
     * delegate code does not run on the calling thread. Callers resolve the delegate before this
     * call, so a weak reference cleared afterwards does not affect the call in progress.
     */
    private <T, U> T withDelegate(@NonNull final TransformFunction<U, T> transform, final T initialValue, final U delegate) {
        if (delegate == null) {
            return initialValue;
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                return transform.apply(delegate);
            } catch (Exception e) {
                Logger.getInstance().logException(Logger.LogLevel.ERROR, "Exception while getting value on main thread", e);
                return initialValue;
            }
        } else {
            return handler.callOnMainThread(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    return transform.apply(delegate);
                }
            }, initialValue);
        }
    }

    /**
     * Prefers the strong field and falls back to the weak reference, which yields null once
     * cleared.
     */
    private synchronized SecondaryCampaignDelegate getSecondary() {
        if (secondaryDelegate != null) return secondaryDelegate;

        return secondaryDelegateRef.get();
    }

    static CampaignRouter getInstance() {
        return instance;
    }

    /**
     * Uses the same lookup as getSecondary for the primary delegate: the strong field first, then
     * the weak reference, and null if neither resolves.
     */
    private synchronized CampaignHandler getPrimary() {
        if (primaryDelegate != null) return primaryDelegate;

        return primaryDelegateRef.get();
    }

    @Override
    public void initialize() {
        withDelegate(new TransformFunction<CampaignHandler, Void>() {
            @Override
            public Void apply(CampaignHandler handler) {
                handler.initialize();
                return null;
            }
        }, null, getPrimary());
    }

    @NonNull
    @Override
    public androidx.core.app.NotificationCompat.Builder decoratePlacesNotification(@NonNull final androidx.core.app.NotificationCompat.Builder builder, @NonNull final PlacesCampaign campaign) {
        // Falls back to the builder passed in, so without a primary delegate the caller gets its
        // own builder back unchanged.
        return withDelegate(new TransformFunction<CampaignHandler, androidx.core.app.NotificationCompat.Builder>() {
            @Override
            public androidx.core.app.NotificationCompat.Builder apply(CampaignHandler handler) {
                return handler.decoratePlacesNotification(builder, campaign);
            }
        }, builder, getPrimary());
    }

    @Override
    public boolean shouldHandlePush(@NonNull final PushCampaign campaign) {
        // Defaults to true, so push campaigns are handled when there is no primary delegate, or
        // when the delegate throws on the main thread.
        return withDelegate(new TransformFunction<CampaignHandler, Boolean>() {
            @Override
            public Boolean apply(CampaignHandler handler) {
                return handler.shouldHandlePush(campaign);
            }
        }, true, getPrimary());
    }

    @Override
    public void notifyCampaign(final boolean campaignsShouldBlock, @NonNull final Campaign campaign) {
        // The delegate's reply is not used; the null fallback only satisfies withDelegate's return
        // type.
        withDelegate(new TransformFunction<SecondaryCampaignDelegate, Object>() {
            @Override
            public Object apply(SecondaryCampaignDelegate handler) {
                handler.notifyCampaign(campaignsShouldBlock, campaign);
                return null;
            }
        }, null, getSecondary());
    }

    @Override
    public boolean isEnabled() {
        // Defaults to false, so without a primary delegate the router reports that it is disabled.
        return withDelegate(new TransformFunction<CampaignHandler, Boolean>() {
            @Override
            public Boolean apply(CampaignHandler handler) {
                return handler.isEnabled();
            }
        }, false, getPrimary());
    }

    @Override
    public boolean handleIntent(final Intent intent, final Campaign campaign) {
        final SecondaryCampaignDelegate secondaryDelegate = getSecondary();
        // Only a secondary delegate that also implements IntentCampaignHandler receives intents;
        // any other delegate becomes null here, and the call returns the default true.
        final IntentCampaignHandler intentCampaignHandler = secondaryDelegate instanceof IntentCampaignHandler ?
                (IntentCampaignHandler) secondaryDelegate :
                null;

        return withDelegate(new TransformFunction<IntentCampaignHandler, Boolean>() {
            @Override
            public Boolean apply(IntentCampaignHandler handler) {
                return handler.handleIntent(intent, campaign);
            }
        }, true, intentCampaignHandler);
    }

    @Override
    public void shutdown() {
        withDelegate(new TransformFunction<CampaignHandler, Void>() {
            @Override
            public Void apply(CampaignHandler handler) {
                handler.shutdown();
                return null;
            }
        }, null, getPrimary());
    }

    @Override
    public boolean canShowCampaign(@NonNull final Campaign campaign) {
        // Defaults to true, so campaigns may be shown when there is no secondary delegate.
        return withDelegate(new TransformFunction<SecondaryCampaignDelegate, Boolean>() {
            @Override
            public Boolean apply(SecondaryCampaignDelegate handler) {
                return handler.canShowCampaign(campaign);
            }
        }, true, getSecondary());
    }

    @NonNull
    @Override
    public androidx.core.app.NotificationCompat.Builder decoratePushNotification(@NonNull final androidx.core.app.NotificationCompat.Builder builder, @NonNull final PushCampaign campaign) {
        return withDelegate(new TransformFunction<CampaignHandler, androidx.core.app.NotificationCompat.Builder>() {
            @Override
            public androidx.core.app.NotificationCompat.Builder apply(CampaignHandler handler) {
                return handler.decoratePushNotification(builder, campaign);
            }
        }, builder, getPrimary());
    }

    @Override
    public boolean shouldHandlePlaces(@NonNull final PlacesCampaign campaign) {
        return withDelegate(new TransformFunction<CampaignHandler, Boolean>() {
            @Override
            public Boolean apply(CampaignHandler handler) {
                return handler.shouldHandlePlaces(campaign);
            }
        }, true, getPrimary());
    }

    @Override
    public void onCampaignDismissed(final boolean campaignsShouldBlock, @NonNull final Campaign campaign) {
        withDelegate(new TransformFunction<SecondaryCampaignDelegate, Object>() {
            @Override
            public Object apply(SecondaryCampaignDelegate handler) {
                handler.onCampaignDismissed(campaignsShouldBlock, campaign);
                return null;
            }
        }, null, getSecondary());
    }

    @Override
    public boolean handleEvent(@NonNull final String event, @NonNull final Campaign campaign) {
        // The event is reported to Localytics before the delegate is looked up, so it is reported
        // whether or not a secondary delegate exists.
        Localytics.getInstance().notifyEvent(event);

        final SecondaryCampaignDelegate delegate = getSecondary();

        return withDelegate(new TransformFunction<SecondaryCampaignDelegate, Boolean>() {
            @Override
            public Boolean apply(SecondaryCampaignDelegate handler) {
                return handler.handleEvent(event, campaign);
            }
        }, true, delegate);
    }

    @Override
    public void flush() {
        withDelegate(new TransformFunction<CampaignHandler, Void>() {
            @Override
            public Void apply(CampaignHandler handler) {
                handler.flush();
                return null;
            }
        }, null, getPrimary());
    }

    @Override
    public boolean shouldHandleInApp(@NonNull final InAppCampaign campaign) {
        return withDelegate(new TransformFunction<CampaignHandler, Boolean>() {
            @Override
            public Boolean apply(CampaignHandler handler) {
                return handler.shouldHandleInApp(campaign);
            }
        }, true, getPrimary());
    }

    @NonNull
    @Override
    public InAppConfiguration configureInApp(@NonNull final InAppCampaign campaign, @NonNull final InAppConfiguration config) {
        // Falls back to the configuration passed in, so without a delegate the caller gets it back
        // unchanged.
        return withDelegate(new TransformFunction<CampaignHandler, InAppConfiguration>() {
            @Override
            public InAppConfiguration apply(CampaignHandler handler) {
                return handler.configureInApp(campaign, config);
            }
        }, config, getPrimary());
    }

    @Override
    public boolean isCampaignBlocked(@NonNull final Campaign campaign) {
        // Defaults to false, so nothing counts as blocked without a secondary delegate.
        return withDelegate(new TransformFunction<SecondaryCampaignDelegate, Boolean>() {
            @Override
            public Boolean apply(SecondaryCampaignDelegate handler) {
                return handler.isCampaignBlocked(campaign);
            }
        }, false, getSecondary());
    }

    /**
     * True while either the strong field or the weak reference resolves; a weak delegate can still
     * be collected right after this returns.
     */
    synchronized boolean hasSecondary() {
        return getSecondary() != null;
    }

    synchronized boolean hasPrimary() {
        return getPrimary() != null;
    }
}
