/*
 * Lists the build types; the empty companion lets extensions be called on the type itself.
 */
package com.caltano.platform.framework.config

enum class SwiftlyBuildType {
    Store,
    InternalProd,
    PreProd,
    Dev;

    companion object
}
