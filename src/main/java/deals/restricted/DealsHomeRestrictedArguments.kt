/*
 * Holds an optional category id and a flag that turns on the success toast.
 */
package deals.restricted

import app.events.Arguments2

data class DealsHomeRestrictedArguments(val categoryId: String?,
                                        val shouldShowEAIVSuccess: Boolean   ) : Arguments2
