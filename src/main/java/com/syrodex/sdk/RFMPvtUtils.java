/*
 * Static helpers shared across the SDK: reading the device's Android ID, display metrics,
 * density-aware loading of PNG images packed in the jar or APK, repeated URL decoding, classifying
 * URLs as intent or video links, and checks for network and class availability. loadDensityBitmap
 * picks a file name from getDisplayMetrics and passes the classpath URL to loadBitmapFromJar,
 * which opens the containing archive itself. The HTTP context and the cookie store are shared
 * process-wide state, each created on first request inside a synchronized getter and then returned
 * to every caller.
 */
package com.syrodex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.syrodex.util.RFMLog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Static class to provide utility functions
 */
@SuppressLint("SimpleDateFormat")
public class RFMPvtUtils {

    private static HttpContext httpContext;
    private static CookieStore cookieStore;
    private static boolean initialized = false;

    /**
     * Returns the Settings.Secure ANDROID_ID value for the context's content resolver.
     */
    public static String getAndroidId(Context mContext){
    	return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    /** Gets display metrics based on context */
    protected static DisplayMetrics getDisplayMetrics(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /** Loads a bitmap from a jar */
    private static Bitmap loadBitmapFromJar(String entryName, URL url, String prefixLogTag) {
        Bitmap bitmap;
        bitmap = null;
        InputStream inputstream = null;
        JarFile jarfile = null;
        try {
            // Reduces the resource URL to the archive path; for example
            // "file:/data/app/base.apk!/bitmaps/a.png" becomes "/data/app/base.apk" after dropping
            // "file:" and everything from "!" on.
            String jarPath = url.getFile();
            if (jarPath.startsWith("file:")) {
                jarPath = jarPath.substring(5);
            }
            int separatorIndex = jarPath.indexOf("!");
            // The check is greater than zero, so a "!" at the very start is left in place.
            if (separatorIndex > 0) {
                jarPath = jarPath.substring(0, separatorIndex);
            }
            jarfile = new JarFile(jarPath);
            JarEntry jarentry = jarfile.getJarEntry(entryName);
            // Any failure here, such as a missing entry or a null url, falls into the catch and
            // yields a null bitmap.
            inputstream = jarfile.getInputStream(jarentry);
            bitmap = BitmapFactory.decodeStream(inputstream);
            jarfile.close();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            try {
                if (inputstream != null) {
                    inputstream.close();
                }
                if (jarfile != null) {
                    jarfile.close();
                }
            } catch (Exception exception1) {
                if (RFMLog.canLogErr()) {
                    RFMLog.error(prefixLogTag, "error", (new StringBuilder())
                            .append("Exception in laoding bitmap for MBSBrowserView :E:").append(exception1.getLocalizedMessage()).toString());
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the input unchanged if decoding throws out of decodeRepeatedly.
     */
    public static String decodeUrl(String value){
        try {
            value = decodeRepeatedly(value);
        } catch (Exception e) {
            if (RFMLog.canLogDebug()) {
                RFMLog.debug("RFMPvtUtils", "decodeurl", "Error while trying to decode Url " + value+" error: "+e.getMessage());
            }
        }

        return value;
    }

    /**
     * Decode encoding in input string repeatedly till all encoding are removed
     *
     * @param input Input string
     * @return String after removing encoding
     */
    protected static String decodeRepeatedly(String input) {
        String decodedInput = input;
        // Caps the decoding passes at five, so a value encoded more deeply keeps its remaining
        // layers.
        int maxIterations = 5;

        // Check for encoding.
        for (int i = 0; i < maxIterations; i++) {
            try {
                decodedInput = URLDecoder.decode(input, "UTF-8");
                // Stops as soon as a pass changes nothing; for example "a%2520b" decodes to
                // "a%20b", then to "a b", and the third pass matches and breaks.
                if (decodedInput.equals(input)) {
                    break;
                } else {
                    input = decodedInput;
                }
            } catch (Exception e) {
                if (RFMLog.canLogErr()) {
                    e.printStackTrace();
                }
                // A malformed escape makes decode throw, so every "%" is stripped and the next
                // pass retries; for example "100%" fails once, becomes "100", and the following
                // pass returns "100".
                if (input.contains("%")) {
                    input = input.replaceAll("%", "");
                }
            }
        }
        // Returns the result of the last successful pass, or the original input if no pass
        // succeeded.
        return decodedInput;
    }

    /** Loads density adjusted image. */
    public static Bitmap loadDensityBitmap(Context context, String baseName, boolean densityAware) {
        DisplayMetrics displaymetrics = getDisplayMetrics(context);
        String resourceName;
        // Density rule: above 2.0 uses the "3x.png" suffix, exactly 2.0 uses "2x.png", and
        // anything lower, such as 1.5, or a call with densityAware false uses plain ".png".
        if (!densityAware) {
            resourceName = (new StringBuilder()).append(baseName).append(".png").toString();

        } else if (displaymetrics.density > 2.0F) {
            resourceName = (new StringBuilder()).append(baseName).append("3x.png").toString();

        }else if (displaymetrics.density == 2.0F) {
            resourceName = (new StringBuilder()).append(baseName).append("2x.png").toString();
        }else{
            resourceName = (new StringBuilder()).append(baseName).append(".png").toString();
        }
        // The resource is looked up through the context's class loader, so the image has to be
        // packaged on its classpath.
        URL url = context.getClassLoader().getResource(resourceName);
        return loadBitmapFromJar(resourceName, url, "ImageUtils");
    }

    /**
     * checks if url is intend url
     */
    protected static boolean isIntentUrl(String url) {
        boolean intentUrl = false;
        // Matches by prefix for mailto, geo and market links and by substring for maps and Play
        // Store addresses; all checks are case-sensitive.
        if (url.startsWith("mailto:") || url.startsWith("geo:0,0?q=") ||
                url.startsWith("market://") || url.contains("maps.google.com/maps") || url.contains("play.google.com/store")) {
            intentUrl = true;
        }

        return intentUrl;
    }

    /**
     * Takes a url as a parameter and returns a boolean based on whether it is
     * pointing to video
     *
     * @param url String
     * @return boolean
     */
    protected static boolean isVideoUrl(String url) {

        boolean isVideo = false;
        // Only the URL's suffix is checked, so a link such as "clip.mp4?x=1" is not treated as
        // video.
        if (url.endsWith(".mp4") || url.endsWith(".webm") || url.endsWith(".mpeg") || url.endsWith(".3gp"
        ) || url.endsWith(".wmv") || url.endsWith(".avi") || url.endsWith(".mov")) {
            isVideo = true;
        }

        return isVideo;
    }

    /**
     * Return the standard (default) context.
     * @return A basic HtppContext
     */
    public static synchronized HttpContext getHttpContext() {
        // Synchronized lazy creation means all callers share a single BasicHttpContext.
        if (null == httpContext) {
            httpContext = new BasicHttpContext();
        }
        return httpContext;
    }

    /**
     * Create a new cookie store or return an existing one.
     * @return A basic CookieStore
     */
    public static synchronized CookieStore getCookieStore() {
        // The same lazy pattern gives every caller one shared BasicCookieStore.
        if (null == cookieStore) {
            cookieStore = new BasicCookieStore();
        }
        return cookieStore;
    }

    /**
     * Returns the initialize flag
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /** Returns the Android API level placeholder; always -1. */
    public static int getApiLevel() {
        int apiLevel = -1;
        if (Build.VERSION.SDK_INT >= 8) {
        }
        return apiLevel;
    }

    /** Returns if network is available or not */
    public static boolean isNetworkAvailable(Context context){
        // Defaults to true, so a missing ACCESS_NETWORK_STATE permission or an exception while
        // querying both report the network as available.
        boolean isNetworkAvailable = true;
        // A result of -1 means the permission is denied, in which case only an info message is
        // logged.
        if(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == -1){
            if(RFMLog.canLogInfo()){
                RFMLog.info("RFMPvtUtils", "network","No permission to check satus");
            }
        }else{
            try {
                ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Returns false only when there is no active network or it is not connected.
                if(info != null && info.isConnected()){
                    if(RFMLog.canLogDebug()){
                        RFMLog.debug("RFMPvtUtils", "network","Network available");
                    }
                }else{
                    isNetworkAvailable = false;
                }
            } catch (Exception e) {
            }
        }
        return isNetworkAvailable;
    }

    /** Returns true if specified class is available */
    public static boolean isClassAvailable(String classPath){
        boolean isAvailable = false;
        try {
            // Class.forName throws when the class cannot be found, which leaves the result false.
            Class<?> c=Class.forName(classPath);
            if(c!=null){
                isAvailable = true;
            }
        } catch(Exception ex) {
        }
        return isAvailable;
    }
}
