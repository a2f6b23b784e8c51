/*
 * Both entry points take the content Uri from a result Intent and POST its raw bytes to uploadUrl,
 * with the source name and request code in the query string. Each call starts its own thread and
 * returns at once. The outcome is only logged, and nothing reports back to the caller.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.classroomsdk.utils.TKLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a photo to the room's upload server. uploadUrl is a setting: the host app points it at
 * the server before the first upload.
 */
public class PhotoUtils {

    public static String uploadUrl;

    public static void uploadCaremaImage(Activity activity, int requestCode, Intent data) {
        upload(activity, data.getData(), "camera", requestCode);
    }

    /**
     * The argument order differs from uploadCaremaImage: here the Intent comes before the request
     * code.
     */
    public static void uploadAlbumImage(Activity activity, Intent data, int requestCode) {
        upload(activity, data.getData(), "album", requestCode);
    }

    /**
     * Sends the photo's bytes off the main thread, holding only the application's resolver, so
     * the activity may finish at once.
     */
    private static void upload(Activity activity, Uri uri, String source, int requestCode) {
        ContentResolver resolver = activity.getApplicationContext().getContentResolver();
        // For example, uploadUrl U, source "album" and request code 7 give
        // "U?source=album&requestCode=7". A null uploadUrl gives a string starting "null?", which
        // new URL rejects and the catch below logs.
        String url = uploadUrl + "?source=" + source + "&requestCode=" + requestCode;
        new Thread(() -> {
            try (InputStream in = resolver.openInputStream(uri)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                TKLog.i("uploadImage:" + source + " " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                TKLog.i("uploadImage failed:" + e);
            }
        }).start();
    }
}
