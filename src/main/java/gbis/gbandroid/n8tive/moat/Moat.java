/*
 * React Native module, exposed to JavaScript as "GBMoat", that drives Open Measurement ad sessions
 * through the OMID library. JavaScript must call initializeSDK first: it activates the SDK and
 * creates the partner that every session context needs. startSession then posts main-thread work
 * that builds a native ad session and looks up the target view by id in MoatView.adIdMap. If that
 * view exists, it registers the view, stores and starts the session, and signals an impression.
 * clearAllSessions finishes and forgets every stored session, also on the main thread. The partner
 * and the session list are static, so all module instances share them.
 */
package gbis.gbandroid.n8tive.moat;

import android.os.Handler;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.iab.omid.library.gasbuddy.Omid;
import com.iab.omid.library.gasbuddy.adsession.AdEvents;
import com.iab.omid.library.gasbuddy.adsession.AdSession;
import com.iab.omid.library.gasbuddy.adsession.AdSessionConfiguration;
import com.iab.omid.library.gasbuddy.adsession.AdSessionContext;
import com.iab.omid.library.gasbuddy.adsession.Owner;
import com.iab.omid.library.gasbuddy.adsession.Partner;
import com.iab.omid.library.gasbuddy.adsession.VerificationScriptResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Moat extends ReactContextBaseJavaModule {

    /**
     * Set by initializeSDK; each posted startSession task reads whatever value it holds when the
     * task runs.
     */
    private static Partner partner;
    /**
     * Holds only sessions that were registered and started. Both adding and clearing happen inside
     * tasks posted to the main looper, so these changes stay on one thread.
     */
    private static List<AdSession> sessionList = new ArrayList<>();

    Moat(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void initializeSDK(String appVersion) {
        // Once the SDK is active, a repeat call returns here and keeps the existing partner.
        if (Omid.isActive()){
            return;
        }

        try {
            Omid.activateWithOmidApiVersion(Omid.getVersion(), getReactApplicationContext().getApplicationContext());
            partner = Partner.createPartner("Solbetor", appVersion);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void startSession(String vendorKey, String jsResourceUrl, String verificationParamsKey, String serviceLibraryJs, String viewId) {
        List<VerificationScriptResource> resource = new ArrayList<>();

        // Posting to the main looper runs the view lookup and registration on the UI thread, the
        // same thread where MoatView's attach and detach callbacks change adIdMap.
        Handler handler = new Handler(getReactApplicationContext().getMainLooper());
        handler.post(() -> {
            try {
                resource.add(VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, new URL(jsResourceUrl), verificationParamsKey));
                AdSessionContext adSessionContext = AdSessionContext.createNativeAdSessionContext(partner, serviceLibraryJs, resource, "");
                AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(Owner.NATIVE, null, false);
                AdSession adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);

                // If no MoatView is registered under viewId, the session built above is dropped
                // without being started or stored.
                View view = MoatView.adIdMap.get(viewId);
                if(view != null){
                    adSession.registerAdView(view);
                    sessionList.add(adSession);
                    adSession.start();
                    AdEvents adEvents = AdEvents.createAdEvents(adSession);
                    adEvents.impressionOccurred();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @ReactMethod
    public void clearAllSessions() {
        Handler handler = new Handler(getReactApplicationContext().getMainLooper());
        handler.post(() -> {
            try {
                // Each stored session is finished before the list is emptied, so a later call does
                // not finish the same sessions again.
                for (AdSession session : sessionList) {
                    session.finish();
                }
                sessionList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public String getName() {
        // This name is the key JavaScript uses to reach the module.
        return "GBMoat";
    }
}
