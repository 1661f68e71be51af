/*
 * Decides whether to show an update dialog and builds it. When ready is false, run only schedules
 * an UpdateRunnable wrapping this tracker to run after 2000 ms. When ready is true, it parses a
 * numeric flag from the helper client's title. A zero flag only sets the AppConfig flag. A nonzero
 * flag either hands off to UpdateDialogHelper.showDialogStatic, when a looked-up layout resource
 * exists, or inflates a fallback layout. The fallback fills the layout from the client and
 * settings, wires button listeners for flag values 1 or 2, sends a tracking event and shows the
 * dialog.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtelin.Tracker;
import com.zentetor.lwxf.mi.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.asset.crypto.CacheStore;
import app.asset.crypto.DpUtils;
import app.asset.crypto.HandlerUtils;
import app.config.remote2.AppConfig;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class UpdateProgressTracker implements Runnable {
    public final UpdateDialogHelper helper;
    /**
     * Chooses between building the dialog now and rescheduling a later attempt.
     */
    public final boolean ready;
    public final Activity activity;
    public final Settings2 settings;

    public UpdateProgressTracker(UpdateDialogHelper helper, boolean ready, Activity activity, Settings2 settings) {
        this.helper = helper;
        this.ready = ready;
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void run() {
        if (ready) {
            if (UpdateDialogHelper.client(helper) != null && UpdateDialogHelper.client(helper).getTitle() != null) {
                // Integer.parseInt throws NumberFormatException for a non-numeric title, and
                // nothing here catches it, so it leaves run.
                int updateFlag = Integer.parseInt(UpdateDialogHelper.client(helper).getTitle());
                if (updateFlag != 0) {
                    Resources r = activity.getResources();
                    final String PACKAGE_NAME = activity.getPackageName();
                    // getIdentifier returns 0 when no matching resource exists, which is why the
                    // check below is resId > 0 rather than a null test.
                    int resId = r.getIdentifier(XorDecoder.decode(new byte[]{},138), XorDecoder.decode(new byte[]{},157), PACKAGE_NAME);
                    if (resId > 0) {
                        UpdateDialogHelper.showDialogStatic(helper, activity, resId, settings, updateFlag);
                    } else {
                        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.gur, null);
                        ImageView iv_logo = view.findViewById(R.id.a5w);
                        TextView tv_tittle = view.findViewById(R.id.tv_tittle);
                        TextView tv_desc = view.findViewById(R.id.tv_desc);

                        TextView tv_left_btn = view.findViewById(R.id.tv_left_btn);
                        TextView tv_right_btn = view.findViewById(R.id.tv_right_btn);
                        ProgressBar tv_bar = view.findViewById(R.id.tv_bar);
                        // The dialog has no title and cannot be cancelled by back or outside
                        // touch, so it closes only through code such as the button listeners that
                        // receive it.
                        Dialog dialog = new Dialog(activity, R.style.xfo);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
                        dialog.setCancelable(false); // 不可取消
                        // Starts at 300 dp in pixels and only shrinks if that exceeds the screen
                        // width. For example, at density 3 it is 900 px; on a 720 px wide screen
                        // that becomes 720 * 9 / 10 = 648 px.
                        int dialogWidth = DpUtils.DimensionUtils.dpToPx(activity, 300.0F);
                        if (dialog.getWindow() != null) {
                            DisplayMetrics dm = new DisplayMetrics();
                            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int screenWidth = dm.widthPixels;
                            if (dialogWidth > screenWidth)
                                dialogWidth = screenWidth * 9 / 10;
                        }
                        // These params carry the computed width into setContentView, with the
                        // height following the content.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER;
                        dialog.setContentView(view, lp);

                        Drawable logoDrawable = activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo());
                        iv_logo.setImageDrawable(logoDrawable);
                        tv_tittle.setText(StringDecryptor.decrypt2(new byte[]{},184));

                        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());// 滚动
                        // The description text comes from the client's path value and can scroll
                        // because of the movement method set above.
                        tv_desc.setText(UpdateDialogHelper.client(helper).getPath());
                        View.OnClickListener exitListener = null;

                        // Flags 1 and 2 share the same preparation. They look up a cached path
                        // keyed by the settings alias, defaulting to an empty string. If the path
                        // exists on disk, settings become active, the bar shows 100 and the path
                        // is stored as the left button's tag for its listener. Otherwise settings
                        // become inactive and the label depends on isEnabled.
                        if (updateFlag == 1) {
                            String appDir = settings.getAlias();
                            String path = CacheStore.getOrDefault(StringDecryptor.decrypt2(new byte[]{},70), appDir, "");
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                settings.setActive(true);
                                tv_left_btn.setText(XorDecoder.decode(new byte[]{},151));
                                tv_left_btn.setTag(path);
                                tv_bar.setProgress(100);
                            } else {
                                if (settings.isEnabled()) {
                                    settings.setActive(false);
                                    tv_left_btn.setText(XorDecoder.decode(new byte[]{},148));
                                } else {
                                    settings.setActive(false);
                                    tv_left_btn.setText(StringDecryptor.decrypt2(new byte[]{},167));
                                }
                            }

                            //点击事件
                            tv_left_btn.setOnClickListener(new UpdateConfirmClickListener(this,tv_left_btn, tv_tittle, tv_bar, updateFlag));
                            tv_right_btn.setText(XorDecoder.decode(new byte[]{},189));
                            exitListener = new UpdateExitClickListener(this,updateFlag, dialog);

                        } else if (updateFlag == 2) {
                            String appDir = settings.getAlias();
                            String path = CacheStore.getOrDefault(StringDecryptor.decrypt2(new byte[]{},206), appDir, "");
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                tv_bar.setProgress(100);
                                tv_left_btn.setText(StringDecryptor.decrypt2(new byte[]{},199));
                                settings.setActive(true);
                                tv_left_btn.setTag(path);
                            } else {
                                if (settings.isEnabled()) {
                                    tv_left_btn.setText(StringDecryptor.decrypt2(new byte[]{},232));
                                    settings.setActive(false);
                                } else {
                                    tv_left_btn.setText(StringDecryptor.decrypt2(new byte[]{},213));
                                    settings.setActive(false);
                                }
                            }

                            //点击事件
                            tv_left_btn.setOnClickListener(new UpdateActionClickListener(this,dialog, tv_left_btn, tv_bar, updateFlag));
                            tv_right_btn.setText(XorDecoder.decode(new byte[]{},36));
                            exitListener = new UpdateStatsClickListener(this,updateFlag, dialog);

                        } else {
                            // Any other nonzero flag leaves here, so the built dialog is never
                            // shown, no event is sent and the AppConfig flag is not set.
                            return;
                        }
                        tv_right_btn.setOnClickListener(exitListener);

                        //统计
                        Map<String,Object> params = new HashMap<>();
                        // The only event parameter is the flag value, keyed by a decrypted name.
                        params.put(StringDecryptor.decrypt2(new byte[]{},38), updateFlag);
                        Tracker.sendEventWithParams(XorDecoder.decode(new byte[]{},75), params);
                        dialog.show();
                        // The listener is attached after show, and it sets the same AppConfig flag
                        // as the zero-flag branch once the dialog is dismissed.
                        dialog.setOnDismissListener(dialogInterface -> AppConfig.getInstance().setFlag(true));
                    }
                } else {
                    AppConfig.getInstance().setFlag(true);
                }
            }

        } else {
            // Retries the whole check after two seconds through a new UpdateRunnable built around
            // this tracker.
            HandlerUtils.postDelayed(new UpdateRunnable(this),2000L);
        }
    }
}
