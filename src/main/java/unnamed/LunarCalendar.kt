/*
 * Reads the month, day and leap flag from an ICU ChineseCalendar set to the date's instant in the
 * default time zone.
 */
package unnamed

import java.util.Date

/** The Chinese lunar date of a Gregorian date, by the platform's Chinese calendar. */
object LunarCalendar {

    class LunarDate(val month: Int, val day: Int, val isLeapMonth: Boolean)

    fun fromDate(date: Date): LunarDate {
        val chinese = android.icu.util.ChineseCalendar()
        chinese.time = date
        /**
         * ICU months count from 0, so 1 is added; IS_LEAP_MONTH is 1 in a leap month.
         */
        return LunarDate(
            chinese[android.icu.util.Calendar.MONTH] + 1,
            chinese[android.icu.util.Calendar.DAY_OF_MONTH],
            chinese[android.icu.util.ChineseCalendar.IS_LEAP_MONTH] == 1,
        )
    }
}
