/*
 * Applies the classroom theme: a background image or color behind the room, and a light-style or
 * dark-style set of icons and text colors on the title bar, chosen from the room's configured
 * shade value. One lazily created shared instance holds the retry counter, the retry Handler and
 * the download callback, so they are shared by every caller. The first setBackgroundUI overload
 * runs the steps in a fixed order: background, timer area, speed mode, screen share, right-side
 * icons, then header color. A failed Glide load of the background posts a retry that re-enters
 * setClassBackground; a successful load resets the counter and notifies the callback.
 */
package com.zalnotra.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.classroomsdk.Constant;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.TKUserUtil;

public class SkinUtil {

    String TAG = "SkinUtil";
    private static SkinUtil mInstance;

    /**
     * Creation and lookup happen under the class lock, so concurrent first calls still get a
     * single instance; its reload, handler and callback fields are therefore shared by every
     * screen that uses it.
     */
    public static SkinUtil getInstance() {
        synchronized (SkinUtil.class) {
            if (mInstance == null) {
                mInstance = new SkinUtil();
            }
            return mInstance;
        }
    }

    /**
     * With neither a background image nor a background color configured, the result is 0 whatever
     * the shade icon says. Otherwise the shade icon string is parsed, so "1" gives 1, while null
     * or a non-numeric value throws inside the try and also yields 0. Callers differ on other
     * numbers: setTopRightUI, setSpeedModeUI and setShareScreenUI treat any non-zero value as the
     * dark set, but setTopBarTimeUi and the color fallback test for exactly 1.
     */
    public int isDeepColorMode(){
        if (TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundimg()) && TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor())){
            return 0;
        }else {
            try {
                return Integer.parseInt(RoomInfo.getInstance().getShadeicon());
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Created on the first load failure with the no-argument constructor, so it binds to the
     * Looper of the thread that runs that failure callback.
     */
    private Handler handler;

    /**
     * Falls back to black when no color is configured; a configured value is returned as is and is
     * later passed to Color.parseColor, which throws on a string it cannot parse.
     */
    public String getBackgroundColor() {
        if (TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor()))
            return "#000000";
        return RoomInfo.getInstance().getBackgroundcolor();
    }

    private DownloadCallBack downloadCallBack;

    /**
     * Invoked only after a background image finishes loading; the plain-color paths never call it.
     */
    public interface DownloadCallBack{
        void onSuccess();
    }

    public void setDownloadCallBack(DownloadCallBack downloadCallBack){
        this.downloadCallBack = downloadCallBack;
    }


    /**
     * The view must already be inflated, since every step dereferences its child views;
     * setClassBackground only starts an asynchronous load, so the title bar is restyled before the
     * image arrives.
     */
    public void setBackgroundUI(ImageView iv_root_bg, ClassRoomTitleBarView titleBarView){
        setClassBackground(iv_root_bg);
        setTopBarTimeUi(titleBarView);
        setSpeedModeUI(titleBarView);
        setShareScreenUI(titleBarView);
        setTopRightUI(titleBarView);
        setTitleBarColor(titleBarView);
    }

    /**
     * Unlike the other overload this takes the URL and color as arguments, paints the color on
     * root rather than on the image view, and does no retry and no callback. An empty URL with an
     * empty color gives black.
     */
    public void setBackgroundUI(View root, ImageView iv_root_bg, String backgroundUrl, String backgroundColor){
        if (TextUtils.isEmpty(backgroundUrl)){
            if (TextUtils.isEmpty(backgroundColor)) {
                root.setBackgroundColor(Color.parseColor("#000000"));
            }else {
                root.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        }else {
            RequestOptions options = new RequestOptions().fitCenter();
            Glide.with(iv_root_bg).setDefaultRequestOptions(options).load(backgroundUrl).into(iv_root_bg);
        }
    }

    /**
     * The black resource is set first so the view shows black while the image loads or if the
     * early return below is taken, which happens for a customized build in room type 0.
     */
    public void setClassBackground(ImageView imageView) {
        imageView.setBackgroundResource(R.color.black);
        String backgroundImg = RoomInfo.getInstance().getBackgroundimg();
        if(Constant.IS_CUSTOMZIED&&RoomInfo.getInstance().getRoomType() == 0)
            return;
        if(TextUtils.isEmpty(backgroundImg)){
            TKLog.d(TAG,"setBackgroundColor:");
            imageView.setBackgroundColor(Color.parseColor(getBackgroundColor()));
        }else {
            TKLog.d(TAG,"setBackgroundImage:"+backgroundImg);
            RequestOptions options = new RequestOptions().fitCenter();
            // Returning false from both listener methods lets Glide continue its normal handling
            // of the target after the listener runs.
            Glide.with(imageView).setDefaultRequestOptions(options).load(backgroundImg).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (handler == null) {
                        handler = new Handler();
                    }
                    // The retry is posted rather than called directly so that it runs after Glide
                    // has finished delivering this failure.
                    handler.post(() -> onErrorReLoadBackground(imageView));
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Resetting the counter gives any later failure a fresh set of retries, and
                    // clearing the handler drops a retry still queued from an earlier failure.
                    reload = 0;
                    if(handler!=null){
                        handler.removeCallbacksAndMessages(null);
                    }
                    if (downloadCallBack != null) downloadCallBack.onSuccess();
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * Counts failed loads since the last success; it is shared by every image view styled through
     * this instance.
     */
    private int reload;

    /**
     * Trace: failures one to three raise reload to 1, 2 and 3 and each queues another load; the
     * fourth raises it to 4 and applies a color, so there are four attempts in all. The counter is
     * not reset on fallback, so a later failed load goes straight to the color until a success
     * resets it.
     */
    public void onErrorReLoadBackground(ImageView imageView){
        // Retry loading the background image up to 3 times, then fall back to a plain color
        if (++reload <= 3) {
            // Posting on the view defers the new load to the view's message queue instead of
            // nesting it inside the handler callback.
            imageView.post(() -> setClassBackground(imageView));
        } else {
            // With no configured color the fallback is white only when the shade value is exactly
            // 1, otherwise black; a configured color is used in both branches.
            if (isDeepColorMode() == 1) {
                imageView.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor()) ? "#ffffff" : RoomInfo.getInstance().getBackgroundcolor()));
            } else {
                imageView.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor()) ? "#000000" : RoomInfo.getInstance().getBackgroundcolor()));
            }
        }
    }

    //浅色模式  0 深色模式 ： 1
    public void setTopRightUI(ClassRoomTitleBarView titleBarView){
        // Patrol users skip the first branch and see the report icon only when patrol reporting is
        // allowed. For other users, with reporting enabled, auditors, students and spectators lose
        // the icon when help is hidden, while every other role keeps it.
        if(RoomControler.isShowReportProblem() && !TKUserUtil.mySelf_isPatrol()) {
            if (RoomControler.isHideShowHelp() && (TKUserUtil.mySelf_isAuditors() || TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator())){
                titleBarView.ivReportProblem.setVisibility(View.GONE);
            }else {
                titleBarView.ivReportProblem.setVisibility(View.VISIBLE);
            }
        }else if(RoomControler.allowAppPatrolReport() && TKUserUtil.mySelf_isPatrol()) {
            titleBarView.ivReportProblem.setVisibility(View.VISIBLE);
        }else {
            titleBarView.ivReportProblem.setVisibility(View.GONE);
        }

        // The network line switcher and the refresh button share one setting, so they are always
        // shown or hidden together.
        titleBarView.llyt_net_line.setVisibility(RoomControler.isHideNetworkAndRefresh() ? View.GONE : View.VISIBLE);
        titleBarView.ivRefreshRoom.setVisibility(RoomControler.isHideNetworkAndRefresh() ? View.GONE : View.VISIBLE);
        // A shade value of 0 picks the grey icons with light text (#F2F2F2); any other value picks
        // the black icons with dark text.
        if (isDeepColorMode() == 0) {
            titleBarView.ivFocusMode.setBackgroundResource(R.drawable.focusmode);
            titleBarView.ivRefreshRoom.setBackgroundResource(R.drawable.tk_img_force_refresh);
            titleBarView.ivChangeNetLine.setBackgroundResource(R.drawable.tk_img_change_net_line);
            titleBarView.iv_arrow_net.setImageResource(R.drawable.tk_arrow_down);
            titleBarView.iv_time_arrow.setImageResource(R.drawable.tk_arrow_down);
            titleBarView.ivReportProblem.setBackgroundResource(R.drawable.tk_report_problem_grey);
            titleBarView.cb_member_list.setBackgroundResource(R.drawable.tk_selector_member_list_grey);
            titleBarView.cb_file_person_media_list.setBackgroundResource(R.drawable.tk_selector_file_person_media_list_grey);
            titleBarView.share.setBackgroundResource(R.drawable.tk_selector_share_grey);
            // cb_tool_case and cb_control are reached through the class rather than the passed
            // view, so these calls affect those shared views whichever title bar instance is
            // given.
            ClassRoomTitleBarView.cb_tool_case.setBackgroundResource(R.drawable.tk_selector_tool_case_grey);
            titleBarView.cb_layout.setBackgroundResource(R.drawable.tk_selector_layout_case);
            ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_selector_control_grey);
            titleBarView.img_status.setBackgroundResource(R.drawable.tk_selector_record_grey);
            titleBarView.cb_choose_photo.setBackgroundResource(R.drawable.tk_selector_choose_photo_grey);
            titleBarView.eye_protection.setBackgroundResource(R.drawable.tk_selector_eye_protection_grey);
            titleBarView.cb_setting.setBackgroundResource(R.drawable.tk_selector_setting_protection_grey);
            titleBarView.img_back.setImageResource(R.drawable.icon_back_grey);
            titleBarView.flipCamera.setImageResource(R.drawable.tk_flip_camera_grey);
            titleBarView.playBackList.setBackgroundResource(R.drawable.tk_selector_playback_list_grey);
            titleBarView.iv_actionbar_notice.setBackgroundResource(R.drawable.tk_ic_notice_grey);
            titleBarView.tv_actionbar_notice.setTextColor(Color.parseColor("#F2F2F2"));
            titleBarView.tk_line_name.setTextColor(Color.parseColor("#F2F2F2"));
            titleBarView.view_actionbar_item_notice_line.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else {
            titleBarView.ivFocusMode.setBackgroundResource(R.drawable.focusmode_gray);
            titleBarView.ivRefreshRoom.setBackgroundResource(R.drawable.tk_img_force_refresh_gray);
            titleBarView.ivChangeNetLine.setBackgroundResource(R.drawable.tk_img_change_net_line_gray);
            titleBarView.iv_arrow_net.setImageResource(R.drawable.tk_arrow_down_grey);
            titleBarView.iv_time_arrow.setImageResource(R.drawable.tk_arrow_down_grey);
            titleBarView.ivReportProblem.setBackgroundResource(R.drawable.tk_report_problem_black);
            titleBarView.img_status.setBackgroundResource(R.drawable.tk_selector_record_black);
            titleBarView.cb_member_list.setBackgroundResource(R.drawable.tk_selector_member_list_black);
            titleBarView.cb_file_person_media_list.setBackgroundResource(R.drawable.tk_selector_file_person_media_list_black);
            titleBarView.share.setBackgroundResource(R.drawable.tk_selector_share_black);
            ClassRoomTitleBarView.cb_tool_case.setBackgroundResource(R.drawable.tk_selector_tool_case_black);
            titleBarView.cb_layout.setBackgroundResource(R.drawable.tk_selector_layout_case_black);
            ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_selector_control_black);
            titleBarView.cb_choose_photo.setBackgroundResource(R.drawable.tk_selector_choose_photo_black);
            titleBarView.eye_protection.setBackgroundResource(R.drawable.tk_selector_eye_protection_black);
            titleBarView.cb_setting.setBackgroundResource(R.drawable.tk_selector_setting_protection_black);
            titleBarView.img_back.setImageResource(R.drawable.icon_back_black);
            titleBarView.flipCamera.setImageResource(R.drawable.tk_flip_camera_black);
            titleBarView.playBackList.setBackgroundResource(R.drawable.tk_selector_playback_list_black);
            titleBarView.iv_actionbar_notice.setBackgroundResource(R.drawable.tk_ic_notice_deepcolor);
            titleBarView.tv_actionbar_notice.setTextColor(Color.parseColor("#FF232325"));
            titleBarView.tk_line_name.setTextColor(Color.parseColor("#FF232325"));
            // The divider uses the same dark color as the notice text but with an alpha of 0x80,
            // about half opacity.
            titleBarView.view_actionbar_item_notice_line.setBackgroundColor(Color.parseColor("#80232325"));
        }
    }

    /**
     * cb_speed_mode is likewise reached through the class, so the argument is not used here.
     */
    public void setSpeedModeUI(ClassRoomTitleBarView titleBarView){
        if (isDeepColorMode() == 0) {
            ClassRoomTitleBarView.cb_speed_mode.setBackgroundResource(R.drawable.tk_select_speed_grey);
        }else {
            ClassRoomTitleBarView.cb_speed_mode.setBackgroundResource(R.drawable.tk_select_speed_black);
        }
    }

    public void setShareScreenUI(ClassRoomTitleBarView titleBarView){
        if (isDeepColorMode() == 0){
            titleBarView.ivShareScreen.setBackgroundResource(R.drawable.tk_select_screen_share_light);
        }else {
            titleBarView.ivShareScreen.setBackgroundResource(R.drawable.tk_select_screen_share_black);
        }
    }

    /**
     * Only the five main timer views change; the matching _online views keep their current
     * visibility.
     */
    public void setTimeVisibility(ClassRoomTitleBarView titleBarView, int visibility) {
        titleBarView.txt_hour.setVisibility(visibility);
        titleBarView.txt_mao_01.setVisibility(visibility);
        titleBarView.txt_min.setVisibility(visibility);
        titleBarView.txt_mao_02.setVisibility(visibility);
        titleBarView.txt_ss.setVisibility(visibility);
    }

    /**
     * Called last in setBackgroundUI, so a configured header color overrides whatever the title
     * bar background was. Values of six characters or fewer are ignored, so "#FFF" is skipped
     * while "#1A2B3C" (seven characters) is parsed and applied.
     */
    private void setTitleBarColor(ClassRoomTitleBarView titleBarView) {
        if (TextUtils.isEmpty(RoomInfo.getInstance().getHeaderBackgroundColor())){
            return;
        }
        if (RoomInfo.getInstance().getHeaderBackgroundColor().length() > 6) {
            titleBarView.title_bar_parent.setBackgroundColor(Color.parseColor(RoomInfo.getInstance().getHeaderBackgroundColor()));
        }
    }

    /**
     * The branch needs the shade value to be exactly 1 for the dark colors; any other value,
     * including values such as 2 that get black icons in setTopRightUI, takes the light branch
     * here. RoomSession.isClassBegin decides whether the running clock or the status text is
     * styled.
     */
    public void setTopBarTimeUi(ClassRoomTitleBarView titleBarView){
        Context context = titleBarView.tv_statue.getContext();
        if (isDeepColorMode() == 1) {//深底
            if (RoomSession.isClassBegin) {//上课
                setTimeVisibility(titleBarView, View.VISIBLE);
                // Before class begins, only tv_statue's text color is set here and its visibility
                // is left unchanged, so the view that hid it when class began must show it again.
                titleBarView.tv_statue.setVisibility(View.GONE);
                titleBarView.view_statue.setBackgroundResource(R.drawable.tk_classing_clock_green);
                titleBarView.txt_hour.setTextColor(context.getColor(R.color.color_ff232325));
                titleBarView.txt_mao_01.setTextColor(context.getColor(R.color.color_ff232325));
                titleBarView.txt_min.setTextColor(context.getColor(R.color.color_ff232325));
                titleBarView.txt_mao_02.setTextColor(context.getColor(R.color.color_ff232325));
                titleBarView.txt_ss.setTextColor(context.getColor(R.color.color_ff232325));
                titleBarView.txt_hour_online.setTextColor(context.getColor(R.color.color_ff232325));
                titleBarView.txt_mao_01_online.setTextColor(context.getColor(R.color.color_ff232325));
                titleBarView.txt_min_online.setTextColor(context.getColor(R.color.color_ff232325));
                titleBarView.txt_mao_02_online.setTextColor(context.getColor(R.color.color_ff232325));
                titleBarView.txt_ss_online.setTextColor(context.getColor(R.color.color_ff232325));
            } else {//下课（图标是红色 字 深底黑色）
                setTimeVisibility(titleBarView, View.GONE);
                titleBarView.tv_statue.setTextColor(context.getColor(R.color.color_ff232325));
                titleBarView.view_statue.setBackgroundResource(R.drawable.tk_classing_clock_red);
            }
            // The online-count icon and text are styled in both class states, since they do not
            // depend on whether the lesson has started.
            titleBarView.iv_online_number.setImageResource(R.drawable.tk_icon_people_deepcolor);
            titleBarView.tv_online_number.setTextColor(Color.parseColor("#CC303030"));
        } else {//浅底
            if (RoomSession.isClassBegin) {//上课
                setTimeVisibility(titleBarView, View.VISIBLE);
                titleBarView.tv_statue.setVisibility(View.GONE);
                titleBarView.view_statue.setBackgroundResource(R.drawable.tk_classing_clock_grey);
                titleBarView.txt_hour.setTextColor(context.getColor(R.color.color_F2F2F2));
                titleBarView.txt_mao_01.setTextColor(context.getColor(R.color.color_F2F2F2));
                titleBarView.txt_min.setTextColor(context.getColor(R.color.color_F2F2F2));
                titleBarView.txt_mao_02.setTextColor(context.getColor(R.color.color_F2F2F2));
                titleBarView.txt_ss.setTextColor(context.getColor(R.color.color_F2F2F2));
                titleBarView.txt_hour_online.setTextColor(context.getColor(R.color.color_F2F2F2));
                titleBarView.txt_mao_01_online.setTextColor(context.getColor(R.color.color_F2F2F2));
                titleBarView.txt_min_online.setTextColor(context.getColor(R.color.color_F2F2F2));
                titleBarView.txt_mao_02_online.setTextColor(context.getColor(R.color.color_F2F2F2));
                titleBarView.txt_ss_online.setTextColor(context.getColor(R.color.color_F2F2F2));
            } else {//下课（图标是灰色 字白色）
                setTimeVisibility(titleBarView, View.GONE);
                titleBarView.tv_statue.setTextColor(context.getColor(R.color.color_F2F2F2));
                titleBarView.view_statue.setBackgroundResource(R.drawable.tk_unclassing_clock_grey);
            }
            titleBarView.iv_online_number.setImageResource(R.drawable.tk_icon_people_grey);
            titleBarView.tv_online_number.setTextColor(Color.parseColor("#F2F2F2"));
        }
    }
}
