/*
 * Holds update info and the apk URL, and starts the update check by posting an
 * UpdateProgressTracker through HandlerUtils. showDialogStatic builds a plain dialog from a host
 * layout, with cancelability chosen by flag.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;

import app.asset.crypto.HandlerUtils;
import app.profile.model.Profile;

/**
 * 更新提示：更新信息（标题为更新标记 0/1/2，路径为说明）与安装包地址。
 */
public class UpdateDialogHelper {
    public Profile info;
    public String apkUrl;

    public UpdateDialogHelper(Profile info, String apkUrl) {
        this.info = info;
        this.apkUrl = apkUrl;
    }

    public static Profile client(UpdateDialogHelper helper) {
        return helper.info;
    }

    /** 用宿主应用自带的布局显示提示 */
    public static void showDialogStatic(UpdateDialogHelper helper, Activity activity, int layoutId, Settings2 settings, int flag) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layoutId);
        // Flag 2 blocks dismissal by back press or outside taps; 0 and 1 allow it.
        dialog.setCancelable(flag != 2);
        dialog.show();
    }

    /** 在主线程上检查并显示更新提示；更新信息未就绪时稍后重试 */
    public void show(Activity activity, Settings2 settings) {
        // info != null is evaluated now, when posting, not when the tracker runs.
        HandlerUtils.post(new UpdateProgressTracker(this, info != null, activity, settings));
    }
}
