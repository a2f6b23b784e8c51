package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the share SDK, which no registry serves; own code with only what TkShareDomain
 * calls. It shares a web link to the target app (WeChat) with a share Intent, and tells the
 * listener what the activity result said.
 */
public class UMShareAPI {

    public static final String TARGET_PACKAGE = "com.tencent.mm";
    public static final int REQUEST_CODE = 0x5348;

    private static UMShareAPI mInstance;
    private static String appId;
    private UMShareListener listener;

    /**
     * A null appId takes the one that the host app declares as WEIXIN_APPID meta-data. The secret
     * is for sign-in, which this stand-in doesn't do.
     */
    public static void init(String appId, String appSecret) {
        UMShareAPI.appId = appId;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (mInstance == null) {
            mInstance = new UMShareAPI();
        }
        return mInstance;
    }

    public boolean isInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(TARGET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareWeb(Activity activity, String link, String title, String thumb, String description, UMShareListener listener) {
        if (!isInstall(activity)) {
            listener.onError("not installed: " + TARGET_PACKAGE);
            return;
        }
        this.listener = listener;
        // This stub shares through a plain ACTION_SEND text Intent and reads the outcome from the
        // activity result. The real Umeng share SDK has no shareWeb: a share is built with
        // ShareAction, and the target app's shares go through that app's own SDK.
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(TARGET_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link).putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra("thumb", thumb).putExtra("description", description)
                .putExtra("appId", appId != null ? appId : declaredAppId(activity));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError("result " + resultCode);
        }
        listener = null;
    }

    public void release() {
        listener = null;
        mInstance = null;
    }

    private static String declaredAppId(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("WEIXIN_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
