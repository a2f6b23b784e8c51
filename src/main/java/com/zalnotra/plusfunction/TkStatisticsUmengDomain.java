/*
 * Lazily created singleton over UMConfigure and MobclickAgent. In each pair of overloads, one
 * passes an app key and channel and the other leaves them to the host app. Only the initStatistics
 * overloads store the context that onEventObject hands to MobclickAgent, so that context stays
 * null until one of them has run.
 */
package com.zalnotra.plusfunction;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * Drives the Umeng analytics package for TkStatisticsApiImp. The default (pre-)init leaves the
 * app key and channel to the UMENG_APPKEY and UMENG_CHANNEL meta-data that the host app declares.
 */
public class TkStatisticsUmengDomain {

    private static TkStatisticsUmengDomain mInstance;
    private Context context;

    public static synchronized TkStatisticsUmengDomain getInstance() {
        if (mInstance == null) {
            mInstance = new TkStatisticsUmengDomain();
        }
        return mInstance;
    }

    public void preInitStatistics(Context context, String appId, String channel) {
        UMConfigure.preInit(context, appId, channel);
    }

    public void preInitStatistics(Context context) {
        UMConfigure.preInit(context, null, null);
    }

    public void initStatistics(Context context, String appId, String channel) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
        UMConfigure.init(context, appId, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public void initStatistics(Context context) {
        this.context = context.getApplicationContext();
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public void onEventObject(String eventId, HashMap<String, Object> paramMap) {
        MobclickAgent.onEventObject(context, eventId, paramMap);
    }
}
