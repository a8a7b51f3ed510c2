/*
 * Formats a count of seconds as a clock string: minutes and seconds below one hour, and hours,
 * minutes and seconds from one hour up.
 */
package com.drabetro.cloud.utils

class TimeUtils {
    companion object {

        /**
         * 根据秒钟换算时分秒
         *
         * @param second
         * @return
         */
        fun secToMinSec(second: Int): String {
            var hour = 0
            var min = 0
            var sec = 0
            // From one hour up the hours lead and minutes and seconds are padded, so 3600 gives
            // "1:00:00" and 3661 gives "1:01:01".
            val preSec = second % 3600
            //如果大于一个小时时
            if (second >= 3600) {
                // For 3725, hour is 1 and preSec 125, giving min 2 and sec 5, shown as "1:02:05";
                // for 3605, preSec is under 60, so only sec becomes 5.
                hour = second / 3600
                if (0 != preSec)
                    if (preSec >= 60) {
                        min = preSec / 60
                        sec = preSec % 60
                        if (sec != 0) {
                            sec = preSec % 60
                        }
                    } else {
                        sec = preSec
                    }
            } else {
                // Below an hour the minutes are not padded: 125 gives "2:05" and 59 gives "0:59".
                min = second / 60
                val prev = second % 60
                if (0 != prev)
                    sec = prev
            }
            var msg = ""
            if (hour > 0) {
                // String.format uses the default locale, so the digits follow that locale's
                // numerals.
                msg = String.format("%d:%02d:%02d", hour, min, sec)
            } else {
                msg = if (sec < 10)
                    "$min:0$sec"
                else
                    "$min:$sec"
            }
            return msg
        }
    }
}
