/*
 * Inflates the title bar layout into itself, then uses reflection to give every field declared
 * here the view whose R.id constant has the same name. Adding or renaming a field therefore needs
 * a matching id. A name with no id fails construction with an IllegalStateException, while an id
 * that is absent from this layout leaves the field null. The static check boxes are reassigned on
 * every construction, so they always point at the newest bar.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.R;

import java.lang.reflect.Field;

/**
 * The classroom's title bar, made from tk_layout_title_bar. cb_tool_case, cb_control and
 * cb_speed_mode are static: they hold the views of the title bar created last.
 */
public class ClassRoomTitleBarView extends FrameLayout {

    public static CheckBox cb_tool_case;
    public static CheckBox cb_control;
    public static CheckBox cb_speed_mode;

    public LinearLayout title_bar_parent;
    public LinearLayout llyt_net_line;
    public ImageView img_back;
    public ImageView ivReportProblem;
    public ImageView ivRefreshRoom;
    public ImageView ivFocusMode;
    public ImageView ivChangeNetLine;
    public ImageView ivShareScreen;
    public ImageView iv_arrow_net;
    public ImageView iv_time_arrow;
    public ImageView iv_online_number;
    public ImageView iv_actionbar_notice;
    public ImageView img_status;
    public ImageView flipCamera;
    public CheckBox cb_member_list;
    public CheckBox cb_file_person_media_list;
    public CheckBox share;
    public CheckBox cb_layout;
    public CheckBox cb_choose_photo;
    public CheckBox eye_protection;
    public CheckBox cb_setting;
    public CheckBox playBackList;
    public TextView tv_statue;
    public TextView tv_online_number;
    public TextView tv_actionbar_notice;
    public TextView tk_line_name;
    public TextView txt_hour;
    public TextView txt_mao_01;
    public TextView txt_min;
    public TextView txt_mao_02;
    public TextView txt_ss;
    public TextView txt_hour_online;
    public TextView txt_mao_01_online;
    public TextView txt_min_online;
    public TextView txt_mao_02_online;
    public TextView txt_ss_online;
    public View view_statue;
    public View view_actionbar_item_notice_line;

    public ClassRoomTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before the binding loop, because findViewById only searches views already
        // inflated into this layout.
        inflate(context, R.layout.tk_layout_title_bar, this);
        // Each field is bound to the view whose id has the field's name.
        try {
            // getDeclaredFields includes the static fields too; Field.set ignores the instance for
            // those and writes the shared value.
            for (Field field : ClassRoomTitleBarView.class.getDeclaredFields()) {
                // If a view's class does not fit the field's type, Field.set throws
                // IllegalArgumentException. That exception is not a ReflectiveOperationException,
                // so it escapes the constructor unwrapped.
                field.set(this, findViewById(R.id.class.getField(field.getName()).getInt(null)));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
