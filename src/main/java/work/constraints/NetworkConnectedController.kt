/*
 * Applies to work whose required network type is CONNECTED. Its check returns true, which the base
 * class reports through onConstraintNotMet, when there is no connection. On API 26 and above it
 * also returns true when the network is connected but not validated.
 */
package work.constraints

import android.os.Build
import androidx.work.NetworkType
import conditions.NetworkState
import model.WorkSpec
import trackers.ConstraintTracker

/**
 * A [ConstraintController] for tracking connectivity conditions.
 */
class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override fun isConstraintMet(value: NetworkState): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            !value.isConnected() || !value.isValidated()
        } else {
            !value.isConnected()
        }
    }

    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.getRequiredNetworkType() === NetworkType.CONNECTED
    }
}
