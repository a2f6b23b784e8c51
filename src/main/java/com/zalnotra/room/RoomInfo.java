/*
 * Lazily created singleton that holds the room's skin values exactly as they are handed over. The
 * setters overwrite with no parsing or checks, so each string stays null and roomType stays 0
 * until set. The skin tests store colours as hex strings such as "#123456" and shade values such
 * as "1".
 */
package com.zalnotra.room;

/**
 * The room's skin values, as the room hands them over on joining.
 */
public class RoomInfo {

    private static RoomInfo mInstance;

    private String backgroundimg;
    private String backgroundcolor;
    private String shadeicon;
    private int roomType;
    private String headerBackgroundColor;

    /**
     * Synchronized so that all callers share one instance even when the first calls race.
     */
    public static synchronized RoomInfo getInstance() {
        if (mInstance == null) {
            mInstance = new RoomInfo();
        }
        return mInstance;
    }

    public String getBackgroundimg() {
        return backgroundimg;
    }

    public void setBackgroundimg(String backgroundimg) {
        this.backgroundimg = backgroundimg;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public String getShadeicon() {
        return shadeicon;
    }

    public void setShadeicon(String shadeicon) {
        this.shadeicon = shadeicon;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public void setHeaderBackgroundColor(String headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }
}
