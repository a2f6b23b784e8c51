/*
 * Passes statistics setup and events to a statistics domain singleton, and every method returns
 * early while the static STATISTICS_PLUGIN_TYPE is not 1. The appId and channel stored by the
 * constructor decide whether pre-initialisation and initialisation pass explicit values or use the
 * singleton's defaults. Event reporting never reads them.
 */
package com.zalnotra.plusfunction;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class TkStatisticsApiImp implements TkStatisticsApi {

    //控制数据统计插件开关 0：关 1：开
    public static int STATISTICS_PLUGIN_TYPE = 1;

    private String appId;
    private String channel;

    /**
     * 数据统计插件初始化接口
     *
     * @param appId   应用id
     * @param channel 渠道
     */
    public TkStatisticsApiImp(String appId, String channel) {

        this.appId = appId;
        this.channel = channel;
    }

    /**
     * 初始化数据统计，appId或channel为空时使用默认初始化
     *
     * @param context 上下文
     */
    @Override
    public void initStatistics(Context context) {

        if (STATISTICS_PLUGIN_TYPE != 1) return;

        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channel)) {
            TkStatisticsUmengDomain.getInstance().initStatistics(context, appId, channel);
        } else {
            TkStatisticsUmengDomain.getInstance().initStatistics(context);
        }
    }

    /**
     * 预初始化数据统计，appId或channel为空时使用默认预初始化
     *
     * @param mContext 上下文
     */
    @Override
    public void preInitStatistics(Context mContext) {

        if (STATISTICS_PLUGIN_TYPE != 1) return;

        // Uses the same non-empty test as initStatistics, and the fields are set only in the
        // constructor, so pre-init and init always take matching branches for one instance.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channel)) {
            TkStatisticsUmengDomain.getInstance().preInitStatistics(mContext, appId, channel);
        } else {
            TkStatisticsUmengDomain.getInstance().preInitStatistics(mContext);
        }
    }

    @Override
    public void onEventObject(String eventId, HashMap<String, Object> paramMap) {

        if (STATISTICS_PLUGIN_TYPE != 1) return;

        // eventId and paramMap go through without any check here.
        TkStatisticsUmengDomain.getInstance().onEventObject(eventId, paramMap);
    }
}
