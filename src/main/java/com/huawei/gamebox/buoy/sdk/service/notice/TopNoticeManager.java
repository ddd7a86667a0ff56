/*
 * Runs the startup request and turns its reply into stored settings and an optional banner at the
 * top of the activity. startup sends the request on a StoreTask with this object as callback.
 * notifyResult saves ids, tabs, the decrypted white list and the notice map, then branches on
 * showType. Both banners, async-login and title, follow the same steps: inflate a layout, add it
 * 60 dp high over the content, crop the screen strip under it, and blur that strip on the next
 * pre-draw before a callback animates it in. AppConfig.noticeMap must be set before
 * showTitleNotice reads it.
 */
package com.huawei.gamebox.buoy.sdk.service.notice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.gamebox.buoy.sdk.core.util.AppConfig;
import com.huawei.gamebox.buoy.sdk.core.util.ResourceUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.net.bean.NoticeUserValidReq;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.inter.IStoreCallBack;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreTask;
import com.huawei.gamebox.buoy.sdk.service.BuoySharedInfo;
import com.huawei.gamebox.buoy.sdk.service.LoginHandler;
import com.huawei.gamebox.buoy.sdk.service.RequestSigner;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.widget.MarqeeTextView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 顶部通知栏管理类
 *
 */
public final class TopNoticeManager implements IStoreCallBack {
    private static TopNoticeManager instance;

    /**
     * Created on first call and reused afterwards.
     */
    public static TopNoticeManager getInstance() {
        if (instance == null) {
            instance = new TopNoticeManager();
        }
        return instance;
    }

    /**
     * 显示异步登录通知
     * 
     * @param userInfo 数据格式：{"userName":"xxx"}
     */
    public static void showAsyncLoginNotice(Activity activity, String userInfo) {
        // Each bad input returns without showing anything: empty userInfo, a missing or finishing
        // activity, JSON that fails to parse or lacks userName, or an empty name.
        if (StringUtil.isNull(userInfo)) {
            DebugConfig.e("BuoySDK_TopNotice", "userInfo is null");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        String userName = "";
        try {
            userName = new JSONObject(userInfo).getString("userName");
        } catch (Exception e) {
            DebugConfig.e("BuoySDK_TopNotice", "Fail to parse userInfo:" + e.toString());
            return;
        }

        if (StringUtil.isNull(userName)) {
            DebugConfig.e("BuoySDK_TopNotice", "userName is null");
            return;
        }

        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // 初始化异步登录提示样式
            int noticeId = ResourceUtil.getLayoutId(activity, "buoy_top_async_login");
            View topNoticeView = inflater.inflate(noticeId, null);
            int noticeBgId = ResourceUtil.getViewId(activity, "top_notice_bg");
            View topNoticeBg = topNoticeView.findViewById(noticeBgId);
            int noticeTextId = ResourceUtil.getViewId(activity, "top_notice_text");
            TextView noticeTextView = (TextView) topNoticeView.findViewById(noticeTextId);

            // 文字信息填写
            int noticeStringId = ResourceUtil.getStringId(activity, "buoy_async_login_notice");
            // The user name fills the format argument of the string resource, so
            // {"userName":"abc"} puts "abc" into the text.
            String notice = activity.getString(noticeStringId, userName);
            noticeTextView.setText(notice);

            // 通知栏宽度铺满，高度为60dp
            int noticeHeight = ImageLoader.getNoticeHeightPx(activity);
            // Adding the view attaches it to the window, so the pre-draw listener set below fires
            // when it is first drawn.
            activity.addContentView(
                    topNoticeView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, noticeHeight));

            // 获取背景图
            Bitmap blurredBitmap = captureBackground(activity);
            // 添加模糊效果，添加内容显示效果
            ImageLoader.showBlurredBackground(blurredBitmap, topNoticeBg, activity, topNoticeView,
                    new ShowBlurCallback());

        } catch (Exception e) {
            // Errors while building the banner are logged rather than thrown.
            DebugConfig.e("BuoySDK_TopNotice", "showAsyncLoginNotice exception:", e);
        }
    }

    /**
     * Crops a full-width strip, as tall as the notice, starting just below the status bar and any
     * action bar. For example, a visible frame top of 72 px, no action bar and density 3.0 give
     * rows 72 to 251 of the decor view's drawing cache.
     */
    private static Bitmap captureBackground(Activity activity) {
        // 截取通知栏所在区域的屏幕图像作为背景图
        View decorView = activity.getWindow().getDecorView();
        decorView.buildDrawingCache();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int titleBarHeight = activity.getActionBar() != null ? activity.getActionBar().getHeight()
                : 0;
        int topY = statusBarHeight + titleBarHeight;
        int fullWidth = display.getWidth();
        decorView.setDrawingCacheEnabled(true);
        Bitmap bitmap = decorView.getDrawingCache();
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmap, 0, topY, fullWidth,
                ImageLoader.getNoticeHeightPx(activity));
        // The drawing cache is released after the crop.
        decorView.destroyDrawingCache();
        return blurredBitmap;
    }

    public final void startup(Activity context) {
        DebugConfig.d("BuoySDK_TopNotice", "startupExecute context:" + context);
        StartupRequest request = StartupRequest.newInstance(context);
        // The reply is handed to this object as the IStoreCallBack.
        new StoreTask(request, this, context).execute(request);
    }

    /**
     * 获取startup执行结果
     */
    @Override
    public final void notifyResult(StoreRequestBean req, StoreResponseBean resp, Context context) {
        try {
            if (resp instanceof StartupResponse) {
                StartupResponse response = (StartupResponse) resp;
                // A failed reply or one with no tabs changes nothing and shows no notice.
                if (response.rtnCode_ != 0 || response.tabInfo_ == null
                        || response.tabInfo_.size() == 0) {
                    return;
                }

                // 保存 hcrId、签名及反馈地址
                BuoySharedInfo shared = BuoySharedInfo.getInstance(context);
                // buildDomainUrls below reads its AES key from this same BuoySharedInfo.
                shared.setHcrId(response.hcrId_);
                shared.setSign(response.sign_);
                shared.setFansHttpsUrl(response.fansHttpsUrl_); // 反馈地址写入缓存
                AppConfig.tabInfos = response.tabInfo_;

                // 解密服务器地址
                // Domains that fail to decrypt are left out of the white list.
                AppConfig.whiteList = RequestSigner.buildDomainUrls(response.urlList_, context);

                // 通知配置为空时默认不显示通知
                if (response.noticeMap_ == null) {
                    // A reply without a notice map is treated as one that turns notices off, so
                    // the lookups below never meet a null map.
                    response.noticeMap_ = new HashMap<String, String>();
                    response.noticeMap_.put("isShowNotice", "0");
                }
                LoginHandler.setNoticeMap(response.noticeMap_);
                DebugConfig.d("BuoySDK_TopNotice", "noticeMap isShowNotice:" + response.noticeMap_.get("isShowNotice")
                        + ", isNeedUser:" + response.noticeMap_.get("isNeedUser")
                        + ", noticeTitle:" + response.noticeMap_.get("noticeTitle"));
                // The map is set in memory through LoginHandler and also saved with the context.
                LoginHandler.saveNoticeMap(context, response.noticeMap_);
                
                // 按 showType 决定显示方式
                AppConfig.noticeMap = response.noticeMap_;
                // showType "1" first checks the user with a second request, and "2" shows the
                // title notice at once; any other type shows none. Type and title come from the
                // reply's notice map.
                if ("1".equals(AppConfig.noticeMap.get("showType"))) {
                    NoticeUserValidReq resReq = NoticeUserValidReq.newInstance(context);
                    // The user check runs as a separate StoreTask whose reply goes to a
                    // UserValidCallback holding this manager and the context.
                    new StoreTask(resReq, new UserValidCallback(this, context), context, 2).execute(resReq);
                    // 显示自定义通知
                } else if ("2".equals(AppConfig.noticeMap.get("showType"))) {
                    showTitleNotice(context);
                }
            }
        } catch (Exception e) {
            DebugConfig.e("BuoySDK_TopNotice", e.toString());
        }
    }

    /**
     * 显示自定义通知
     */
    static void showTitleNotice(Context context) {
        // The notice is shown only on an Activity that is not finishing, and only when the
        // notice map in AppConfig holds a non-empty noticeTitle.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.noticeMap.get("noticeTitle"))) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // 初始化通知栏样式
        int layoutId = ResourceUtil.getLayoutId(activity, "buoy_top_notice_title");
        // Unlike showAsyncLoginNotice, nothing here is wrapped in a try, so errors reach the
        // caller; when called from notifyResult they are caught and logged there.
        View topNoticeView = inflater.inflate(layoutId, null);
        int noticeBgId = ResourceUtil.getViewId(context, "top_notice_bg");
        View topNoticeBg = topNoticeView.findViewById(noticeBgId);
        
        int layoutViewId = ResourceUtil.getViewId(context, "top_notice_layout");
        View topNoticeLayout = topNoticeView.findViewById(layoutViewId);
        // Taps on the inner layout go to NoticeClickListener with the whole notice view.
        topNoticeLayout.setOnClickListener(new NoticeClickListener(context, topNoticeView));

        int orientation = activity.getResources().getConfiguration().orientation;
        int widthScale;
        // 竖屏
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            widthScale = 3;
            // 横屏
        } else {
            widthScale = 6;
        }
        int textViewId = ResourceUtil.getViewId(context, "top_notice_text");
        MarqeeTextView noticeTextView = (MarqeeTextView) topNoticeView.findViewById(textViewId);
        noticeTextView.setData(AppConfig.noticeMap.get("noticeTitle"), widthScale, 2,
                new MarqueeCallback(activity, topNoticeView));

        // 通知栏宽度铺满，高度为60dp
        int noticeHeight = ImageLoader.getNoticeHeightPx(activity);
        activity.addContentView(
                topNoticeView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, noticeHeight));

        // 获取背景图
        Bitmap blurredBitmap = captureBackground(activity);
        // 添加模糊效果，添加内容显示效果
        ImageLoader.showBlurredBackground(blurredBitmap, topNoticeBg, activity, topNoticeView,
                new TitleBlurCallback());
    }

    /**
     * Nothing happens before the result is posted; all handling is in notifyResult.
     */
    @Override
    public final void prePostResult(StoreRequestBean req, StoreResponseBean resp, Context context) {
    }
}
