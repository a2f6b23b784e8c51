/*
 * Robolectric tests that drive PhotoSettingActivity through its buttons and check the result code,
 * the rotation field and what arrives at a local UploadServer. Each test gets a fresh temporary
 * uploads folder, a server on a free port that PhotoUtils.uploadUrl points at, and a five-byte
 * photo.jpg whose Uri goes in the launch Intent. Uploads run on a background thread, so files are
 * checked through the polling helper uploaded.
 */
package com.zalnotra.photoupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.zalnotra.R;
import com.zalnotra.tools.PhotoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import roomserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoSettingActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private HttpServer server;
    private File uploads;
    private File photo;

    @Before
    public void setUp() throws Exception {
        uploads = temp.newFolder("uploads");
        // Port 0 lets the system pick a free port, which the next line reads back.
        server = UploadServer.start(0, uploads);
        // Set before any activity starts, because PhotoUtils reads this static field when an
        // upload begins.
        PhotoUtils.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
        photo = temp.newFile("photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private PhotoSettingActivity start(Uri uri, int requestCode) {
        Intent intent = new Intent().setData(uri).putExtra("requestCode", requestCode);
        // setup runs the activity through create, start and resume, so anything done there has
        // already happened when this returns.
        return Robolectric.buildActivity(PhotoSettingActivity.class, intent).setup().get();
    }

    private byte[] uploaded(String name) throws Exception {
        File file = new File(uploads, name);
        // Polls every 50 ms, up to 100 times (about five seconds), until the file has content. If
        // the file never appears, readAllBytes throws and the test fails.
        for (int i = 0; i < 100 && file.length() == 0; i++) {
            Thread.sleep(50);
        }
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void rotateThenFinishUploadsThroughTheAlbumPath() throws Exception {
        PhotoSettingActivity activity = start(Uri.fromFile(photo), 0);
        assertNotNull(((ImageView) activity.findViewById(R.id.tk_iv_photo)).getDrawable());
        // Each click advances rotation by 90 and wraps at 360, so four clicks from 0 read 90, 180,
        // 270, then 0 again.
        for (int angle : new int[]{90, 180, 270, 0}) {
            activity.findViewById(R.id.tk_tv_rotation).performClick();
            assertEquals(angle, activity.rotation);
        }
        activity.findViewById(R.id.tk_tv_finish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The rotated photo saved to the media store is what reaches the server, as a JPEG.
        byte[] sent = uploaded("album-105-1.jpg");
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the uploaded bytes are a re-encoded
        // image and not the five input bytes.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(sent, 2));
    }

    @Test
    public void requestCodeOneTakesTheCameraPath() throws Exception {
        start(Uri.fromFile(photo), 1).findViewById(R.id.tk_tv_finish).performClick();
        assertTrue(uploaded("camera-1-1.jpg").length > 0);
    }

    @Implements(MediaStore.Images.Media.class)
    public static class UndecodablePhoto {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return null;
        }
    }

    @Test
    @Config(shadows = UndecodablePhoto.class)
    public void rotateWithNoPhotoLoadedDoesNothing() {
        PhotoSettingActivity activity = start(Uri.fromFile(photo), 0);
        activity.findViewById(R.id.tk_tv_rotation).performClick();
        assertEquals(0, activity.rotation);
    }

    @Test
    public void cancelAndMissingUriEndCancelled() {
        PhotoSettingActivity activity = start(Uri.fromFile(photo), 0);
        activity.findViewById(R.id.tk_tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A launch Intent with no Uri makes the activity finish as cancelled during setup, with no
        // click needed.
        activity = start(null, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
