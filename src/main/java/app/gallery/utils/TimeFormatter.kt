/*
 * Turns epoch-millisecond timestamps and durations into day counts, comparisons with the current
 * moment, and display strings. The calendar checks share two scratch Dates, now and target, and
 * reset both before each use. The synchronized methods keep concurrent calls from overwriting each
 * other's values. Date strings come from DateFormats with fixed patterns, and formatShortMonth
 * picks its pattern through isSameYear.
 */
package app.gallery.utils

import datetime.DateFormats
import datetime.DayCompare
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date

object TimeFormatter {
    /**
     * Shared by isSameYear, isSameDay and isYesterday, which all write it under the object's lock.
     */
    private val now: Date = Date()
    private val target: Date = Date()

    fun daysAgoMillis(days: Int): Long {
        val currentTime = System.currentTimeMillis()
        // The 24L makes the product Long. With Int it would overflow past about 24 days: 30 days
        // is 2,592,000,000 ms, more than 2,147,483,647.
        return currentTime - days * 24L * 60 * 60 * 1000
    }

    fun getToDayCount(time: Long): Int {
        // Truncating division counts whole days since the epoch in UTC, with no local offset. For
        // example, 90,000,000 ms gives 1.
        return (time / 1000 / 60 / 60 / 24).toInt()
    }

    @Synchronized
    fun isSameYear(time: Long): Boolean {
        now.time = System.currentTimeMillis()
        target.time = time

        val calendarProduce: Calendar = Calendar.getInstance()
        val calendarVideo: Calendar = Calendar.getInstance()
        calendarProduce.time = now
        calendarVideo.time = target
        return calendarProduce.get(Calendar.YEAR) == calendarVideo.get(Calendar.YEAR)
    }

    @Synchronized
    fun isSameDay(time: Long): Boolean {
        now.time = System.currentTimeMillis()
        target.time = time
        return DayCompare.isSameDay(now, target)
    }

    @Synchronized
    fun isYesterday(time: Long): Boolean {
        now.time = System.currentTimeMillis()
        target.time = time

        val calendarProduce: Calendar = Calendar.getInstance()
        val calendarVideo: Calendar = Calendar.getInstance()
        calendarProduce.time = now
        calendarVideo.time = target

        // The day-of-year difference only counts within one year. If today is Jan 1, a time on Dec
        // 31 returns false because the years differ.
        val day1 = calendarProduce[Calendar.DAY_OF_YEAR]
        val day2 = calendarVideo[Calendar.DAY_OF_YEAR]
        val isSameYear: Boolean =
            calendarProduce[Calendar.YEAR] == calendarVideo[Calendar.YEAR]
        return isSameYear && (day1 - day2 == 1)
    }

    fun formatDuration(duration: Long): String {
        val sb = StringBuilder()
        // -1 gives "00:00". There is no hours field, so 3,725,000 ms gives 3725 s and prints
        // "62:05".
        if (duration == -1L) {
            sb.append("00:00")
        } else {
            val totalSeconds = (duration / 1000).toInt()
            val tsec = totalSeconds % 60
            val tmin = totalSeconds / 60
            if (tmin in 0..9) {
                sb.append("0")
            }
            sb.append(tmin)
            sb.append(":")
            if (tsec in 0..9) {
                sb.append("0")
            }
            sb.append(tsec)
        }
        return sb.toString()
    }

    @Synchronized
    fun formatShortMonth(time: Long): String = if (isSameYear(time)) {
        DateFormats.format(time, "MMM")
    } else {
        DateFormats.format(time, "MMM yyyy")
    }

    fun formatElapsed(elapsedTime: Long): String {
        val sb = StringBuilder()
        if (elapsedTime != -1L) {
            val mss = 1000
            val totalSeconds = (elapsedTime / mss).toInt()
            val tsec: Int = totalSeconds % 60
            val tmin: Int = totalSeconds / 60
            val df = DecimalFormat("0.00")
            // From one minute up, milliseconds are dropped and seconds become a fraction of a
            // minute. 90,000 ms gives "1.50m", and 120,000 ms gives "2m". -1 yields an empty
            // string.
            if (tmin > 0) {
                val fsec = tsec * 1.0f / 60
                if (fsec == 0f) {
                    sb.append(tmin)
                    sb.append("m")
                } else {
                    sb.append(df.format(tmin + fsec))
                    sb.append("m")
                }
            } else {
                // Under a minute, the leftover milliseconds form the fraction. 1,500 ms gives
                // "1.50s", and 3,000 ms gives "3s". The separator follows the default locale.
                val ms = elapsedTime % mss
                val fsec = ms * 1.0f / mss
                if (fsec == 0f) {
                    sb.append(totalSeconds)
                    sb.append("s")
                } else {
                    sb.append(df.format(totalSeconds + fsec))
                    sb.append("s")
                }
            }
        }
        return sb.toString()
    }

    @Synchronized
    fun formatDate(time: Long): String = DateFormats.format(time, "MMM dd, yyyy")

    fun formatTime(time: Long): String = DateFormats.format(time, "HH:mm")

    fun formatDateTime(time: Long): String = DateFormats.format(time, "yyyy/MM/dd HH:mm:ss")

    @Synchronized
    fun formatYearMonth(time: Long): String = DateFormats.format(time, "yyyy.MM")

    @Synchronized
    fun formatYear(time: Long): String = DateFormats.format(time, "yyyy")
}
