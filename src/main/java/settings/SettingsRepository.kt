package settings

/** The settings repository, under the name the settings interactor imports it by. */
typealias SettingsRepository = authdata.SettingsRepository
