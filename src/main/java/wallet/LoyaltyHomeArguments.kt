package wallet

import app.events.Arguments2

/** The loyalty home opens with no arguments: its children's come from `LoyaltyHomeViewModel.createChildArgs`. */
data object LoyaltyHomeArguments : Arguments2
