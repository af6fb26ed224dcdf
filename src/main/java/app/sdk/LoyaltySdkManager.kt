/*
 * Creates one AndroidReactNativeSdk and configures it once, using caller-supplied values plus
 * fields read by reflection from the host app's BuildConfig. initialize must run before getSdk.
 * Because getSdk reads a lateinit field, calling it first throws
 * UninitializedPropertyAccessException. Any later initialize call returns at once and keeps the
 * first configuration. isInitialized lets callers check the state before calling getSdk.
 */
package app.sdk

import android.app.Activity
import android.content.Context
import android.os.Build
import app.config.AnalyticsConfiguration
import app.config.AppConfiguration
import app.config.AuthenticationConfiguration
import app.config.ChallengesConfiguration
import app.config.CouponsConfiguration
import app.config.DealsConfiguration
import app.config.LoyaltyConfiguration
import app.config.NewRelicSdkConfig
import app.config.PackageConfiguration
import app.config.PlatformConfiguration
import app.config.RebatesConfiguration
import app.config.ScanConfiguration
import app.config.TaxonomyConfiguration
import app.config.TenantConfiguration
import com.caltano.platform.framework.config.MaxScanNumber
import com.caltano.platform.framework.config.Platform
import com.caltano.platform.framework.config.RebateCtaConfiguration
import com.caltano.platform.framework.config.ServiceEnvironment
import reactnative.AndroidReactNativeSdk
import dates.ExpiryDateFormat

internal class LoyaltySdkManager {

    /**
     * Set only in initialize and never reassigned afterwards.
     */
    private lateinit var _sdk: AndroidReactNativeSdk
    /**
     * Host VERSION_NAME, then "-sdk", then sdkVersion: "5.2.0" with "1.4" gives "5.2.0-sdk1.4".
     * This value is also sent as the package versionString.
     */
    private lateinit var _sdkVersion: String

    /**
     * Looks up a static field on the class named after the application's package name plus
     * ".BuildConfig". get(null) works because the field is static. A missing class, a missing
     * field or a value that is not an Int is rethrown by error as IllegalStateException naming the
     * field.
     */
    private fun getBuildConfigInt(context: Context, fieldName: String): Int {
        val buildConfigClass = "${context.applicationContext.packageName}.BuildConfig"
        return try {
            Class.forName(buildConfigClass).getField(fieldName).get(null) as Int
        } catch (e: Exception) {
            error("Could not find BuildConfig field $fieldName")
        }
    }

    /**
     * Same reflective lookup as getBuildConfigInt, but the value is cast to String.
     */
    private fun getBuildConfigString(context: Context, fieldName: String): String {
        val buildConfigClass = "${context.applicationContext.packageName}.BuildConfig"
        return try {
            Class.forName(buildConfigClass).getField(fieldName).get(null) as String
        } catch (e: Exception) {
            error("Could not find BuildConfig field $fieldName")
        }
    }

    /**
     * Throws if initialize has not yet assigned the SDK.
     */
    fun getSdk(): AndroidReactNativeSdk = _sdk

    fun initialize(
        context: Context,
        accessKey: String,
        environment: String,
        bannerId: String,
        newRelicKey: String,
        siteId: String,
        sdkVersion: String,
        activityProvider: () -> Activity,
    ) {
        // This guard makes repeat calls no-ops, so arguments passed after the first successful
        // setup are ignored.
        if (::_sdk.isInitialized) return

        // Set SDK version name based on host app version
        _sdkVersion = "${getBuildConfigString(context, "VERSION_NAME")}-sdk$sdkVersion"

        // The SDK is assigned before configure runs. isInitialized therefore turns true once
        // construction succeeds, even if configure or one of its BuildConfig reads then throws.
        _sdk = AndroidReactNativeSdk(
            context = context,
            activityProvider = activityProvider,
        )
        // The environment string must match exactly: "Production" maps to PROD, "Staging" to PPE,
        // and "Dev" or any other string, such as "production", to DEV. Several settings are fixed
        // for every host: an internal build flag, at most ten receipt captures, coupons off,
        // rebates on with scan-only calls to action, and New Relic analytics keyed by newRelicKey.
        _sdk.configure(
            AppConfiguration(
                packageConfiguration = PackageConfiguration(
                    appName = getBuildConfigString(context, "SWIFTLY_SDK_APP_NAME"),
                    appId = getBuildConfigString(context, "APPLICATION_ID"),
                    versionString = _sdkVersion,
                    versionCode = getBuildConfigInt(context, "VERSION_CODE"),
                    isInternalBuild = true,
                ),
                platformConfiguration = PlatformConfiguration(
                    platform = Platform.Android,
                    osVersion = Build.VERSION.SDK_INT.toString(),
                ),
                taxonomyConfiguration = TaxonomyConfiguration(),
                tenantConfiguration = TenantConfiguration(
                    siteId = siteId,
                    bannerId = bannerId,
                    serviceEnvironment = when (environment) {
                        "Production" -> ServiceEnvironment.PROD
                        "Staging" -> ServiceEnvironment.PPE
                        "Dev" -> ServiceEnvironment.DEV
                        else -> ServiceEnvironment.DEV
                    },
                ),
                scanConfiguration = ScanConfiguration(
                    maxReceiptCaptures = MaxScanNumber.Ten
                ),
                authenticationConfiguration = AuthenticationConfiguration(
                    shouldUpdateAccountForAnonymous = false
                ),
                loyaltyConfiguration = LoyaltyConfiguration(
                    challengesConfiguration = ChallengesConfiguration(
                        showTimer = true,
                        showDescription = true,
                        showExpiry = false,
                        showRewardsLink = true
                    ),
                    couponsConfiguration = CouponsConfiguration(
                        couponsEnabled = false
                    ),
                    rebatesConfiguration = RebatesConfiguration(
                        rebatesEnabled = true,
                        expiryDateFormat = ExpiryDateFormat.ScanRebateStrategy,
                        showAndEditPhoneNumber = false,
                        showBraleVo = true,
                        rebateCtaStyle = RebateCtaConfiguration.ScanOnly
                    ),
                    dealsConfiguration = DealsConfiguration()
                ),
                sdkConfiguration = AnalyticsConfiguration(
                    mapOf(
                        "NEW_RELIC_SDK" to NewRelicSdkConfig(
                            key = newRelicKey
                        )
                    )
                )
            )
        )
    }

    /**
     * Safe to call at any time, unlike getSdk, which throws before initialize has run.
     */
    fun isInitialized(): Boolean = ::_sdk.isInitialized
}
