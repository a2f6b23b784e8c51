/*
 * Contract for a pluggable share feature: set it up, decide whether to offer the button, share a
 * web link with the outcome reported through CallBack, pass on activity results, then release.
 */
package com.zalnotra.plusfunction;

import android.content.Context;
import android.content.Intent;

/**
 * 分享插件接口
 */
public interface TkShareApi {

    void initShare(Context context);

    boolean isShowShareButton(Context context);

    void onShare(Context context, String shareLink, String shareTitle, String sharePic, String shareDesc, CallBack callBack);

    void onUmengActivityResult(int requestCode, int resultCode, Intent data);

    void onRelease();

    /**
     * 分享结果回调
     */
    interface CallBack {

        void onSuccess();

        void onFail(String msg);

        void onCancel();
    }
}
