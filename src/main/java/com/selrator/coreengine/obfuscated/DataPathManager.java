/*
 * Builds each file and folder path the engine uses as a plain string rooted at baseDirectory, and
 * creates the fixed folder tree on init. The root is computed once in a static initializer from
 * the app's external files directory, so CoreEngineManager must already hold a Context when this
 * class is first touched. Debug data (raw sensor files, trips, logs) sits under Debug, exchange
 * JSON sits under ExchangeData, and per-environment output sits under Release/Staging or
 * Release/Production, chosen by EngineEnvironment. Directory getters end with a separator, so
 * callers can append a file name directly.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.drivingenginekernel.beans.TripInfo2;

import java.io.File;

/**
 * DataPathManager is used to define all the paths used by the CoreEngine.
 */
public class DataPathManager {
    /**
     * Root ending in a separator, for example <externalFiles>/CoreEngine_<suffix>/, where the
     * suffix comes from AppFileUtils.getFolderSuffix. It is public and non-final, and every getter
     * reads it on each call, so reassigning it moves every path built afterwards.
     */
    public static String baseDirectory;
    public static boolean isDebugEnabled;

    static {
        baseDirectory = CoreEngineManager.getContext().getExternalFilesDir(null) + File.separator +
                "CoreEngine_" + AppFileUtils.getFolderSuffix(CoreEngineManager.getContext()) + File.separator;
        isDebugEnabled = false;
    }

    /**
     * Callers such as getGpsFile treat this as a per-trip folder, Debug/RawData/<tripId>, and
     * append their own file names to it.
     */
    public static String getRawDataFile(String tripId) {
        return getRawDataDirectory() + tripId;
    }
    public static String getRawDataDirectory() {
        return getDebugDirectory() + "RawData" + File.separator;
    }
    /**
     * Debug/RawData/Mock/. The mock sensor names below are appended here with a leading
     * underscore, for example Debug/RawData/Mock/_Barometer.csv.
     */
    public static String getMockDirectory() {
        return getRawDataDirectory() + "Mock" + File.separator;
    }

    /**
     * Follows the environment switch, so it resolves under Release/Staging or Release/Production.
     */
    public static String getCollisionContextDir() {
        return getEnvironmentDir() + "CollisionContextualData" + File.separator;
    }
    private static String getReleaseDirectory() {
        return baseDirectory + "Release" + File.separator;
    }
    private static String getDebugDirectory() {
        return baseDirectory + "Debug" + File.separator;
    }
    private static String getExchangeDirectory() {
        return baseDirectory + "ExchangeData" + File.separator;
    }

//region Mock File Paths

    public static String getLocationFile() {
        return getMockDirectory() + "_Location.txt";
    }
    public static String getMotionFile() {
        return getMockDirectory() + "_Motion.txt";
    }
    public static String getAccelerometerFile() {
        return getMockDirectory() + "_Accelerometer.csv";
    }
    public static String getGyroscopeFile() {
        return getMockDirectory() + "_GyroScope.csv";
    }
    public static String getBarometerFile() {
        return getMockDirectory() + "_Barometer.csv";
    }
    public static String getGravityFile() {
        return getMockDirectory() + "_Gravity.txt";
    }
    public static String getGeofenceFile() {
        return getMockDirectory() + "_Geofence.csv";
    }
    public static String getTransitionFile() {
        return getMockDirectory() + "_Transition.txt";
    }

    /**
     * Sits directly under the external files directory, outside baseDirectory, unlike
     * getMockDirectory.
     */
    private static String getMockFilesDirectory() {
        return CoreEngineManager.getContext().getExternalFilesDir(null) + File.separator +
                "MockFiles" + File.separator;
    }
//endregion

//region ExchangeData paths
    public static String getTripSummaryExchangeFile(String eventId) {
        return getExchangeDirectory() + "Trips" + File.separator + eventId + "_tripsummaryexchange.json";
    }

    /**
     * Example: fileName "accel" and tripId "T1" give
     * ExchangeData/Collision/collision_accel_T1.json.
     */
    public static String getCollisionExchangeFile(String fileName, String tripId) {
        return getExchangeDirectory() + "Collision" + File.separator + "collision_" + fileName + "_" + tripId + ".json";
    }
//endregion

//region Tmp Files
    public static String getTempUploadLogFile() {
        return getLogsDirectory() + "TempUploadCoreEngineLogs" + File.separator + "CoreEngineLogs.txt";
    }
//endregion

//region HB paths
    public static String getHbProductionDir() {
        return baseDirectory + "Release" + File.separator + "Production" + File.separator + "HB" + File.separator;
    }

    public static String getHbStagingDir() {
        return baseDirectory + "Release" + File.separator + "Staging" + File.separator + "HB" + File.separator;
    }
//endregion

//region File paths
    public static String getFilesProductionDir() {
        return baseDirectory + "Release" + File.separator + "Production" + File.separator + "Files" + File.separator;
    }

    public static String getFilesStagingDir() {
        return baseDirectory + "Release"+ File.separator +  "Staging" + File.separator + "Files" + File.separator;
    }
//endregion

//region AdvancedCrash paths
    public static String getAdvancedCrashProductionDir() {
        return baseDirectory + "Release" + File.separator + "Production" + File.separator + "CE" + File.separator + "AdvancedCrash" + File.separator;
    }

    public static String getAdvancedCrashStagingDir() {
        return baseDirectory + "Release" + File.separator + "Staging" + File.separator + "CE" + File.separator + "AdvancedCrash" + File.separator;
    }
//endregion

//region Logs Dir Paths
    private static String getLogsDirectory() {
        return getDebugDirectory() + "Logs" + File.separator;
    }

    /**
     * The leading dot makes the file hidden on Unix-like file systems. Trip "T1" gives
     * <base>.T1_trails.csv, directly in the root rather than in a subfolder.
     */
    public static String getTrailsFile(TripInfo2 trip) {
        return baseDirectory + "." + trip.getTripId() +"_trails.csv";
    }

    /**
     * Same naming as getTrailsFile, but under a directory the caller gives, which must already end
     * with a separator.
     */
    public static String getTrailsFilePath(String tripId, String directory) {
        return directory + "." + tripId + "_trails.csv";
    }

    public static String getResearchGpsFileBase() {
        return baseDirectory + "._ResearchGPS.csv";
    }

    public static String getResearchGpsFile(String tripIdFromRequest) {
        return baseDirectory + "." + tripIdFromRequest + "_ResearchGPS.csv";
    }

    public static String getEngineLogFile() {
        return getLogsDirectory() + "CoreEngineLogs.txt";
    }

    public static String getDrivingEngineLogFile() {
        return baseDirectory + "DrivingengineLog.txt";
    }

    /**
     * Base name without an extension, always under Release/Production whatever the environment.
     */
    public static String getDrivingEngineLogBase() {
        return getReleaseDirectory() + "Production" + File.separator + "DrivingEngineLog";
    }

    public static String getInfoFile() {
        return getReleaseDirectory() + "Production" + File.separator + "Info.txt";
    }
//endregion

    public static String getCollisionPrefix(String eventId) {
        // Returns a prefix, not a full name, and callers append the rest. For example, eventId
        // "E1" gives .../CollisionContextualData/collision_E1_. The dot variant below differs only
        // by the leading dot.
        return getCollisionContextDir() + "collision_" + eventId + "_";
    }
    public static String getUserFriendlyLogFile() {
        return getLogsDirectory() + "UserFriendlyLogs.txt";
    }
    public static String getCollisionDotPrefix(String eventId) {
        return getCollisionContextDir() + ".collision_" + eventId + "_";
    }
    /**
     * Depends on the environment, unlike the unencrypted trip files, which always go under
     * Debug/Trips.
     */
    public static String getEncryptedFile(String tripId) {
        return getEnvironmentDir() + tripId + "_encrypted.json";
    }
    public static String getFilteredGpsFile(String tripId) {
        // Example: tripId "T1" gives Debug/RawData/T1/T1_FilteredGPS.csv.
        return getRawDataFile(tripId) + File.separator + tripId + "_FilteredGPS.csv";
    }
    public static String getUnencryptedFile(String tripId) {
        return getTripsDirectory() + tripId + "_unencrypted.json";
    }
    public static String getUnencryptedTripFile(TripInfo2 trip) {
        return getTripsDirectory() + trip.getTripId() +"_unencrypted.json";
    }
    public static String getGpsFile(String tripId) {
        return getRawDataFile(tripId) + File.separator + tripId + "_GPS.csv";
    }

    private static String getTripsDirectory() {
        return getDebugDirectory() + "Trips" + File.separator;
    }

    /**
     * Staging when EngineEnvironment reports a non-production environment, otherwise Production.
     */
    public static String getEnvironmentDir() {
        return EngineEnvironment.isNotProduction() ? getReleaseDirectory() + "Staging" + File.separator
                : getReleaseDirectory() + "Production" + File.separator;
    }

    /**
     * Creates each folder with mkdirs, which also creates missing parents, and ignores its boolean
     * result. Any exception is logged and swallowed, so a failure part-way leaves the later
     * folders uncreated and the caller is not told.
     */
    private static void createBaseFolders() {
        try {
            Logger.log("DataManager","createBaseFolders","initializing folder creation");
            File directoryPath = new File(getDebugDirectory());
            if (!directoryPath.exists()) {
                //noinspection ResultOfMethodCallIgnored
                directoryPath.mkdirs();
            }

            directoryPath = new File(getTripsDirectory());
            if (!directoryPath.exists()) {
                //noinspection ResultOfMethodCallIgnored
                directoryPath.mkdirs();
            }

            directoryPath = new File(getLogsDirectory());
            if (!directoryPath.exists()) {
                //noinspection ResultOfMethodCallIgnored
                directoryPath.mkdirs();
            }

            directoryPath = new File(getRawDataDirectory());
            if (!directoryPath.exists()) {
                //noinspection ResultOfMethodCallIgnored
                directoryPath.mkdirs();
            }

            directoryPath = new File(getMockFilesDirectory());
            if (!directoryPath.exists()) {
                //noinspection ResultOfMethodCallIgnored
                directoryPath.mkdirs();
            }

            // Calling mkdirs without an exists check does no harm here, since it simply returns
            // false when the folder is already present.
            directoryPath = new File(getMockDirectory());
            //noinspection ResultOfMethodCallIgnored
            directoryPath.mkdirs();

            directoryPath = new File(getReleaseDirectory());
            // Staging and Production are created here only when this call created Release itself.
            // On later runs the HB and AdvancedCrash steps below still create them as parents.
            if (!directoryPath.exists() && directoryPath.mkdirs()) {
                directoryPath = new File(getReleaseDirectory() + "Staging" + File.separator);
                //noinspection ResultOfMethodCallIgnored
                directoryPath.mkdirs();

                directoryPath = new File(getReleaseDirectory() + "Production" + File.separator);
                //noinspection ResultOfMethodCallIgnored
                directoryPath.mkdirs();
            }

            directoryPath = new File(getHbProductionDir());
            if (!directoryPath.exists()) {
                directoryPath.mkdirs();
            }

            directoryPath = new File(getHbStagingDir());
            if (!directoryPath.exists()) {
                directoryPath.mkdirs();
            }

            directoryPath = new File(getAdvancedCrashProductionDir());
            if (!directoryPath.exists()) {
                directoryPath.mkdirs();
            }

            directoryPath = new File(getAdvancedCrashStagingDir());
            if (!directoryPath.exists()) {
                directoryPath.mkdirs();
            }
            Logger.log("DataManager","createBaseFolders","Completed folder creation");
        } catch (Exception e) {
            Logger.log("DataManager","createBaseFolders","Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Folders are created only when a non-null Context is passed; with null the call just logs and
     * returns.
     */
    public static void init(Context context, String basePath, @SuppressWarnings("SameParameterValue") boolean isDebugEnabled) {
        if (context == null) {
            Logger.log("DataManager", "init", "Context is null ");
        } else {
            DataPathManager.createBaseFolders();
        }
    }

    /**
     * Drops the last extension, then takes the first underscore-separated piece, so "T1_42.json"
     * becomes "T1_42" and then "T1". A stem with no underscore is returned whole.
     */
    public static String getFileNamePrefix(String tripId) {
        return tripId.replaceFirst("[.][^.]+$", "").split("_")[0];
    }

    /**
     * Same stripping, then takes the second underscore-separated piece, so "T1_42.json" gives
     * "42". A stem with no underscore has no second piece, so this throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getFileNameSuffix(String tripId) {
        return tripId.replaceFirst("[.][^.]+$", "").split("_")[1];
    }
}
