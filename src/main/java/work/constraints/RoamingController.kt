/*
 * Applies to work that requires not roaming. Its check returns true when the tracked value is
 * false, and the base class reports that as the constraint not met.
 */
package work.constraints

import model.WorkSpec
import trackers.ConstraintTracker

/**
 * A [ConstraintController] for non-roaming network state.
 */
class RoamingController(
    tracker: ConstraintTracker<Boolean>
) : ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresNotRoaming()
    }
    override fun isConstraintMet(value: Boolean): Boolean {
        return !value
    }
}
