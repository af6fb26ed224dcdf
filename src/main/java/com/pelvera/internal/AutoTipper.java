/*
 * Shows a location tip over whichever activity is in front while the user is at a location, and
 * removes it when they leave. The constructor subscribes to ActivityLifecycleManager, whose resume
 * and pause callbacks keep mCurrentActivity current, while the XoneListener callbacks show and
 * hide the tip as locations are entered and exited. mCurrentActivity and mCurrentTip are the
 * shared state: a tip is shown only while an activity is current, and is dismissed on location
 * exit or when the next activity resumes. Each tip's look comes from getStyle, which first decides
 * whether the activity is excluded and then merges per-activity settings over the global style.
 */
package com.pelvera.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelvera.LocationContext;
import com.pelvera.XoneListener;
import com.pelvera.XoneManager;
import com.pelvera.XoneTip;
import com.pelvera.XoneTipStyle;
import com.pelvera.annotations.DisableTips;
import com.pelvera.annotations.TipBackgroundColor;
import com.pelvera.annotations.TipLocationNameColor;
import com.pelvera.annotations.TipOffset;
import com.pelvera.annotations.TipShowFromBottom;
import com.pelvera.internal.utilities.DebugLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AutoTipper implements XoneListener {
    private final static String TAG = "AutoTipper";
    
    private XoneTipStyle mGlobalStyle = null;
    /**
     * Per-activity styles set through configureActivity; an entry here is returned as-is, with no
     * annotation overrides applied.
     */
    private Map<Class<? extends Activity>,XoneTipStyle> mActivityTipStyles = new HashMap<>();
    private Set<Class<? extends Activity>> mDisabledActivities = new HashSet<>();
    /**
     * Package names whose activities never get tips; a name also covers every subpackage below it,
     * see isDisabled.
     */
    private Set<String> mDisabledPackages = new HashSet<>();
    private XoneTip.XoneTipListener mTipListener = null;
    
    private Activity mCurrentActivity = null;
    private XoneTip mCurrentTip = null;
    
    public AutoTipper( 
            Activity currentActivity,
            XoneTipStyle globalStyle,
            XoneTip.XoneTipListener tipListener) {
        // We should always disable showing tips in the listing activity!
        mDisabledActivities.add(ListingActivity.class);
        
        // Defensively disable common ad SDKs so tips don't show over their activities.
        mDisabledPackages.add("com.airpush");
        // Default package exclusions; callers can add more with disablePackage.
        mDisabledPackages.add("com.apptracker");
        mDisabledPackages.add("com.appsflyer");
        mDisabledPackages.add("com.facebook.ads");
        mDisabledPackages.add("com.fiksu");
        mDisabledPackages.add("com.flurry");
        mDisabledPackages.add("com.google.android.gms.ads");
        mDisabledPackages.add("com.greystripe");
        mDisabledPackages.add("com.inmobi");
        mDisabledPackages.add("com.jirbo.adcolony");
        mDisabledPackages.add("com.millennialmedia");
        mDisabledPackages.add("com.moolah");
        mDisabledPackages.add("com.mopub");
        mDisabledPackages.add("com.nativex");
        mDisabledPackages.add("com.phunware");
        mDisabledPackages.add("com.tapjoy");
        mDisabledPackages.add("com.vervewireless.advert");
        mDisabledPackages.add("com.vungle");
        
        mCurrentActivity = currentActivity;
        configure(globalStyle, tipListener);
        
        // This listener's callbacks arrive on the service thread, so activityResumed and
        // activityPaused run there.
        ActivityLifecycleManager.getInstance().addListener(new ActivityLifecycleManager.Listener() {
            @Override
            public void onResume(Activity activity) {
                DebugLog.i(TAG, "Resuming activity " + activity.getLocalClassName());
                activityResumed(activity);
            }
            
            @Override
            public void onPause(Activity activity) {
                DebugLog.i(TAG, "Pausing activity " + activity.getLocalClassName());
                activityPaused(activity);
            }
            
            @Override
            public void didEnterForeground() { }
            
            @Override
            public void didEnterBackground() { }
        });
        
        // Re-show any tip for the current activity once the main queue has caught up with this setup.
        new Handler(Looper.getMainLooper()).post(new Runnable() { 
            public void run() {
                // Dispatch it to the service thread
                XoneService.runOnServiceThread(new Runnable() {
                    @Override
                    public void run() {
                        // The constructor's activity is treated as resumed once the main looper
                        // has handled messages queued ahead of this one, so a tip can appear for a
                        // location context that already exists when auto tips are enabled.
                        activityResumed(currentActivity);
                    }
                }); 
            } 
        }); 
    }
    
    public void configure(XoneTipStyle globalStyle, XoneTip.XoneTipListener tipListener) {
        mGlobalStyle = globalStyle;
        mTipListener = tipListener;
    }
    
    public XoneTipStyle getGlobalStyle() { 
        // With no global style configured a default built style is returned instead of null, so
        // getStyle can always call toBuilder on it.
        return mGlobalStyle == null ? XoneTipStyle.newBuilder().build() : mGlobalStyle;
    }
    
    @SuppressWarnings("unchecked")
    public void configureActivity(Class <? extends Activity> activityClass, XoneTipStyle tipStyle) {
        // A null style removes the activity's entry, so it falls back to the global style plus its
        // annotations.
        if (tipStyle == null) {
            mActivityTipStyles.remove(activityClass);
        } else {
            mActivityTipStyles.put(activityClass, tipStyle);
        }
    }
    
    public void disableActivity(Class <? extends Activity> activityClass) {
        mDisabledActivities.add(activityClass);
    }
    
    public void disablePackage(String pkg) {
        mDisabledPackages.add(pkg);
    }
    
    @SuppressWarnings("unchecked")
    private boolean isDisabled(Class <? extends Activity> activityClass) {
        // First, look to see if this class or its package is in the disabled list.  Do these first because they apply to all activities!
        if (mDisabledActivities.contains(activityClass))
            return true;
        
        // Example: with "com.example" disabled, an activity in "com.example.ui" is caught by the
        // prefix loop below because "com.example." is tested, while "com.examples" is not.
        String packageName = activityClass.getPackage().getName();
        if (mDisabledPackages.contains(packageName))
            return true;
        
        for (String disabledPkg : mDisabledPackages) {
            if (packageName.startsWith(disabledPkg + "."))
                return true;
        }
        
        // Lastly, take a look at the annotation
        DisableTips a = activityClass.getAnnotation(DisableTips.class);
        // DisableTips disables tips only when its value is true; without the annotation the
        // activity stays enabled.
        return a == null ? false : a.value();
    }
    
    // Note: This only has to be called once within this class.  Everything that uses the style has some fallback if the result is null. 
    @SuppressWarnings("unchecked")
    private XoneTipStyle getStyle(Class <? extends Activity> activityClass) {
        if (isDisabled(activityClass)) {
            return null;
        }
        
        if (mActivityTipStyles.get(activityClass) != null) {
            return mActivityTipStyles.get(activityClass);
        }
        
        // Start from the global style; each annotation present on the activity class replaces the
        // matching setting, and absent ones leave the global value.
        XoneTipStyle.Builder b = getGlobalStyle().toBuilder();
        
        // Now go through the annotations and overwrite anything we see
        TipOffset o = activityClass.getAnnotation(TipOffset.class);
        if (o != null)
            b.setOffset(o.value());
        
        TipLocationNameColor lnc = activityClass.getAnnotation(TipLocationNameColor.class);
        if (lnc != null)
            b.setLocationNameColor(lnc.value());
        
        TipShowFromBottom sfb = activityClass.getAnnotation(TipShowFromBottom.class);
        if (sfb != null)
            b.setShowFromBottom(sfb.value());
        
        TipBackgroundColor bc = activityClass.getAnnotation(TipBackgroundColor.class);
        if(bc != null)
            b.setBackgroundColor(bc.value());
        
        return b.build();
    }
    
    private void activityResumed(Activity activity) {
        // The activity must be set before hideTip, which returns without dismissing while
        // mCurrentActivity is null; a tip left showing when the previous activity paused is
        // dismissed here.
        mCurrentActivity = activity;
        
        hideTip(false);
        
        LocationContext context = XoneManager.getCurrentContext();
        // After the hide above no tip remains, so when the SDK reports a location context the tip
        // is re-created over the newly resumed activity, without animation.
        if ((mCurrentTip == null) && (context != null)) {
            showTip(false, context);
        }
    }
    
    /**
     * Location callbacks between this pause and the next resume neither show nor hide a tip,
     * because both paths return early on a null activity.
     */
    private void activityPaused(Activity activity) {
        // We can keep the tip hidden but what happens when another activity resumes?  We want to show it again without needing to hide it.
        mCurrentActivity = null;
    }
    
    private void showTip(boolean animated, LocationContext context) {
        // A context the user has dismissed is not re-shown, whether triggered by a resume or a
        // location entry.
        if ((mCurrentActivity == null) || (context == null) || context.getDismissedByUser())
            return;
        
        XoneTipStyle pinStyle = getStyle(mCurrentActivity.getClass());
        if (pinStyle == null)
            return;
        
        // Kept in mCurrentTip so hideTip can dismiss it on exit or on the next resume.
        mCurrentTip = new XoneTip(mCurrentActivity, context, pinStyle);
        mCurrentTip.show(animated, mTipListener);
    }
    
    private void hideTip(boolean animated) {
        // When no activity is current, mCurrentTip is left set so the next resume dismisses it.
        if ((mCurrentActivity == null) || (mCurrentTip == null))
            return;
        
        mCurrentTip.dismiss(animated);
        mCurrentTip = null;
    }
    
    /* ----- LISTENER CALLBACKS ------------------------------------- */
    
    public void onEnteredXoneLocation(LocationContext context) {
        DebugLog.i(TAG, "Entered Xone location " + ((context == null) ? "(null)" : context.getLocationName()));
        // Entry animates the tip in, unlike the re-show on resume; a null context is logged and
        // then ignored by showTip.
        showTip(true, context);
    }
    
    public void onExitedXoneLocation(LocationContext context) {
        DebugLog.i(TAG, "Exited Xone location " + ((context == null) ? "(null)" : context.getLocationName()));
        hideTip(true);
    }
}
