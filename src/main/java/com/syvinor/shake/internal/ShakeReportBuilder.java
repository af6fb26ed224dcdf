/*
 * Assembles a ShakeReport from current device readings, SDK info, app configuration and optional
 * caller data. Callers set the report type, crash threads, cluster id and report data through the
 * chained with methods, then call build. build copies the device readings, stamps the current time
 * and adds the usage black box and tags. Activity history, local files, current view and user id
 * are filled only when their conditions hold. withReportType must come before build, which calls
 * reportType.getValue() directly. The fields are not reset after build, so one builder can produce
 * several reports with the same inputs.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.crash.CrashThread;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.utils.DateUtils;
import com.syvinor.shake.internal.utils.ServiceLocator;
import com.syvinor.shake.report.ReportType;
import com.syvinor.shake.report.ShakeFile;
import com.syvinor.shake.report.ShakeReportData;

import java.util.ArrayList;
import java.util.List;

public class ShakeReportBuilder {

    private final FeatureFlagProvider settings;
    private final ScreenProvider currentViewProvider;
    private final ShakeInfo shakeInfo;
    private final ActivityHistoryCollector activityHistoryProvider;
    private final UsageTracker usageTracker;
    private final LocalFileProcessor localFileProcessor;
    private final UserRepository2 userRepository;
    private final DeviceInfo deviceInfo;

    /**
     * Set only through the with methods. threads, clusterId and reportData may stay null, and
     * build passes the first two through unchanged.
     */
    private ReportType reportType;
    private List<CrashThread> threads;
    private String clusterId;
    private ShakeReportData reportData;

    public ShakeReportBuilder(FeatureFlagProvider settings, ShakeInfo shakeInfo, DeviceInfo deviceInfo, UsageTracker usageTracker, ActivityHistoryCollector activityHistoryProvider, ScreenProvider currentViewProvider, LocalFileProcessor localFileProcessor, UserRepository2 userRepository) {
        this.settings = settings;
        this.shakeInfo = shakeInfo;
        this.deviceInfo = deviceInfo;
        this.usageTracker = usageTracker;
        this.activityHistoryProvider = activityHistoryProvider;
        this.currentViewProvider = currentViewProvider;
        this.localFileProcessor = localFileProcessor;
        this.userRepository = userRepository;
    }

    public ShakeReportBuilder withReportType(ReportType reportType) {
        this.reportType = reportType;
        return this;
    }

    /**
     * Stored by reference here, not copied.
     */
    public ShakeReportBuilder withThreads(List<CrashThread> threads) {
        this.threads = threads;
        return this;
    }

    public ShakeReportBuilder withClusterId(String clusterId) {
        this.clusterId = clusterId;
        return this;
    }

    public ShakeReportBuilder withReportData(ShakeReportData reportData) {
        this.reportData = reportData;
        return this;
    }

    public ShakeReport build() {
        ShakeReport shakeReport = new ShakeReport();
        shakeReport.setReportType(reportType.getValue());
        shakeReport.setDevice(deviceInfo.getDevice());
        shakeReport.setOs(deviceInfo.getOS());
        shakeReport.setOsVersion(deviceInfo.getOSVersion());
        shakeReport.setBuildVersion(deviceInfo.getBuildVersion());
        shakeReport.setLocale(deviceInfo.getLocale());
        shakeReport.setTimezone(deviceInfo.getTimeZone());
        shakeReport.setAppVersion(deviceInfo.getAppVersion());
        shakeReport.setBatteryLevel(deviceInfo.getBatteryLevel());
        shakeReport.setBatteryStatus(deviceInfo.getBatteryStatus());
        shakeReport.setNfcStatus(deviceInfo.getNfcStatus());
        shakeReport.setFontScale(deviceInfo.getFontScale());
        shakeReport.setAvailableMemory(deviceInfo.getAvailableMemory());
        shakeReport.setUsedMemory(deviceInfo.getUsedMemory());
        shakeReport.setUsedAppMemory(deviceInfo.getAppUsedMemory());
        shakeReport.setUsedDiskSpace(deviceInfo.getUsedDiskSpace());
        shakeReport.setAvailableDiskSpace(deviceInfo.getAvailableDiskSpace());
        shakeReport.setOrientation(deviceInfo.getOrientation());
        shakeReport.setDensity(deviceInfo.getDensity());
        shakeReport.setScreenWidth(deviceInfo.getScreenWidth());
        shakeReport.setScreenHeight(deviceInfo.getScreenHeight());
        shakeReport.setNetworkName(deviceInfo.getSSID());
        shakeReport.setNetworkType(deviceInfo.getNetworkType());
        shakeReport.setAuthentication(deviceInfo.getAuthentication());
        shakeReport.setPermissions(deviceInfo.getPermissions());
        shakeReport.setLowPowerModeEnabled(deviceInfo.isPowerSaveModeEnabled());
        // The reported time is taken when build runs, not when the with methods were called.
        shakeReport.setIssueReportedTime(DateUtils.formatNow());
        shakeReport.setShakeAppVersion(shakeInfo.getVersionName());
        shakeReport.setPlatform(shakeInfo.getPlatform());
        // Metadata comes from the static MetadataProvider, not from a constructor argument.
        shakeReport.setMetadata(MetadataProvider.getMetadata());
        shakeReport.setThreads(threads);
        shakeReport.setClusterId(clusterId);
        // getBlackBox returns null while usage tracking is disabled, so this may be null.
        shakeReport.setBlackBox(usageTracker.getBlackBox());
        List<String> tagList;
        // A null tag list from the config becomes empty. Either way the report gets its own
        // ArrayList copy, so later changes to the config's list do not reach it.
        List<String> tags = ApiClientFactory.getConfig().getTags();
        if (tags == null) {
            tagList = new ArrayList<>();
        } else {
            tagList = tags;
        }
        shakeReport.setTags(new ArrayList<>(tagList));

        // History is gathered at build time and is left unset when the flag is off.
        if (settings.isActivityHistoryEnabled()) {
            shakeReport.setActivityHistory(activityHistoryProvider.buildHistory());
        }

        // Files are processed only when report data was given and it returns a list of
        // attachments. An empty list still goes through processFiles.
        if (reportData != null) {
            List<ShakeFile> shakeFiles = reportData.attachedFiles();
            if (shakeFiles != null) {
                shakeReport.setLocalFiles(localFileProcessor.processFiles(shakeFiles));
            }
        }

        String currentView = currentViewProvider.getCurrentView();
        // A blank view name is left unset rather than sent as blank text.
        if (!ServiceLocator.isBlank(currentView)) {
            shakeReport.setCurrentView(currentView);
        }

        // With no user the setter is not called. With a user whose id is blank, the id is set to
        // null explicitly, so build never puts a blank id in the report.
        if (userRepository.getUser() != null) {
            String userId = userRepository.getUser().getUserId();
            if (!ServiceLocator.isBlank(userId)) {
                shakeReport.setUserId(userId);
            } else {
                shakeReport.setUserId(null);
            }
        }

        return shakeReport;
    }
}
