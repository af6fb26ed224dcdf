package data.forceupdate

import app.config.AppVersion
import com.caltano.platform.feature.core.forceudpate.model.ForceUpdateType

/** The lowest version that needs no update of the given type, or null when none is set (or it doesn't parse). */
internal interface ForceUpdateRemoteDataSource {
    fun minimumVersion(type: ForceUpdateType): AppVersion?
}
