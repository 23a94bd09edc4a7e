/*
 * Normalises dotted or compact date strings into display forms: a birth date in 年月日 style and a
 * period as two yyyy-MM-dd dates joined by '~'.
 */
package com.melvera.driver

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object FormatUtil {
    private val emptyDf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
    private val birthDf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
    private val periodDf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    fun formatBirth(birth: String?): String {
        return if (birth == null) ""
        else if(birth.contains("年")) birth
        else {
            // Dots are stripped, so "1990.01.02" becomes "19900102" and then "1990年01月02日";
            // unparseable text comes back without its dots.
            val date = birth.replace(Regex("\\."), "")
            return try {
                birthDf.format(emptyDf.parse(date))
            } catch (e: ParseException) {
                date
            }
        }
    }

    fun formatPeriod(period: String?): String {
        return if (period == null) ""
        else if(period.contains("~")) period
        else {
            val date = period.replace(Regex("\\."), "")
            // Expects two dates joined by '-'. "20150301-20250301" gives "2015-03-01~2025-03-01".
            // Only the second part is caught on a parse failure and then kept as it stands.
            val dateArray = date.split(Regex("-")).dropLastWhile { it.isEmpty() }.toTypedArray()
            return "${periodDf.format(emptyDf.parse(dateArray[0]))}~${try {
                periodDf.format(emptyDf.parse(dateArray[1]))
            } catch (e: ParseException) {
                dateArray[1]
            }}"
        }
    }
}
