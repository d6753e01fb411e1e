/*
 * Applies to work that requires storage not low. Its check returns true when the tracked value is
 * false, and the base class reports that through onConstraintNotMet.
 */
package work.constraints

import model.WorkSpec
import trackers.ConstraintTracker

/**
 * A [ConstraintController] for tracking storage not low.
 */
class StorageNotLowController(
    tracker: ConstraintTracker<Boolean>
) : ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresStorageNotLow()
    }
    override fun isConstraintMet(value: Boolean): Boolean {
        return !value
    }
}
