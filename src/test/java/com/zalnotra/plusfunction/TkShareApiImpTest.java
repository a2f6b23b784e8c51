/*
 * Robolectric tests of TkShareApiImp against the share stub. A dynamic proxy implements CallBack
 * and records in heard the name of each method called on it. Installing a package named
 * com.tencent.mm in the shadow package manager makes the target app present. SHARE_PLUGIN_TYPE is
 * a static switch, reset to 1 after every test so that a test which turns it off does not affect
 * later ones.
 */
package com.zalnotra.plusfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TkShareApiImpTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TkShareApi api = new TkShareApiImp("wx-app", "secret");
    private final List<String> heard = new ArrayList<>();
    /**
     * Proxy.newProxyInstance routes every CallBack method to the one handler, so no hand-written
     * implementation is needed.
     */
    private final TkShareApi.CallBack callBack = (TkShareApi.CallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{TkShareApi.CallBack.class}, (proxy, method, args) -> heard.add(method.getName()));

    @After
    public void tearDown() {
        TkShareApiImp.SHARE_PLUGIN_TYPE = 1;
    }

    private void installTargetAppAndShare() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(info);
        api.initShare(activity);
        api.onShare(activity, "https://example.org/room", "Title", "pic.png", "Desc", callBack);
    }

    @Test
    public void shareReachesTheTargetAppAndTheCallBackHearsTheOutcome() {
        api.initShare(activity);
        assertFalse(api.isShowShareButton(activity));
        api.onShare(activity, "https://example.org/room", "Title", "pic.png", "Desc", callBack);
        // With the app absent the share fails at once, so the only callback heard is onFail.
        assertEquals(List.of("onFail"), heard);

        installTargetAppAndShare();
        assertTrue(api.isShowShareButton(activity));
        // Robolectric records the started activity instead of launching it, so the test can read
        // back the share Intent and its request code.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", sent.intent.getPackage());
        assertEquals("https://example.org/room", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("wx-app", sent.intent.getStringExtra("appId"));
        // Feeding back RESULT_OK under the captured request code is what produces onSuccess.
        api.onUmengActivityResult(sent.requestCode, Activity.RESULT_OK, null);
        assertEquals(List.of("onFail", "onSuccess"), heard);
        api.onRelease();
    }

    @Test
    public void pluginOffSendsNothingAndHidesTheButton() {
        TkShareApiImp.SHARE_PLUGIN_TYPE = 0;
        installTargetAppAndShare();
        assertFalse(api.isShowShareButton(activity));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(heard.isEmpty());
    }
}
