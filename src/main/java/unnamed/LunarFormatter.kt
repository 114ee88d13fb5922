/*
 * Converts a Gregorian year, month (1 to 12) and day to the lunar month and day names, adding 闰
 * for a leap month.
 */
package unnamed

import java.util.Calendar

/** Lunar dates written the Chinese way, such as 正月初一 or 腊月廿三. */
object LunarFormatter {
    private val months = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val digits = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    private val tens = arrayOf("初", "十", "廿", "三")

    fun formatLunarDate(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.clear()
        // clear zeroes the time fields, so the date is taken at local midnight.
        calendar.set(year, month - 1, day)
        val lunar = LunarCalendar.fromDate(calendar.time)
        return (if (lunar.isLeapMonth) "闰" else "") + months[lunar.month - 1] + "月" + dayName(lunar.day)
    }

    /**
     * Day 23 gives 廿 from 23 / 10 and 三 from (23 - 1) % 10, so 廿三. Multiples of ten are named
     * apart because the formula would give 十十 for 10.
     */
    fun dayName(day: Int): String = when (day) {
        10 -> "初十"
        20 -> "二十"
        30 -> "三十"
        else -> tens[day / 10] + digits[(day - 1) % 10]
    }
}
