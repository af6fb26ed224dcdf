package product

import app.events.Arguments2

/** The product card's arguments: it takes none (the product reaches it as an action once loaded). */
object ProductDetailsAction : Arguments2
