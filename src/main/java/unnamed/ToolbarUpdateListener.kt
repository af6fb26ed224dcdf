package unnamed

/** A screen whose toolbar title and icon follow the settings page it shows. */
interface ToolbarUpdateListener
