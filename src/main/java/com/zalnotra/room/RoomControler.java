/*
 * Four global flags, all false until code sets them. Code writes the public fields directly, and
 * the getters read them back unchanged with no locking.
 */
package com.zalnotra.room;

/**
 * The room's switches, set from the room's configuration on joining.
 */
public class RoomControler {

    public static boolean showReportProblem;
    public static boolean hideShowHelp;
    public static boolean appPatrolReport;
    public static boolean hideNetworkAndRefresh;

    public static boolean isShowReportProblem() {
        return showReportProblem;
    }

    public static boolean isHideShowHelp() {
        return hideShowHelp;
    }

    public static boolean allowAppPatrolReport() {
        return appPatrolReport;
    }

    public static boolean isHideNetworkAndRefresh() {
        return hideNetworkAndRefresh;
    }
}
