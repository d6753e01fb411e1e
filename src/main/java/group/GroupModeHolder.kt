package group

import androidx.lifecycle.MutableLiveData

/** The time grouping (0 month, 1 year, else day) the photos page shows, shared by its observers. */
class GroupModeHolder : MutableLiveData<Int>() {

    fun setGroupMode(mode: Int) {
        value = mode
    }

    companion object {
        private val holder = GroupModeHolder()

        fun instance(): GroupModeHolder = holder
    }
}
