/*
 * The empty entries that pad the DateFormatSymbols arrays are dropped, so Sunday sits at index 0
 * and there are twelve month names.
 */
package unnamed

import java.text.DateFormatSymbols
import java.util.Locale

/** The Chinese names of the week days (Sunday first) and of the months. */
object CalendarNames {
    fun weekDayNames(): List<String> = DateFormatSymbols.getInstance(Locale.CHINA).weekdays.filter { it.isNotEmpty() }

    fun monthNames(): List<String> = DateFormatSymbols.getInstance(Locale.CHINA).months.filter { it.isNotEmpty() }
}
