package app.forceupdate

/** The update a force-update check asks for. */
typealias ForceUpdateInfo = ForceUpdate
