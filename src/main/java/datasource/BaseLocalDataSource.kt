package datasource

/** The local stores' base (settings opened by name), under the name some of them import it by. */
typealias BaseLocalDataSource = app.analytics2.BaseAnalyticsCoordinator
