/*
 * Caps amounts against a running total that depends on a stored tier, and shows a modal notice
 * when an amount is refused. init opens the SharedPreferences store and loads the total, and
 * handleRecord adds accepted amounts to it. tryConsume decides whether a new amount must be
 * blocked, calling showDialog when it is. The in-memory count is shared by all methods and can be
 * replaced by the value from ComponentRegistry.fileReader whenever that reader is present.
 * resetIfMonthChanged zeroes the total when the calendar month differs from a stored timestamp.
 */
package app.sdk.payment.common;

import app.device.info.model.LegacyRecord;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.remoteconfig.RemoteConfig;
import com.zentetor.lwxf.mi.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.log.internal.core.util.Logger;
import app.asset.crypto.PrefStore;
import app.asset.crypto.HandlerUtils;
import app.asset.crypto.AdRegistry;
import app.cache.registry.ComponentRegistry;
import app.sdk.core.base.common.data.Cursor2;
import app.config.remote2.AppConfig;
import app.net.stats.report.AdSdkManager;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class ApiResponse {
    /**
     * Running total, in the same units as the amounts passed to tryConsume and addCount; the limit
     * checks compare it with 20000 and 40000.
     */
    public int count = 0;
    /**
     * -1 means the tier has not been loaded yet; tryConsume reads it from PrefStore once and keeps
     * it for later calls.
     */
    public int tier = -1;

    public int readCount() {
        return prefs.getInt(XorDecoder.decode(new byte[]{}, 220), 0);
    }

    /**
     * Returns true when the amount is refused and a dialog is shown, and false when it may go
     * ahead. The checks run only when the remote value is present and differs from the decoded
     * string, or when AppConfig settings are enabled, because && binds tighter than ||.
     */
    public boolean tryConsume(int amount) {
        // Never set to true, so each path that does not block returns false.
        boolean widget = false;
        String switcher_string = RemoteConfig.getConfigValue(XorDecoder.decode(new byte[]{}, 97));
        if (switcher_string != null && !switcher_string.equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 229)) || AppConfig.getSettings().isEnabled()) {
            try {
                // A present reader overrides the locally loaded total; any error from it is
                // ignored and the previous count stays.
                Cursor2 entry = ComponentRegistry.fileReader;
                if (entry != null) {
                    this.count = entry.getValue();
                }
            } catch (Throwable e) {
            }

            if (this.tier == -1) {
                String key, defValue;
                // The key and default used for the tier depend on whether a separate PrefStore
                // entry is empty; a non-numeric stored value makes parseInt throw out of this
                // method.
                if (TextUtils.isEmpty(PrefStore.getString(XorDecoder.decode(new byte[]{}, 34), ""))) {
                    key = StringDecryptor.decrypt2(new byte[]{}, 221);
                    defValue = XorDecoder.decode(new byte[]{}, 2);
                } else {
                    key = XorDecoder.decode(new byte[]{}, 42);
                    defValue = StringDecryptor.decrypt2(new byte[]{}, 156);
                }
                this.tier = Integer.parseInt(PrefStore.getString(key, defValue));
            }

            String warning = StringDecryptor.decrypt2(new byte[]{}, 129) + this.count + StringDecryptor.decrypt2(new byte[]{}, 20) + this.tier;
            Logger.log(StringDecryptor.decrypt2(new byte[]{}, 97), warning);

            String message;
            // Tier bands: negative and 0 to 7 always block, 8 to 15 allow up to 5000 per call and
            // 20000 in total, 16 and 17 allow 10000 and 40000, and 18 or more never block.
            if (this.tier >= 0) {
                if (this.tier < 8) {
                    message = StringDecryptor.decrypt2(new byte[]{}, 202);
                } else {
                    if (this.tier < 16) {
                        // Blocked when the single amount or the running total goes over this tier's limits
                        if (amount > 5000 || this.count + amount > 20000) {
                            // Example: count 18000, amount 3000 at tier 10 gives 21000 > 20000, so
                            // remaining is 2000, shown divided by 100 as 20. A count above the cap
                            // would make remaining negative, hence the clamp to zero.
                            int remaining = 20000 - this.count;
                            if (remaining < 0) {
                                remaining = 0;
                            }
                            message = StringDecryptor.decrypt2(new byte[]{}, 8) + new DecimalFormat(XorDecoder.decode(new byte[]{}, 243)).format(((float) remaining) / 100.0f) + XorDecoder.decode(new byte[]{}, 228);
                            showDialog(message);
                            return true;
                        }
                        return widget;
                    } else {
                        if (this.tier >= 18) {
                            return widget;
                        }
                        if (amount > 10000 || this.count + amount > 40000) {
                            int remaining = 40000 - this.count;
                            if (remaining < 0) {
                                remaining = 0;
                            }
                            message = XorDecoder.decode(new byte[]{}, 224) + new DecimalFormat(StringDecryptor.decrypt2(new byte[]{}, 6)).format(((float) remaining) / 100.0f) + StringDecryptor.decrypt2(new byte[]{}, 187);
                            showDialog(message);
                            return true;
                        }
                        return widget;
                    }
                }
            } else {
                message = XorDecoder.decode(new byte[]{}, 83);
            }
            showDialog(message);
            return true;
        }
        return widget;
    }

    public SharedPreferences prefs = null;

    /**
     * Must run before any other method that touches prefs, since the field starts null.
     */
    public void init(String str) {
        this.prefs = AdSdkManager.getInstance().getApplication().getApplicationContext().getSharedPreferences(str, 0);
        this.count = this.prefs.getInt(XorDecoder.decode(new byte[]{}, 65), 0);
        resetIfMonthChanged();
    }

    public void addCount(int amount) {
        this.count += amount;
        // The first write stores the new in-memory total; the second adds the amount to whatever
        // readCount currently returns.
        this.prefs.edit().putInt(StringDecryptor.decrypt2(new byte[]{}, 86), getCount()).apply();
        this.prefs.edit().putInt(XorDecoder.decode(new byte[]{}, 179), readCount() + amount).apply();
    }

    public int getCount() {
        return this.count;
    }

    public void resetIfMonthChanged() {
        Calendar lastAccountClear = Calendar.getInstance();
        long now = System.currentTimeMillis();
        lastAccountClear.setTimeInMillis(now);
        // Field 2 is Calendar.MONTH; a missing stored timestamp defaults to now, so the first call
        // never resets.
        int nowMonth = lastAccountClear.get(2);
        lastAccountClear.setTimeInMillis(this.prefs.getLong(StringDecryptor.decrypt2(new byte[]{}, 207), now));
        if (nowMonth != lastAccountClear.get(2)) {
            this.prefs.edit().putInt(XorDecoder.decode(new byte[]{}, 18), 0).apply();
            this.count = 0;
        }
    }

    public final void showDialog(final String tips) {
        // Dialog construction is posted to the main thread, so callers on any thread can request
        // it.
        HandlerUtils.runOnMainThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(AdSdkManager.getInstance().getContext(), R.style.jcn);
                // Back dismisses the dialog but touches outside it do not; the OK button cancels
                // it too.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);
                }
                LinearLayout mDialogView = (LinearLayout) LayoutInflater.from(AdSdkManager.getInstance().getContext()).inflate(R.layout.u67, null);
                TextView contentView = (TextView) mDialogView.findViewById(R.id.tv_content);
                ((TextView) mDialogView.findViewById(R.id.tv_OK)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                contentView.setText(tips);
                // Width is four fifths of the screen, for example 864 pixels on a 1080-pixel-wide
                // screen.
                dialog.setContentView(mDialogView, new LinearLayout.LayoutParams((AdRegistry.getScreenSize(AdSdkManager.getInstance().getContext()).getWidth() * 4) / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                dialog.show();
            }
        });
    }

    /**
     * Only status 0 records count: their mask is added as the amount, and the time is stored under
     * a key.
     */
    public void handleRecord(LegacyRecord record) {
        resetIfMonthChanged();
        if (record.getStatus() == 0) {
            addCount(record.getMask());
            this.prefs.edit().putLong(StringDecryptor.decrypt2(new byte[]{}, 45), System.currentTimeMillis()).apply();
            try {
                Cursor2 entry = ComponentRegistry.fileReader;
                if (entry != null) {
                    // When the reader exists its value becomes the new count, replacing the total
                    // that addCount just produced.
                    entry.setValue(record.getMask());
                    this.count = ComponentRegistry.fileReader.getValue();
                }
            } catch (Throwable th) {
            }
        }
    }
}
