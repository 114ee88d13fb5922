/*
 * Both methods read the clock when called, and formatDate builds a new formatter each time.
 * weekDay maps DAY_OF_WEEK 1, Sunday, to index 0 of the week-day names.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Today's date as text. */
object DateFormatter {
    fun formatDate(pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date())

    fun today(): Day = Day(Calendar.getInstance())

    class Day(private val calendar: Calendar) {
        /** The week day's Chinese name, such as 星期一. */
        fun weekDay(): String = CalendarNames.weekDayNames()[calendar[Calendar.DAY_OF_WEEK] - 1]
    }
}
