/*
 * Checks, under Robolectric, the shared helpers the screens rely on: relative time texts built
 * from Dates or formatted strings, the 24-hour and before-now date checks, the Logger's level
 * filter and caller prefix, the exam topic labels, and the SMS countdown button. ago() builds
 * dates relative to the current clock, and text() turns them into the string format TimeUtils
 * parses, so each expectation holds whenever the tests run.
 */
package cn.calvarex.party.newpartybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.widget.Button;

import cn.calvarex.party.newpartybuilding.service.Constants.ExamTopicType;
import cn.calvarex.party.newpartybuilding.utils.Utils;
import cn.calvarex.party.newpartybuilding.utils.logs.Logger;
import cn.calvarex.party.newpartybuilding.utils.time.TimeCountButtonUtil;
import cn.calvarex.party.newpartybuilding.utils.time.TimeUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The rules that the screens rest on: time texts, the logger's filter, exam labels and the countdown. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Millisecond units kept in long, so values such as 32 * DAY (2,764,800,000) don't overflow
     * int.
     */
    private static final long MINUTE = 60 * 1000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * A negative argument gives a future date, which the tests use to probe future times.
     */
    private static Date ago(long millis) {
        return new Date(System.currentTimeMillis() - millis);
    }

    /**
     * The pattern drops milliseconds, so a parsed time can read up to a second older than the Date
     * it came from.
     */
    private static String text(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    @Test
    public void relativeTimeTexts() {
        assertNull(TimeUtils.getTimeFormatText((Date) null));
        assertEquals("刚刚", TimeUtils.getTimeFormatText(ago(30 * 1000)));
        // A time one hour in the future still gives the just-now text, so a future time never
        // produces a negative count.
        assertEquals("刚刚", TimeUtils.getTimeFormatText(ago(-HOUR)));
        // The extra second keeps the age past five full minutes despite the time that passes
        // between ago() and the call.
        assertEquals("5分钟前", TimeUtils.getTimeFormatText(ago(5 * MINUTE + 1000)));
        // 50 hours is 2.08 days and shows as 2 days, so the count is rounded down.
        assertEquals("2天前", TimeUtils.getTimeFormatText(ago(50 * HOUR)));
        // Past a month, the Date overload gives an empty text, while the String overload returns a
        // 40-day-old input unchanged.
        assertEquals("", TimeUtils.getTimeFormatText(ago(32 * DAY)));
        String old = text(ago(40 * DAY));
        assertEquals(old, TimeUtils.getTimeFormatText(old));
        assertEquals("3小时前", TimeUtils.getTimeFormatText(text(ago(3 * HOUR + MINUTE))));
        // A string that doesn't match the pattern gives null rather than an exception.
        assertNull(TimeUtils.getTimeFormatText("2024/01/01"));
    }

    @Test
    public void dateChecks() {
        // The check is true 23 hours either side of now and false at 25 hours back, so it measures
        // distance in both directions; an unparsable string gives false.
        assertTrue(TimeUtils.getTimeLeftFromNow(text(ago(23 * HOUR))));
        assertTrue(TimeUtils.getTimeLeftFromNow(text(ago(-23 * HOUR))));
        assertFalse(TimeUtils.getTimeLeftFromNow(text(ago(25 * HOUR))));
        assertFalse(TimeUtils.getTimeLeftFromNow("bad"));
        // true only for a past time; a future time and null both give false.
        assertTrue(TimeUtils.getTimeBeforeNow(text(ago(MINUTE))));
        assertFalse(TimeUtils.getTimeBeforeNow(text(ago(-MINUTE))));
        assertFalse(TimeUtils.getTimeBeforeNow(null));
    }

    @Test
    public void loggerDropsLowerLevelsAndNamesItsCaller() {
        Logger logger = Logger.getLogger();
        // The singleton starts at the app-wide level from Utils, and the test overwrites that
        // public field, restoring it in the finally block so other tests see the default.
        assertEquals(Utils.LOG_LEVEL, logger.LOG_LEVEL);
        logger.LOG_LEVEL = Log.INFO;
        try {
            ShadowLog.clear();
            // At INFO the debug call is dropped, leaving three entries under the tag.
            logger.d("dropped");
            logger.i("kept");
            logger.w("title", null);
            logger.e(new RuntimeException("unfiltered"));
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("azzbcc");
            assertEquals(3, logs.size());
            // The prefix names the caller's file, line and method, taken from the test's frame
            // rather than the logger's own.
            assertTrue(logs.get(0).msg.matches("\\[ .*: LibraryTest\\.java\\(\\d+\\) loggerDropsLowerLevelsAndNamesItsCaller ] kept"));
            // A null message is written as the text null after the prefix.
            assertTrue(logs.get(1).msg.endsWith("] null"));
            assertEquals(Log.ERROR, logs.get(2).type);
        } finally {
            logger.LOG_LEVEL = Utils.LOG_LEVEL;
        }
    }

    @Test
    public void examTopicLabels() {
        // Labels are looked up by array index, so 3 runs past the table and throws
        // ArrayIndexOutOfBoundsException.
        assertEquals("", ExamTopicType.getExamTopic(ExamTopicType.BEGIN));
        assertEquals("未完成", ExamTopicType.getExamTopic(ExamTopicType.CONTINUE));
        assertEquals("查看结果", ExamTopicType.getExamButtonText(ExamTopicType.FINISH));
        try {
            ExamTopicType.getExamButtonText(3);
            // AssertionError isn't caught by the catch below, so reaching this line fails the
            // test.
            throw new AssertionError("no exception");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void countdownTicksEachSecondThenLetsTheButtonBeClickedAgain() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        // A total of 3 ticks at 1000 ms; idling runs the first tick, which shows three seconds
        // left and disables clicks.
        new TimeCountButtonUtil(button.getContext(), 3, 1000, button).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3秒后可重新发送", button.getText().toString());
        assertFalse(button.isClickable());
        // Each 1000 ms of looper time is one tick; after 3000 ms in total the button shows the
        // resend text and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("2秒后可重新发送", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("重新获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }
}
