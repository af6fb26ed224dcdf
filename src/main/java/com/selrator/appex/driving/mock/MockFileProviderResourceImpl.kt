/*
 * Supplies mock data by opening the given raw resource again on each call, leaving the returned
 * stream for the caller to close.
 */
package com.selrator.appex.driving.mock

import android.content.Context
import java.io.InputStream

/**
 * Fetch Mock data by reading a raw resource file
 */
class MockFileProviderResourceImpl (
    private val context: Context,
    val fileResourceId: Int,
): MockFileProvider {
    override fun convertToStream(): InputStream {
        // openRawResource throws Resources.NotFoundException when the id names no resource.
        return context.resources.openRawResource(fileResourceId)
    }

    override fun toString(): String {
        return "Mock File Resource Provider: $fileResourceId"
    }
}
