/*
 * Contract for a pluggable analytics feature: pre-initialise, initialise, then record named events
 * with their parameter maps.
 */
package com.zalnotra.plusfunction;

import android.content.Context;

import java.util.HashMap;

/**
 * 数据统计插件接口
 */
public interface TkStatisticsApi {

    void initStatistics(Context context);

    void preInitStatistics(Context mContext);

    void onEventObject(String eventId, HashMap<String, Object> paramMap);
}
