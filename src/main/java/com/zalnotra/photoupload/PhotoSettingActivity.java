/*
 * Lets the user view the photo named by the launching intent's data uri, rotate it in 90 degree
 * steps, then pass it on for upload. onCreate loads the bitmap and wires three buttons. Without a
 * uri it finishes at once with RESULT_CANCELED. localBitmap keeps the loaded image and
 * currentBitmap the latest rotated copy. The finish button saves currentBitmap to the media store
 * and gives the new uri, or the source uri if saving throws, to a PhotoUtils upload helper picked
 * by requestCode.
 */
package com.zalnotra.photoupload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.classroomsdk.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.tools.PhotoUtils;

public class PhotoSettingActivity extends FragmentActivity {
    private ImageView ivPhoto;
    private Uri uri;
    private Bitmap localBitmap;
    private Bitmap currentBitmap;

    /**
     * Running angle in degrees, one of 0, 90, 180 or 270. It is always applied to localBitmap, not
     * to currentBitmap.
     */
    int rotation = 0;
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_activity_photo_setting);
        ivPhoto = findViewById(R.id.tk_iv_photo);

        uri = getIntent().getData();
        // Decides the upload path on finish; an absent extra gives 0, which takes the album
        // branch.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        TKLog.i("PhotoURI:" + uri);
        if (uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setImageUri(uri);
        findViewById(R.id.tk_tv_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();

        });

        findViewById(R.id.tk_tv_rotation).setOnClickListener(v -> {
            // Always rotates the original localBitmap by the running total, so repeated taps never
            // stack resampling losses; the angle cycles 90, 180, 270, 0.
            // With no photo loaded a tap does nothing.
            if (localBitmap == null) {
                return;
            }
            rotation = (rotation + 90) % 360;
            currentBitmap = rotateBitmap(rotation, localBitmap);
            ivPhoto.setImageBitmap(currentBitmap);
        });
        findViewById(R.id.tk_tv_finish).setOnClickListener(v -> {
            Uri cache;
            try {
                // Stores the shown, possibly rotated, bitmap as a new media store image titled
                // with the current time, so the upload reads a uri that includes the rotation.
                String url = MediaStore.Images.Media.insertImage(getContentResolver(), currentBitmap, String.valueOf(System.currentTimeMillis()), null);
                cache = Uri.parse(url);
            } catch (Exception e) {
                // Any failure while saving falls back to the unrotated source uri.
                cache = uri;
            }
            // Only requestCode 1 uses the camera upload helper; every other value uses the album
            // helper.
            if (requestCode == 1) {
                PhotoUtils.uploadCaremaImage(this, requestCode, new Intent().setData(cache));
            } else {
                PhotoUtils.uploadAlbumImage(this, new Intent().setData(cache), 105);
            }
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * Sets both bitmaps to the decoded image. If decoding throws, the exception is printed and
     * both fields stay unset, so the rotate button does nothing.
     */
    private void setImageUri(Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            localBitmap = bitmap;
            currentBitmap = bitmap;
            ivPhoto.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates about the origin and lets createBitmap size the output to the rotated bounds, with
     * filtering, so a 400x300 bitmap at 90 degrees comes back 300x400.
     */
    public Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        TKLog.i("photoRotate:" + orientation);
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap rotateBitmap2(Bitmap bm, int orientationDegree) {

        // Only one negative turn is normalised, so -90 becomes 270. Any angle except 90, 180 and
        // 270, including 0, returns bm itself.
        if (orientationDegree < 0) {
            orientationDegree = 360 + orientationDegree;
        }

        float targetX, targetY;
        int bm_w = bm.getWidth();
        int bm_h = bm.getHeight();
        int target_w = bm_w;
        int target_h = bm_h;

        Matrix matrix = new Matrix();
        matrix.setRotate(orientationDegree, (float) bm_w / 2, (float) bm_h / 2);

        if (orientationDegree == 90) {
            //旋转90度，X轴的目标坐标为原图的高度bitmap.getHeight()
            targetX = bm_h;
            targetY = 0;
            target_w = bm_h;
            target_h = bm_w;
        } else if (orientationDegree == 180) {
            //旋转180度，最大X坐标和最大Y坐标都在边界上取值
            targetX = bm_w;
            targetY = bm_h;
        } else if (orientationDegree == 270) {
            targetX = 0;
            targetY = bm_w;
            target_w = bm_h;
            target_h = bm_w;
        } else {
            return bm;
        }


        final float[] values = new float[9];
        matrix.getValues(values);
        // values[2] and values[5] hold the translation of the centre rotation; subtracting them
        // moves the source's top-left corner to (targetX, targetY). For 400x300 at 90 degrees it
        // lands at (300, 0) on a 300x400 canvas.
        matrix.postTranslate(targetX - values[2], targetY - values[5]);

        Bitmap target = Bitmap.createBitmap(target_w, target_h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();

        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(bm, matrix, paint);
        return target;
    }

}
