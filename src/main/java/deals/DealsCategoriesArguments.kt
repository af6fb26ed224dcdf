package deals

import app.events.Arguments2

/** The deal categories row takes no arguments: one shared instance. */
class DealsCategoriesArguments private constructor() : Arguments2 {
    companion object {
        val instance = DealsCategoriesArguments()
    }
}
