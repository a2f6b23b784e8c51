/*
 * Gates each sharing call on the static SHARE_PLUGIN_TYPE switch and forwards it to the
 * TkShareDomain singleton. While the switch is not 1, every call does nothing and
 * isShowShareButton returns false. The appId and appSecret given to the constructor are read only
 * by initShare.
 */
package com.zalnotra.plusfunction;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class TkShareApiImp implements TkShareApi {

    //控制分享插件开关 0：关 1：开
    public static int SHARE_PLUGIN_TYPE = 1;

    private String appId;
    private String appSecret;

    public TkShareApiImp(String appId, String appSecret) {

        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public void initShare(Context context) {

        if (SHARE_PLUGIN_TYPE == 1) {

            // Both values must be non-empty to be passed on; if either is null or empty, the
            // no-argument initShare runs instead.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {

                TkShareDomain.getInstance().initShare(appId, appSecret);
            } else {

                TkShareDomain.getInstance().initShare();
            }
        }
    }

    @Override
    public boolean isShowShareButton(Context context) {

        if (SHARE_PLUGIN_TYPE == 1) {

            return TkShareDomain.getInstance().isShowShareButton(context);
        } else {

            // A disabled switch hides the button whatever the context.
            return false;
        }
    }

    @Override
    public void onShare(Context context, String shareLink, String shareTitle, String sharePic, String shareDesc, CallBack callBack) {

        if (SHARE_PLUGIN_TYPE == 1) {

            TkShareDomain.getInstance().onShare(context, shareLink, shareTitle, sharePic, shareDesc, callBack);
        }
    }

    @Override
    public void onUmengActivityResult(int requestCode, int resultCode, Intent data) {

        if (SHARE_PLUGIN_TYPE == 1) {

            TkShareDomain.getInstance().onUmengActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRelease() {

        if (SHARE_PLUGIN_TYPE == 1) {

            TkShareDomain.getInstance().onRelease();
        }
    }
}
