package app.settings

/** The framework's settings, under the name the Koin definitions resolve them by. */
typealias Settings = settings.FrameworkSettings
