package work.constraints

import model.WorkSpec
import trackers.ChargingTracker

/**
 * A [ConstraintController] for the charging requirement on a unit of work.
 */
class ChargingController(
    tracker: ChargingTracker
) : ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresCharging()
    }
    /**
     * Work is blocked while the value is false, so the tracker must report true while the device
     * is charging.
     */
    override fun isConstraintMet(value: Boolean): Boolean {
        return !value
    }
}
