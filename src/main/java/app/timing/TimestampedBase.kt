/*
 * startTime is read once, through readStartTime, while the base constructor runs.
 */
package app.timing

abstract class TimestampedBase {
    val startTime: Long = readStartTime()
    abstract fun readStartTime(): Long
}
