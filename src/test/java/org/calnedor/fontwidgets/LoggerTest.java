/*
 * Checks that Logger passes a message on only when its method's level equals the set level, except
 * verbose, which always passes, and that an out-of-range level disables all output. Each test sets
 * a level and then reads back the priorities that reach android.util.Log under one tag, using
 * Robolectric's captured log.
 */
package org.calnedor.fontwidgets;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest
{
    private static final String TAG = "LoggerTest";

    /** Calls every level method once and returns the android.util.Log priorities that came out. */
    private static List<Integer> logAll()
    {
        // Clearing first keeps earlier levels' entries out of the returned list.
        ShadowLog.clear();
        Logger.a(TAG, "a");
        Logger.e(TAG, "e");
        Logger.w(TAG, "w");
        Logger.i(TAG, "i");
        Logger.d(TAG, "d");
        Logger.v(TAG, "v");
        List<Integer> types = new ArrayList<Integer>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG))
        {
            types.add(item.type);
        }
        return types;
    }

    @Test
    public void eachMethodLogsOnlyAtItsOwnLevelAndVerboseAtEveryLevel()
    {
        int[] own = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT};
        for (int level = Logger.V; level <= Logger.A; level++)
        {
            Logger.setLogLevel(level);
            List<Integer> expected = level == Logger.V
                    ? Arrays.asList(Log.VERBOSE) : Arrays.asList(own[level], Log.VERBOSE);
            assertEquals("level " + level, expected, logAll());
        }
    }

    @Test
    public void outOfRangeLevelWarnsThenSilencesEveryMethod()
    {
        for (int level : new int[] {Logger.V - 1, Logger.A + 1})
        {
            ShadowLog.clear();
            // The single warning is read from the "Logger" tag, not TAG, so it cannot mix with
            // logAll's output.
            Logger.setLogLevel(level);
            List<ShadowLog.LogItem> warning = ShadowLog.getLogsForTag("Logger");
            assertEquals(1, warning.size());
            assertEquals(Log.WARN, warning.get(0).type);
            assertEquals("Logging disabled", warning.get(0).msg);
            assertEquals("level " + level, new ArrayList<Integer>(), logAll());
        }
    }
}
