package analytics.events

// Events some callers name differently: the same classes.
typealias ImpressionEvent = Impression
typealias ListItemActionEvent = ListItemAction
typealias ProductCategoryViewEvent = ProductCategoryView
typealias ScreenViewEvent = ScreenView
typealias SearchAttemptEvent = SearchAttempt
typealias CashbackEmailSaveAttemptEvent = CashbackEmailSaveAttempt
