package resources

/** The app's plural resources, looked up by field name. */
typealias PluralIds = gbis.gbandroid.R.plurals
