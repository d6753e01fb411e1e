/*
 * Applies to work whose required network type is UNMETERED, or TEMPORARILY_UNMETERED on API 30 and
 * above. Its check returns true, which the base class reports through onConstraintNotMet, whenever
 * the network is disconnected or metered.
 */
package work.constraints

import android.os.Build
import androidx.work.NetworkType
import conditions.NetworkState
import model.WorkSpec
import trackers.ConstraintTracker

/**
 * A [ConstraintController] for unmetered network constraints.
 */
class NetworkUnmeteredController(
    tracker: ConstraintTracker<NetworkState>
) : ConstraintController<NetworkState>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        val type = workSpec.constraints.getRequiredNetworkType()
        return type === NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && type === NetworkType.TEMPORARILY_UNMETERED)
    }

    override fun isConstraintMet(value: NetworkState): Boolean {
        return !value.isConnected() || value.isMetered()
    }
}
