package com.syvinor.shake

/** What a silent report carries. */
class ShakeReportConfiguration {
    var screenshot = true
    var video = false
    var blackBoxData = true
    var activityHistoryData = true
    var showReportSentMessage = false
}
