package work.constraints

import conditions.StateListener
import model.WorkSpec
import trackers.ConstraintTracker

/**
 * A base class for watching for conditions being met.
 *
 * @param T The type of the data that the class listens for changes to in order to see if
 * constraints are met. Examples would be whether the battery is low, whether the
 * network is connected, etc
 */
abstract class ConstraintController<T : Any?>
/**
 * Create a new controller
 *
 * @param tracker The [ConstraintTracker] to attach to
 */
    (
    val tracker: ConstraintTracker<T>
) : StateListener<T> {

    var currentValue: T? = null
    private var listener: ConstraintListener? = null

    /**
     * Gets a list of all constrained work specs
     */
    val matchingWorkSpecs: MutableList<WorkSpec> = mutableListOf()
    /**
     * Gets a list of the ids of all constrained work specs
     */
    val matchingWorkSpecIds: MutableList<String> = mutableListOf()

    /**
     * Checks to see if the WorkSpec with id `workSpecId` is currently being constrained.
     * @param workSpecId The id of the work spec to check
     * @return `true` if the work spec is being constrained, `false` otherwise
     */
    fun isWorkSpecConstrained(workSpecId: String): Boolean {
        // isConstraintMet is true when the value blocks the work. So this is true only when a
        // value exists, it blocks, and the id is tracked.
        return currentValue != null
                && isConstraintMet(currentValue!!)
                && this.matchingWorkSpecIds.contains(workSpecId)
    }

    override fun onStateChanged(value: T) {
        // Stored before notifying so that later calls to replace or setListener report this same
        // value.
        currentValue = value
        notifyListener(listener, value)
    }

    /**
     * Start tracking whether the constraint is currently being met
     *
     * @param workSpecs The [WorkSpec]s being tracked
     */
    fun replace(workSpecs: Iterable<WorkSpec>) {
        // Both lists are rebuilt from scratch, and matchingWorkSpecIds always mirrors
        // matchingWorkSpecs in the same order.
        matchingWorkSpecs.clear()
        matchingWorkSpecIds.clear()

        // Collects WorkSpecs that are constrained by this Controller
        for (workSpec in workSpecs) {
            if (hasConstraint(workSpec)) {
                matchingWorkSpecs.add(workSpec)
            }
        }

        for (i in matchingWorkSpecs.indices) {
            matchingWorkSpecIds.add(matchingWorkSpecs[i].id)
        }

        // The tracker is listened to only while some work needs this constraint; an empty input
        // detaches it.
        if (matchingWorkSpecs.isEmpty()) {
            tracker.removeListener(this)
        } else {
            tracker.addListener(this)
        }
        // Update listener
        notifyListener(listener, currentValue)
    }

    /**
     * Stop tracking whether the constraint is currently being met
     */
    fun reset() {
        // Both lists are cleared here. The empty spec list keeps notifyListener silent until the
        // next replace.
        if (!matchingWorkSpecs.isEmpty()) {
            matchingWorkSpecs.clear()
            matchingWorkSpecIds.clear()
            tracker.removeListener(this)
        }
    }

    /**
     * Stores a callback listener to report when constraints are met or no longer met.
     *
     * @param listener The listener to inform of constraint changes
     */
    fun setListener(listener: ConstraintListener?) {
        // Identity check: setting the same listener again sends no duplicate callback, while a new
        // one is told the current state at once.
        if (this.listener !== listener) {
            this.listener = listener
            notifyListener(listener, currentValue)
        }
    }

    /**
     * @return `true` if the value keeps the constraint from being met
     */
    abstract fun isConstraintMet(value: T): Boolean

    /**
     * @return `true` if [WorkSpec] has the constraint that this controller is responsible for.
     */
    abstract fun hasConstraint(workSpec: WorkSpec): Boolean

    /**
     * Silent when no work is tracked or nobody listens.
     */
    private fun notifyListener(listener: ConstraintListener?, value: T?) {
        if (matchingWorkSpecs.isEmpty() || listener == null) {
            return
        }
        // A missing value is reported as not met, so work stays held back until the tracker gives
        // its first reading.
        if (value == null || isConstraintMet(value)) {
            listener.onConstraintNotMet(matchingWorkSpecs)
        } else {
            listener.onConstraintMet(matchingWorkSpecs)
        }
    }

    /**
     * An interface for listening to events from the [ConstraintController] when
     * constraints are being met or no longer being met.
     */
    interface ConstraintListener {
        fun onConstraintMet(workSpecs: List<WorkSpec>)
        fun onConstraintNotMet(workSpecs: List<WorkSpec>)
    }
}
