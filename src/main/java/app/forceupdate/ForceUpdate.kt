/*
 * Holds a version string paired with a force-update type, both mutable.
 */
package app.forceupdate

import com.caltano.platform.feature.core.forceudpate.model.ForceUpdateType

data class ForceUpdate(
    var versionString: String,
    var type: ForceUpdateType,
)
