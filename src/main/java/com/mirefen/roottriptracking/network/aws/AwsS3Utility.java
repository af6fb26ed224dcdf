/*
 * Builds the S3 clients and TransferUtility objects used for trip uploads, all signing in through
 * Cognito identity pools in the us-east-1 region. Each trip type maps to either the locationless
 * bucket and pool or the telematics bucket and pool, as decided by shouldUseLocationless(). The
 * two TransferUtility objects are created lazily on first use and then kept in static fields for
 * the life of the process. getS3Client() builds a new client on every call.
 */
package com.mirefen.roottriptracking.network.aws;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.mirefen.roottriptracking.configuration.ConfigManager;
import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripType;

public class AwsS3Utility {

    /**
     * Each is built once, from the configuration read at first use, so later configuration changes
     * do not reach it.
     */
    private static TransferUtility locationlessTripsTransferUtility;
    private static TransferUtility telematicsTransferUtility;

    /**
     * The caching provider keeps the Cognito identity and credentials it obtains so they can be
     * reused.
     */
    private static CognitoCredentialsProvider amazonCredentials(Context context,
                                                                String cognitoPoolId) {
        return new CognitoCachingCredentialsProvider(
            context,
            cognitoPoolId,
            Regions.US_EAST_1
        );
    }

    private static String getCognitoIdPool(IConfigStore configStore, TripType tripType) {
        if (shouldUseLocationless(configStore, tripType))
            return configStore.getAwsLocationlessTripsCognitoIdPool();
        return configStore.getAwsCognitoIdPool();
    }

    public static String getS3Bucket(IConfigStore configStore, TripType tripType) {
        if (shouldUseLocationless(configStore, tripType))
            return configStore.getLocationlessTripsBucket();
        return configStore.getTelematicsBucket();
    }

    public static AmazonS3Client getS3Client(Context context, IConfigStore configStore,
                                             TripType tripType) {
        return getS3Client(context, getCognitoIdPool(configStore, tripType));
    }

    public static TransferUtility getTransferUtility(Context context, IConfigStore configStore,
                                                     TripType tripType) {
        // The configStore argument only decides which utility is returned. The utility itself is
        // built from a fresh ConfigManager read, not from this argument.
        if (shouldUseLocationless(configStore, tripType))
            return getLocationlessTripsTransferUtility(context);
        return getTelematicsTransferUtility(context);
    }

    private static TransferUtility getLocationlessTripsTransferUtility(Context context) {
        if (locationlessTripsTransferUtility == null) {
            IConfigStore configStore = new ConfigManager(context).getConfig();
            locationlessTripsTransferUtility = getTransferUtility(
                context,
                configStore.getLocationlessTripsBucket(),
                configStore.getAwsLocationlessTripsCognitoIdPool()
            );
        }
        return locationlessTripsTransferUtility;
    }

    private static TransferUtility getTelematicsTransferUtility(Context context) {
        if (telematicsTransferUtility == null) {
            IConfigStore configStore = new ConfigManager(context).getConfig();
            telematicsTransferUtility = getTransferUtility(
                context,
                configStore.getTelematicsBucket(),
                configStore.getAwsCognitoIdPool()
            );
        }
        return telematicsTransferUtility;
    }

    private static AmazonS3Client getS3Client(Context context, String poolId) {
        return new AmazonS3Client(amazonCredentials(context, poolId), Region.getRegion(Regions.US_EAST_1));
    }

    private static TransferUtility getTransferUtility(Context context, String bucket, String pool) {
        TransferUtility.Builder builder = TransferUtility.builder();
        builder.context(context);
        builder.defaultBucket(bucket);
        builder.s3Client(getS3Client(context, pool));
        return builder.build();
    }

    /**
     * Both conditions are needed. A LOCATIONLESS trip with the flag off still uses the telematics
     * bucket and pool, and so does any other trip type when the flag is on.
     */
    private static boolean shouldUseLocationless(IConfigStore configStore, TripType tripType) {
        return tripType == TripType.LOCATIONLESS && configStore.isLocationlessTripTrackingEnabled();
    }
}
