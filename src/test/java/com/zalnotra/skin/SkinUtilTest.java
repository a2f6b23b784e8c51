/*
 * Robolectric tests of SkinUtil, which reads the room globals in RoomInfo, RoomSession,
 * RoomControler and TKUserUtil and paints a background view and a ClassRoomTitleBarView to match.
 * All those globals are static and outlive a test. Tests therefore set what they need, and
 * tearDown puts the values back and also stops any local server and Glide. Images come from a
 * local HttpServer and load asynchronously through Glide, so those tests wait through await.
 */
package com.zalnotra.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.TKUserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SkinUtilTest {

    private final SkinUtil skin = SkinUtil.getInstance();
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final ImageView background = new ImageView(activity);
    /**
     * Built during field setup, so the static check boxes of ClassRoomTitleBarView point at this
     * bar until another bar is constructed.
     */
    private final ClassRoomTitleBarView bar = new ClassRoomTitleBarView(activity, null);
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        Glide.tearDown();
        room(null, null, null, null);
        RoomSession.isClassBegin = false;
        RoomControler.showReportProblem = RoomControler.hideShowHelp = RoomControler.appPatrolReport = false;
        TKUserUtil.myRole = 0;
    }

    private static void room(String image, String colour, String shade, String header) {
        RoomInfo.getInstance().setBackgroundimg(image);
        RoomInfo.getInstance().setBackgroundcolor(colour);
        RoomInfo.getInstance().setShadeicon(shade);
        RoomInfo.getInstance().setHeaderBackgroundColor(header);
    }

    /** Serves the placeholder art at /bg.png, 404 elsewhere, on 127.0.0.1; shows the image view. */
    private String serve(String path) throws Exception {
        // The path is relative to the working directory, so the test must run from the module root
        // where src/main/res lives.
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/focusmode.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Counts every request, retries included; the retry test reads this total.
            requests.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/bg.png");
            // A length of -1 tells HttpServer there is no body, so a missing path gets a bare 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            exchange.getResponseBody().write(found ? image : new byte[0]);
            exchange.close();
        });
        server.start();
        FrameLayout root = new FrameLayout(activity);
        // Gives the image view a fixed 100 by 100 size inside a shown layout, so Glide has a
        // target size to load into.
        root.addView(background, new ViewGroup.LayoutParams(100, 100));
        activity.setContentView(root);
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Glide calls back on the main looper: idle it until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of executing the main looper's queued tasks and sleeping 10 ms
        // (about five seconds) before the final assertion fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static int resId(View view) {
        // Robolectric's drawable shadow remembers the resource id a drawable was loaded from,
        // which shows which skin asset was picked.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void darkRoomInClassAndLightRoomOutOfClass() {
        // Shade "1" with no background image, a white page colour and a full seven-character
        // header colour; the class is in session, so the timer shows.
        room(null, "#FFFFFF", "1", "#1A1A1A");
        RoomSession.isClassBegin = true;
        skin.setBackgroundUI(background, bar);
        assertEquals(0xFFFFFFFF, color(background));
        assertEquals(View.VISIBLE, bar.txt_ss.getVisibility());
        assertEquals(View.GONE, bar.tv_statue.getVisibility());
        assertEquals(0xFF232325, bar.txt_hour_online.getCurrentTextColor());
        assertEquals(R.drawable.tk_classing_clock_green, resId(bar.view_statue));
        // Read through the static fields, which still belong to bar because light is only built
        // further down.
        assertEquals(R.drawable.tk_select_speed_black, resId(ClassRoomTitleBarView.cb_speed_mode));
        assertEquals(R.drawable.tk_selector_tool_case_black, resId(ClassRoomTitleBarView.cb_tool_case));
        assertEquals(0xFF1A1A1A, color(bar.title_bar_parent));

        ClassRoomTitleBarView light = new ClassRoomTitleBarView(activity, null);
        room(null, "#123456", "0", "1A1A1A");
        RoomSession.isClassBegin = false;
        skin.setBackgroundUI(background, light);
        assertEquals(View.GONE, light.txt_hour.getVisibility());
        assertEquals(0xFFF2F2F2, light.tv_statue.getCurrentTextColor());
        assertEquals(R.drawable.tk_unclassing_clock_grey, resId(light.view_statue));
        assertEquals(R.drawable.tk_select_screen_share_light, resId(light.ivShareScreen));
        // Shorter than 7 characters: the header colour is skipped.
        assertNull(light.title_bar_parent.getBackground());
    }

    @Test
    public void reportProblemByRoomSwitchesAndRole() {
        // Rows 2 and 3 differ only in role: hideShowHelp hides the icon for a student but not for
        // role 0. Rows 4 and 5 show that a patrol user sees the icon only through appPatrolReport.
        int[][] cases = {
                // showReportProblem, hideShowHelp, appPatrolReport, role, visible
                {1, 0, 0, TKUserUtil.ROLE_STUDENT, 1},
                {1, 1, 0, TKUserUtil.ROLE_STUDENT, 0},
                {1, 1, 0, 0, 1},
                {1, 0, 0, TKUserUtil.ROLE_PATROL, 0},
                {0, 0, 1, TKUserUtil.ROLE_PATROL, 1},
        };
        // One bar is reused for every row, so setTopRightUI itself must set each row's visibility
        // rather than leave it over from the row before.
        for (int[] c : cases) {
            RoomControler.showReportProblem = c[0] == 1;
            RoomControler.hideShowHelp = c[1] == 1;
            RoomControler.appPatrolReport = c[2] == 1;
            TKUserUtil.myRole = c[3];
            skin.setTopRightUI(bar);
            assertEquals(c[4] == 1 ? View.VISIBLE : View.GONE, bar.ivReportProblem.getVisibility());
        }
    }

    @Test
    public void deepColorModeNeedsARoomBackgroundAndANumericShade() {
        // isDeepColorMode gives 1 only with a background image and a numeric shade. No image gives
        // 0, and shade "dark" gives 0 even with an image.
        room(null, null, "1", null);
        assertEquals(0, skin.isDeepColorMode());
        room("bg.png", null, "1", null);
        assertEquals(1, skin.isDeepColorMode());
        room("bg.png", null, "dark", null);
        assertEquals(0, skin.isDeepColorMode());
    }

    @Test
    public void rootBackgroundTakesTheColourOrTheImage() throws Exception {
        View root = new View(activity);
        // This overload takes root, image view, image and colour. A colour string paints root in
        // that colour (0xFF112233 here), both values empty give opaque black, and an image URL
        // loads into the image view instead.
        skin.setBackgroundUI(root, background, null, "#112233");
        assertEquals(0xFF112233, color(root));
        skin.setBackgroundUI(root, background, "", "");
        assertEquals(0xFF000000, color(root));
        skin.setBackgroundUI(root, background, serve("/bg.png"), null);
        await(() -> background.getDrawable() != null);
    }

    @Test
    public void classBackgroundImageLoadsAndTellsTheCallBack() throws Exception {
        boolean[] loaded = {false};
        skin.setDownloadCallBack(() -> loaded[0] = true);
        room(serve("/bg.png"), null, null, null);
        skin.setClassBackground(background);
        await(() -> loaded[0] && background.getDrawable() != null);
    }

    @Test
    public void failingImageIsRetriedThreeTimesThenFallsBackToTheColour() throws Exception {
        room(serve("/missing.png"), "#123456", null, null);
        skin.setClassBackground(background);
        await(() -> background.getBackground() instanceof ColorDrawable && color(background) == 0xFF123456);
        // Four requests are the first load plus three retries of the 404 path, after which the
        // room colour #123456 is painted instead.
        assertEquals(4, requests.get());
    }
}
