/*
 * Formats each file log line as time|short level|tag|message, so an info entry tagged CxxFit
 * becomes <toLogTime>|I|CxxFit|<message>; a null tag or message appears as the text null.
 */
package com.dallanex.cxxfit.app

import com.dallanex.cxxfit.utils.toLogTime
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.flattener.Flattener2
import java.util.Date

class MyFlattener : Flattener2 {
    override fun flatten(timeMillis: Long, level: Int, tag: String?, message: String?): CharSequence {
        return Date(timeMillis).toLogTime + "|" +
                LogLevel.getShortLevelName(level) + "|" +
                tag + "|" +
                message
    }
}
