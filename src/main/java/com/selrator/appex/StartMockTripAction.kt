/*
 * Writes the mock configuration's files, then starts a mock trip with its directory, fast-mock
 * flag and cadence.
 */
package com.selrator.appex

import com.selrator.appex.driving.mock.MockConfig

private class StartMockTripAction(
    private val mockConfig: MockConfig,
    private val impl: ArityAppImpl,
) : () -> Unit {
    override fun invoke() {
        // Runs first so the directory is populated before the trip starts.
        mockConfig.writeFilesToMockDirectory()
        impl.driving.startMockTrip(mockConfig.mockDirectory, mockConfig.isFastMock, mockConfig.cadence)
    }
}
