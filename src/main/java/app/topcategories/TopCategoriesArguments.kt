package app.topcategories

import app.events.Arguments

/**
 * View Arguments
 *
 */
data class TopCategoriesArguments(val categoryIds: List<String>) : Arguments
