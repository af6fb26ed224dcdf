/*
 * Lists the service environments; kotlinx.serialization encodes each one by its constant name.
 */
package com.caltano.platform.framework.config

import kotlinx.serialization.Serializable

@Serializable
enum class ServiceEnvironment {
    DEV,
    PPE,
    PROD
}
