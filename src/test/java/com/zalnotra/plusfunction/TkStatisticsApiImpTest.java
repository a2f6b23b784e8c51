/*
 * Checks that events reach the analytics SDK by searching Robolectric's captured log for the SDK's
 * debug line that names the event and its parameter value. recorded runs pre-init, init and one
 * event on a fresh TkStatisticsApiImp. The static plugin switch is reset to 1 after each test.
 */
package com.zalnotra.plusfunction;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.commonsdk.statistics.common.ULog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TkStatisticsApiImpTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ULog.DEBUG = true;
    }

    @After
    public void tearDown() {
        TkStatisticsApiImp.STATISTICS_PLUGIN_TYPE = 1;
    }

    private boolean recorded(String eventId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room", "1234");
        TkStatisticsApi api = new TkStatisticsApiImp("5f0c0a0b1c2d3e4f5a6b7c8d", "test");
        api.preInitStatistics(context);
        api.initStatistics(context);
        api.onEventObject(eventId, params);
        // One message must hold all three: the debug marker, the event id and the parameter value
        // "1234".
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("ekv event json is") && l.msg.contains(eventId) && l.msg.contains("1234"));
    }

    @Test
    public void eventWithParametersIsTakenAfterInit() {
        assertTrue(recorded("enter_room"));
    }

    @Test
    public void pluginOffRecordsNothing() {
        // With the switch at 0, the same sequence must leave no such line.
        TkStatisticsApiImp.STATISTICS_PLUGIN_TYPE = 0;
        assertFalse(recorded("enter_room"));
    }
}
