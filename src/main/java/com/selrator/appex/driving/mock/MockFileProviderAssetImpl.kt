/*
 * Supplies mock data by opening the named asset again on each call. The provider never closes the
 * streams it returns.
 */
package com.selrator.appex.driving.mock

import android.content.Context
import android.content.res.AssetManager
import java.io.InputStream

/**
 * Fetch Mock data by reading assets file
 */
class MockFileProviderAssetImpl(
    private val context: Context,
    val assetName: String,
) : MockFileProvider {

    /**
     * Resolved on first use, so the context's assets are read only when a stream is first
     * requested.
     */
    private val assetManager: AssetManager by lazy { context.assets }

    override fun convertToStream(): InputStream {
        return assetManager.open(assetName)
    }

    override fun toString(): String {
        return "Mock File Asset Provider: $assetName"
    }
}
