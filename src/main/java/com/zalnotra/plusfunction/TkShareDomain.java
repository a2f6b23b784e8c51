/*
 * Wraps UMShareAPI behind a lazily created, process-wide singleton, and initShare only hands the
 * app id and secret on to UMShareAPI.init. onShare fetches the API for the given context, keeps it
 * in shareAPI and turns the listener's three outcomes into the matching CallBack method.
 * onUmengActivityResult and onRelease act only on that kept instance. Activity results that arrive
 * before any onShare, or after onRelease, are therefore dropped.
 */
package com.zalnotra.plusfunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

/**
 * Drives the share SDK for TkShareApiImp.
 */
public class TkShareDomain {

    private static TkShareDomain mInstance;
    private UMShareAPI shareAPI;

    /**
     * Synchronized, so threads racing on the first call still end up with one shared instance.
     */
    public static synchronized TkShareDomain getInstance() {
        if (mInstance == null) {
            mInstance = new TkShareDomain();
        }
        return mInstance;
    }

    public void initShare(String appId, String appSecret) {
        UMShareAPI.init(appId, appSecret);
    }

    //默认初始化：使用宿主应用在清单中声明的 appId
    public void initShare() {
        UMShareAPI.init(null, null);
    }

    public boolean isShowShareButton(Context context) {
        return UMShareAPI.get(context).isInstall(context);
    }

    public void onShare(Context context, String shareLink, String shareTitle, String sharePic, String shareDesc, TkShareApi.CallBack callBack) {
        shareAPI = UMShareAPI.get(context);
        // The context must be an Activity; any other Context fails here with a ClassCastException
        // before anything is shared.
        shareAPI.shareWeb((Activity) context, shareLink, shareTitle, sharePic, shareDesc, new UMShareListener() {
            @Override
            public void onResult() {
                callBack.onSuccess();
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

    public void onUmengActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareAPI != null) {
            shareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRelease() {
        if (shareAPI != null) {
            shareAPI.release();
            shareAPI = null;
        }
    }
}
