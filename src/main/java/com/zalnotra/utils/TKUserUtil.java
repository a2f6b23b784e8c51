/*
 * Four role codes are compared against one global myRole. Each check is a plain equality, so at
 * most one holds at a time, and none holds for 0 or any other value.
 */
package com.zalnotra.utils;

/**
 * The local user's role in the room.
 */
public class TKUserUtil {

    public static final int ROLE_PATROL = 1;
    public static final int ROLE_AUDITOR = 2;
    public static final int ROLE_STUDENT = 3;
    public static final int ROLE_SPECTATOR = 4;

    //本地用户的角色，由房间设置；0 表示以上都不是
    public static int myRole = 0;

    public static boolean mySelf_isPatrol() {
        return myRole == ROLE_PATROL;
    }

    public static boolean mySelf_isAuditors() {
        return myRole == ROLE_AUDITOR;
    }

    public static boolean mySelf_isStudent() {
        return myRole == ROLE_STUDENT;
    }

    public static boolean mySelf_isSpectator() {
        return myRole == ROLE_SPECTATOR;
    }
}
