/*
 * Holds one global flag that any code can read or change.
 */
package com.zalnotra.room;

public class RoomSession {

    //是否已上课
    public static boolean isClassBegin = false;
}
