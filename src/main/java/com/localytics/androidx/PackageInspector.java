package com.localytics.androidx;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.annotation.NonNull;

/**
 * Static collection of methods for inspecting the package information.
 */
class PackageInspector
{
    /**
     * Return the application label from the package manager if available; otherwise an empty string.
     *
     * @param context   The {@link Context}.
     * @param logger    A {@link Logger} for any errors.
     * @return      The app name.
     */
    static CharSequence getAppName(@NonNull Context context, Logger logger)
    {
        // Catches any Throwable and returns "" rather than letting a package manager failure
        // propagate.
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            return context.getPackageManager().getApplicationLabel(info);
        }
        catch (Throwable e)
        {
            logger.log(Logger.LogLevel.WARN, "Failed to get application name", e);
            return "";
        }
    }

    /**
     * Return the package information or {@code null} if it could not be retrieved.
     *
     * @param context   The {@link Context}.
     * @param flags     Information flags.
     * @param logger    A {@link Logger} for any errors.
     * @return A {@link PackageInfo} object for the package name.
     */
    private static PackageInfo getPackageInfo(@NonNull Context context, int flags, Logger logger)
    {
        try
        {
            // The flags decide which PackageInfo arrays are filled; arrays not requested stay
            // null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        }
        catch (Throwable e)
        {
            logger.log(Logger.LogLevel.WARN, "Failed to retrieve package info.", e);
            // null signals failure, and every public caller treats it as false.
            return null;
        }
    }

    /**
     * Return {@code true} if the given activity is defined in the manifest and is {@link ComponentInfo#enabled enabled}.
     *
     * @param context   The {@link Context}.
     * @param name      The manifest name of the activity.
     * @param logger    A {@link Logger} for any errors.
     * @return      {@code true} if it is defined in the manifest.
     */
    static boolean hasActivity(@NonNull Context context, @NonNull String name, Logger logger)
    {
        // GET_DISABLED_COMPONENTS keeps components disabled in the manifest in the list, so
        // isComponentEnabled makes the final decision from the runtime setting.
        PackageInfo pi = getPackageInfo(context, PackageManager.GET_ACTIVITIES | PackageManager.GET_DISABLED_COMPONENTS, logger);
        return pi != null && hasMatchingComponent(context, pi.activities, name, logger);
    }

    /**
     * Return {@code true} if the given set of components contains a name that matches the given name and is
     * {@link ComponentInfo#enabled enabled}.
     *
     * @param context   The {@link Context}.
     * @param infos     A set of application compontents.
     * @param name      The name to match against.
     * @return      {@code true} if the component exists.
     */
    private static boolean hasMatchingComponent(@NonNull Context context,
                                                ComponentInfo[] infos,
                                                @NonNull String name,
                                                Logger logger)
    {
        // The array is null when the manifest declares no components of that kind.
        if(infos != null)
        {
            for(ComponentInfo info : infos)
            {
                // Case-insensitive match on the full class name. The first match decides the
                // result, and any later entry with the same name is ignored.
                if(name.equalsIgnoreCase(info.name))
                {
                    return isComponentEnabled(context, info);
                }
            }
        }
        return false;
    }

    /**
     * Return {@code true} if the given set of components contains a name that is a subclass of
     * the given name and is {@link ComponentInfo#enabled enabled}.
     *
     * @param context   The {@link Context}.
     * @param infos     A set of application components.
     * @param subclass  The subclass to match against.
     * @return      {@code true} if the component exists.
     */
    private static boolean hasSubclassComponent(@NonNull Context context,
                                                ComponentInfo[] infos,
                                                @NonNull String subclass,
                                                Logger logger)
    {
        try
        {
            // If the base class cannot be loaded, the result is false.
            Class<?> base = Class.forName(subclass);

            if(infos != null)
            {
                for(ComponentInfo info : infos)
                {
                    try
                    {
                        // Component classes that cannot be loaded are skipped, and the search
                        // continues.
                        Class<?> clazz = Class.forName(info.name);
                        // The named class itself does not count. The first strict subclass or
                        // implementer decides the result, even if it turns out to be disabled.
                        if(base.isAssignableFrom(clazz) && !info.name.equals(subclass))
                        {
                            return isComponentEnabled(context, info);
                        }
                    }
                    catch (ClassNotFoundException | NoClassDefFoundError e) {/* ignore */}
                }
            }
        }
        catch (ClassNotFoundException | NoClassDefFoundError e) {/* ignore */}
        return false;
    }

    private static boolean isComponentEnabled(@NonNull Context context, @NonNull ComponentInfo info)
    {
        final ComponentName compenentName = new ComponentName(context, info.name);
        final int enabledSetting = context.getPackageManager().getComponentEnabledSetting(compenentName);

        // A runtime enabled-state override takes precedence over the manifest flag.
        switch (enabledSetting)
        {
            // DEFAULT means there is no override; ComponentInfo.isEnabled() requires both the
            // component and its application to be enabled.
            case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
                return info.isEnabled();
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                return true;
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                return false;
            // User-disabled and disabled-until-used states fall back to the manifest flag instead
            // of counting as disabled.
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
            default:
                return info.isEnabled();
        }
    }

    static boolean isPackageInstalled(Context ctx, String packageName) {
        try {
            // Only existence matters here; any exception is reported as not installed.
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Return {@code true} if the given permission exists in either the manifest or definition portion of the package manifest.
     *
     * @param context       The {@link Context}.
     * @param permission    The permission.
     * @param logger      A {@link Logger} for any errors.
     * @return      True if the permission exists; false otherwise.
     */
    static boolean hasPermission(@NonNull Context context, @NonNull String permission, Logger logger)
    {
        // GET_PERMISSIONS fills both the permissions this package defines and those it requests.
        PackageInfo pi = getPackageInfo(context, PackageManager.GET_PERMISSIONS, logger);

        if(pi != null)
        {
            // Defined permissions are checked first, then requested ones; a case-insensitive match
            // in either returns true.
            if(pi.permissions != null)
            {
                for(PermissionInfo info : pi.permissions)
                {
                    if(permission.equalsIgnoreCase(info.name))
                    {
                        return true;
                    }
                }
            }

            if(pi.requestedPermissions != null)
            {
                for(String info : pi.requestedPermissions)
                {
                    if(permission.equalsIgnoreCase(info))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Return {@code true} if the given receiver is defined in the manifest and is {@link ComponentInfo#enabled enabled}.
     *
     * @param context   The {@link Context}.
     * @param name      The manifest name of the receiver.
     * @param logger    A {@link Logger} for any errors.
     * @return      {@code true} if it is defined in the manifest.
     */
    static boolean hasReceiver(@NonNull Context context, @NonNull String name, Logger logger)
    {
        PackageInfo pi = getPackageInfo(context, PackageManager.GET_RECEIVERS | PackageManager.GET_DISABLED_COMPONENTS, logger);
        return pi != null && hasMatchingComponent(context, pi.receivers, name, logger);
    }

    /**
     * Return {@code true} if a subclass of the given receiver is defined in the manifest and is {@link ComponentInfo#enabled enabled}.
     *
     * @param context   The {@link Context}.
     * @param subclass  The manifest name of the receiver.
     * @param logger  A {@link Logger} for any errors.
     * @return      {@code true} if it is defined in the manifest.
     */
    static boolean hasReceiverSubclass(@NonNull Context context, @NonNull String subclass, Logger logger)
    {
        PackageInfo pi = getPackageInfo(context, PackageManager.GET_RECEIVERS | PackageManager.GET_DISABLED_COMPONENTS, logger);
        return pi != null && hasSubclassComponent(context, pi.receivers, subclass, logger);
    }

    /**
     * Return {@code true} if the manifest requests the given permission.
     *
     * @param context       The {@link Context}.
     * @param permission    The permission.
     * @param logger  A {@link Logger} for any errors.
     * @return      True if the permission exists; false otherwise.
     */
    static boolean requestsPermission(@NonNull Context context, @NonNull String permission, Logger logger)
    {
        // Only requested permissions are checked here, so a permission the app merely defines
        // returns false, unlike in hasPermission. Being requested does not mean it is granted.
        PackageInfo pi = getPackageInfo(context, PackageManager.GET_PERMISSIONS, logger);

        if(pi != null)
        {
            if(pi.requestedPermissions != null)
            {
                for(String info : pi.requestedPermissions)
                {
                    if(permission.equalsIgnoreCase(info))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Return {@code true} if the given service is defined in the manifest and is {@link ComponentInfo#enabled enabled}.
     *
     * @param context   The {@link Context}.
     * @param name      The manifest name of the service.
     * @param logger    A {@link Logger} for any errors.
     * @return      {@code true} if it is defined in the manifest.
     */
    static boolean hasService(@NonNull Context context, @NonNull String name, Logger logger)
    {
        PackageInfo pi = getPackageInfo(context, PackageManager.GET_SERVICES | PackageManager.GET_DISABLED_COMPONENTS, logger);
        return pi != null && hasMatchingComponent(context, pi.services, name, logger);
    }

    /**
     * Return {@code true} if a subclass of the given service is defined in the manifest and is {@link ComponentInfo#enabled enabled}.
     *
     * @param context   The {@link Context}.
     * @param subclass  The manifest name of the service.
     * @param logger  A {@link Logger} for any errors.
     * @return      {@code true} if it is defined in the manifest.
     */
    static boolean hasServiceSubclass(@NonNull Context context, @NonNull String subclass, Logger logger)
    {
        PackageInfo pi = getPackageInfo(context, PackageManager.GET_SERVICES | PackageManager.GET_DISABLED_COMPONENTS, logger);
        return pi != null && hasSubclassComponent(context, pi.services, subclass, logger);
    }
}
