package unnamed

/** The bus event of an instant-win entry shown over the main screen (the floating ad makes way for it). */
class ShowInstantWinEntryEvent
