package wallet

import app.events.Arguments2

/** The wallet view model takes no arguments (the loyalty home hands it this). */
data object NoArguments : Arguments2
