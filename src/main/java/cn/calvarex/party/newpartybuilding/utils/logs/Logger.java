/*
 * A lazily created single instance that writes Android log lines, each prefixed with the calling
 * thread, source file, line number and method. The caller is found by walking the current stack
 * and skipping frames that are native or belong to Thread or Logger. The public i/d/v/w/e methods
 * map to Android priorities and all pass through log(tag, msg, level), which drops messages below
 * LOG_LEVEL. A null message is logged as the text "null" and its title is dropped. e(Throwable) is
 * the one method that skips the level filter.
 */
package cn.calvarex.party.newpartybuilding.utils.logs;

import android.util.Log;

import cn.calvarex.party.newpartybuilding.utils.Utils;

public class Logger {
    private static String TAG = "azzbcc";

    private static Logger log;

    /**
     * Copied from Utils.LOG_LEVEL when the instance is created and compared against Android
     * priorities, which run from VERBOSE (2) to ERROR (6).
     */
    public int LOG_LEVEL = Utils.LOG_LEVEL;

    private Logger() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Logger getLogger() {
        if (log == null)
            log = new Logger();
        return log;
    }

    /**
     * Returns the first frame that is not native and does not belong to Thread or Logger, which is
     * the code that called i/d/v/w/e. If no such frame exists it returns null, and the prefix then
     * prints as "null".
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts == null) {
            return null;
        }
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            return "[ " + Thread.currentThread().getName() + ": "
                    + st.getFileName() + "(" + st.getLineNumber() + ") "
                    + st.getMethodName() + " ]";
        }
        return null;
    }

    private void log(String tag, String msg, int level) {
        // Example: with LOG_LEVEL set to Log.WARN (5), a d() call at DEBUG (3) is dropped, while
        // an e() call at ERROR (6) is printed.
        if (level >= LOG_LEVEL) {
            Log.println(level, tag, getFunctionName() + " " + msg);
        }
    }

    private void log(String msg, int level) {
        log(TAG, msg, level);
    }

    public void i(String msg) {
        if (msg == null)
            log("null", Log.INFO);
        else
            log(msg, Log.INFO);
    }

    public void i(String title, Object msg) {
        if (msg == null)
            log("null", Log.INFO);
        else
            log(title + "-->" + msg.toString(), Log.INFO);
    }

    public void d(String msg) {
        if (msg == null)
            log("null", Log.DEBUG);
        else
            log(msg, Log.DEBUG);
    }

    public void d(String title, Object msg) {
        if (msg == null)
            log("null", Log.DEBUG);
        else
            log(title + "-->" + msg.toString(), Log.DEBUG);
    }

    public void v(String msg) {
        if (msg == null)
            log("null", Log.VERBOSE);
        else
            log(msg, Log.VERBOSE);
    }

    public void v(String title, Object msg) {
        if (msg == null)
            log("null", Log.VERBOSE);
        else
            log(title + "-->" + msg.toString(), Log.VERBOSE);
    }

    public void w(String msg) {
        if (msg == null)
            log("null", Log.WARN);
        else
            log(msg, Log.WARN);
    }

    public void w(String title, Object msg) {
        if (msg == null)
            log("null", Log.WARN);
        else
            log(title + "-->" + msg.toString(), Log.WARN);
    }

    public void e(String msg) {
        if (msg == null)
            log("null", Log.ERROR);
        else
            log(msg, Log.ERROR);
    }

    /**
     * Always logs at error level with the full stack trace, whatever LOG_LEVEL is, and uses the
     * caller location as the message.
     */
    public void e(Throwable tr) {
        Log.e(TAG, getFunctionName(), tr);
    }

    public void e(String title, Object msg) {
        if (msg == null)
            log("null", Log.ERROR);
        else
            log(title + "-->" + msg.toString(), Log.ERROR);
    }
}
