package unnamed

/** Posted on the EventBus each time Back is pressed on the settings screen. */
class SettingsClosedEvent
