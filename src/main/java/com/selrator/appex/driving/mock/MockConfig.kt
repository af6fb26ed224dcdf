package com.selrator.appex.driving.mock

/**
 * The sensor recordings a mock trip replays, and how: the files are written to [mockDirectory],
 * then played back at [cadence] (or as fast as possible with [isFastMock]).
 */
interface MockConfig {
    val mockDirectory: String
    val isFastMock: Boolean
    val cadence: Double
    val accelerometerFile: MockFileProvider?
    val gravityFile: MockFileProvider?
    val locationFile: MockFileProvider?
    val motionFile: MockFileProvider?
    val transitionFile: MockFileProvider?

    fun writeFilesToMockDirectory()
}
