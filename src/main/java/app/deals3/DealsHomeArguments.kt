package app.deals3

import app.events.Arguments2

/** The deals home opens without arguments (`HomeScreen.DealsHome`). */
data object DealsHomeArguments : Arguments2
