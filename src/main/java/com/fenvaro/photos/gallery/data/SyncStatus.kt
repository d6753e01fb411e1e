/*
 * Keeps one shared mutable status integer with predicates over it; several differently named
 * checks test the same values.
 */
package com.fenvaro.photos.gallery.data

class SyncStatus {

    companion object {
        /**
         * Starts at 0, so isIdle and isReady are true until something assigns another value.
         */
        var status = 0

        fun isStatusTwo() = status == 2
        fun isStatusThree() = status == 3
        fun isIdle() = status == 0
        fun isReady() = isIdle()

        // The names the screens test the same values by.
        fun isSyncing() = isStatusTwo()
        fun isLargeScreen() = isStatusThreeOrSix()
        fun isEnabled() = isStatusThree()
        fun isFixedColumns() = isStatusThree()
        fun isNewLayout() = isActiveStatus()
        /**
         * For example, status 6 makes isLargeScreen and isNewLayout true but isEnabled false.
         */
        fun isStatusThreeOrSix() = status == 3 || status == 6
        fun isActiveStatus() = status == 5 || status == 2 || status == 4 || status == 6
    }
}
