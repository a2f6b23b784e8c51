/*
 * Holds one global, mutable switch that any code can read or flip at runtime.
 */
package com.classroomsdk;

public class Constant {

    //定制版开关，默认关
    public static boolean IS_CUSTOMZIED = false;
}
