/*
 * Holds one mutable setting; left at VERBOSE, the lowest Log priority, no level falls below it.
 */
package cn.calvarex.party.newpartybuilding.utils;

import android.util.Log;

public class Utils {
    /**
     * Logger 的输出级别，优先级低于它的日志不输出
     */
    public static int LOG_LEVEL = Log.VERBOSE;
}
