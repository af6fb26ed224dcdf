/*
 * The result of a constraint check: either met, or not met with an Int reason.
 */
package app.scheduling

internal sealed class WorkConstraint {

    object ConstraintsMet : WorkConstraint()

    data class ConstraintsNotMet(val reason: Int) : WorkConstraint()
}
