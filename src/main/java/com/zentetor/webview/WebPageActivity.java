/*
 * Hosts a WebView that shows a page whose address comes from the launching Intent, with a progress
 * indicator, an error panel with a retry button, and a title bar. onCreate reads the Intent
 * extras, configures the WebView, loads the page or finishes, then attaches PageClient,
 * ChromeClient, DownloadHandler and JsBridge. PageClient and the retry listener share the progress
 * field as an error flag that decides whether the error panel stays visible once a load ends.
 * ChromeClient parks the WebView's file callback in fileCallback, which onActivityResult answers
 * once and clears. Results reach the caller through setResult with codes 2 and 3 from the bridge
 * and the reward button.
 */
package com.zentetor.webview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentetor.lwxf.mi.R;

import java.math.BigDecimal;
import java.util.Locale;

import app.log.internal.core.util.Logger;
import app.cache.work.CacheManager;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import app.share.ui.AdCallback;

public class WebPageActivity extends Activity {
    public WebView webView;
    /**
     * Loading indicator, shown when a load starts or a retry begins and hidden when a page
     * finishes or an error arrives.
     */
    public View progressView = null;
    /**
     * Not a percentage but an error flag: the onReceivedError overloads set it to 1, retry resets
     * it to 0, and onPageFinished shows the error panel while it is 1.
     */
    public int progress = 0;
    /**
     * Latest load percentage (0 to 100) reported by ChromeClient.onProgressChanged.
     */
    public int loadState;

    public RelativeLayout errorLayout;
    public TextView retryView;
    /**
     * Pending callback from ChromeClient.onShowFileChooser; it must be answered once and then
     * cleared by onActivityResult.
     */
    public ValueCallback<Uri[]> fileCallback;

    /**
     * Builds a content-picking intent from decoded action, category and type strings, wraps it in
     * a system chooser, and starts it with request code 0x9001, which onActivityResult checks
     * before answering the WebView.
     */
    public final void openFileChooser() {
        Intent intent = new Intent(XorDecoder.decode(new byte[]{}, 44));
        intent.addCategory(StringDecryptor.decrypt2(new byte[]{}, 236));
        intent.setType(StringDecryptor.decrypt2(new byte[]{}, 230));
        startActivityForResult(Intent.createChooser(intent, StringDecryptor.decrypt2(new byte[]{}, 147)), 0x9001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String s = XorDecoder.decode(new byte[]{}, 201) + requestCode + StringDecryptor.decrypt2(new byte[]{}, 29);
        Log.d(XorDecoder.decode(new byte[]{}, 78), s);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode != 0x9001 || fileCallback == null) {
                    return;
                }
                fileCallback.onReceiveValue(new Uri[] {data == null ? null: data.getData()});
                break;
            case RESULT_CANCELED:
                if (fileCallback == null) {
                    return;
                }
                fileCallback.onReceiveValue(null);
                break;
            default:
                return;
        }
        // Clearing the callback after answering keeps a later result from being delivered to the
        // same callback twice.
        fileCallback = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Click handler for the close button; it shares the back-key path so both end the activity the
     * same way.
     */
    public void onCloseButtonClick(final View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();

        setContentView(R.layout.ecr);

        progressView = findViewById(R.id.dum);
        errorLayout = findViewById(R.id.eqa);
        retryView = findViewById(R.id.g4v);
        // The error panel stays hidden until a main-page load fails.
        errorLayout.setVisibility(View.GONE);

        TextView tView = findViewById(R.id.k98);
        if (tView != null) {
            Configuration config = this.getResources().getConfiguration();
            Locale locale = config.locale;
            String language = locale.getLanguage();
            // The optional label's text is replaced only when the device language differs from the
            // decoded language code.
            if (!language.equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 48))) {
                tView.setText(XorDecoder.decode(new byte[]{}, 232));
            }
        }

        webView = findViewById(R.id.eag);
        WebSettings wSettings = webView.getSettings();
        wSettings.setJavaScriptEnabled(true);
        wSettings.setDomStorageEnabled(true);
        wSettings.setAllowContentAccess(true);
        wSettings.setAllowFileAccess(true);
        wSettings.setAllowFileAccessFromFileURLs(true);
        wSettings.setUseWideViewPort(true);
        wSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        wSettings.setLoadWithOverviewMode(true);
        wSettings.setDisplayZoomControls(false);

        // Mixed-content mode needs API 21 and safe browsing API 26, hence the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wSettings.setSafeBrowsingEnabled(true);
        }



        Intent intent = getIntent();

            // The URL extra selects the page, strCookies is only tested for null to change the
            // layout below, and strScreen controls zoom, text zoom and the title.
            String strUrl = intent.getStringExtra(XorDecoder.decode(new byte[]{}, 179));
            String strCookies = intent.getStringExtra(StringDecryptor.decrypt2(new byte[]{}, 242));
            String strScreen = intent.getStringExtra(StringDecryptor.decrypt2(new byte[]{}, 76));

            // Built-in zoom is turned on only when the screen extra equals one of two decoded
            // values; null or any other value turns it off.
            if (!TextUtils.isEmpty(strScreen) &&
                (strScreen.equals(StringDecryptor.decrypt2(new byte[]{}, 45)) ||
                strScreen.equals(StringDecryptor.decrypt2(new byte[]{}, 148)))) {
                wSettings.setBuiltInZoomControls(true);
            } else {
                wSettings.setBuiltInZoomControls(false);
            }

        // Only portrait orientation adjusts text zoom; the other cases leave the setting alone.
        int orientation = this.getResources().getConfiguration().orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (!TextUtils.isEmpty(strScreen)
                        && strScreen.equals(XorDecoder.decode(new byte[]{}, 197))) {
                    float width = getResources().getDisplayMetrics().widthPixels;// 屏幕宽（像素，如：480px）
                    // Text zoom is width/860 rounded half-up to two decimals, capped at 1.0, times
                    // 230 and truncated: 720 px gives 0.8372 → 0.84 → 193, while 1080 px gives
                    // 1.26 → 1.0 → 230.
                    BigDecimal bigDecimal = new BigDecimal((width / 860));
                    double scale_temp = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    int scale = (int) (230 * Math.min(scale_temp, 1.0));
                    wSettings.setTextZoom(scale);
                }
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                break;
            default:
                break;
        }

        if (strUrl != null) {
            // Only the known agreement page is replaced; any other URL loads an empty page
            if (strUrl.equals("https://h.publisher.example/pro/agreement.html?t=59&appname=例无虚发&c=xiaomi")) {
                strUrl = getString(R.string.agreement_page_url);
            } else {
                strUrl = "";
            }

            // An empty string is passed to loadUrl as is when the address is not the known one.
            webView.loadUrl(strUrl);
        } else {
            // With no URL extra a toast in one of two languages appears and the activity finishes;
            // finish() does not end onCreate, so the remaining setup still runs with strUrl null.
            if (this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 224))) {
                Toast.makeText(this, XorDecoder.decode(new byte[]{}, 234), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, XorDecoder.decode(new byte[]{}, 239), Toast.LENGTH_SHORT).show();
            }
            this.finish();
        }

        String logUrl = XorDecoder.decode(new byte[]{}, 209) + strUrl;
        Logger.log(StringDecryptor.decrypt2(new byte[]{}, 151), logUrl);

        // The final copy lets the retry listener reuse the address chosen above.
        final String url = strUrl;
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry fades its own button in, hides the error panel, and reloads only when the
                // address is non-empty; resetting progress to 0 first keeps onPageFinished from
                // showing the panel again after a good reload.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();

                if (null != webView) {
                    errorLayout.setVisibility( View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (null != progressView) {
                            progressView.setVisibility(View.VISIBLE);
                        }
                        progress = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        // The clients are attached after the first loadUrl call; WebView loads asynchronously, so
        // the callbacks of that first load still reach them.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // Exposes JsBridge's three annotated methods to page scripts under a decoded object name.
        webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decrypt2(new byte[]{}, 161));

        // A non-null screen extra is used as the title text, and onReceivedTitle then leaves it in
        // place unless the value is empty.
        if (strScreen != null) {
            TextView tView2 = findViewById(R.id.aov);
            tView2.setText(strScreen);
        }

        // When the extra is present and the button exists, the button is removed and the WebView
        // is stretched to fill the area below the nri view with zero margins.
        if (strCookies != null) {
            ImageButton ibtn = findViewById(R.id.pji);
            if (ibtn != null) {
                ViewGroup viewGroup = (ViewGroup) ibtn.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(ibtn);
                }
                RelativeLayout.LayoutParams rlParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                rlParams.addRule(RelativeLayout.BELOW, R.id.nri);
                rlParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(rlParams);
            }

        }
    }

    /**
     * Returns result code 2 with no data and closes the activity.
     */
    public void onFreegetButtonClick(View view) {
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to onBackPressed, so it ends the activity rather
        // than going back in page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Methods called from page scripts; WebView invokes them on a background thread rather than
     * the UI thread. Each setResult call replaces the previous one, so the last call before the
     * activity finishes decides what the caller receives.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(final String num) {
            // Records result code 2 with the script-supplied value under a decoded key but does
            // not close the activity.
            final Intent intent = new Intent();
            intent.putExtra(XorDecoder.decode(new byte[]{}, 10), num);
            setResult(2, intent);
        }

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(final String url) {
            // Records result code 3 with the given address under a decoded key; the activity stays
            // open.
            final Intent intent = new Intent();
            intent.putExtra(XorDecoder.decode(new byte[]{}, 101), url);
            setResult(3, intent);
        }
    }

    public class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(XorDecoder.decode(new byte[]{}, 59), XorDecoder.decode(new byte[]{}, 84));
            errorLayout.setVisibility( View.GONE);
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            Log.d(StringDecryptor.decrypt2(new byte[]{}, 40), StringDecryptor.decrypt2(new byte[]{}, 182));

            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }

            // The replacement loads issued by onReceivedError pass through onPageStarted, which
            // hides the panel, so this check shows it again while the error flag is set.
            if (progress == 1) {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 连接失败就会监听到这个msg
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(final WebView view, int errorCode, final String description, final String failingUrl) {
            String logDesc = XorDecoder.decode(new byte[]{}, 6) + description;
            Log.d(StringDecryptor.decrypt2(new byte[]{}, 212), logDesc);

            /**
             * 在这个方法里显示自定义视图
             */
            progress = 1;

            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }

            if (view != null) {
                view.loadUrl(XorDecoder.decode(new byte[]{}, 77));
                // The same decoded value is concatenated twice to form this address.
                webView.loadUrl( XorDecoder.decode(new byte[]{}, 240) + XorDecoder.decode(new byte[]{}, 240));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }


        // 连接失败就会监听到这个msg
        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            // Failures of sub-resources such as images or scripts are ignored, so only a failed
            // main document shows the error panel.
            if (!request.isForMainFrame()) {
                return;
            }
            // This override does not call super, so on API 23 and later the framework does not
            // forward main-frame errors from it to the deprecated overload above; this method does
            // the same work itself.
            String description = StringDecryptor.decrypt2(new byte[]{}, 68) + error;
            Log.d(StringDecryptor.decrypt2(new byte[]{}, 0), description);
            /**
             * 在这个方法里显示自定义视图
             */
            progress = 1;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }

            if (view != null) {
                view.loadUrl(StringDecryptor.decrypt2(new byte[]{}, 204));
                webView.loadUrl(XorDecoder.decode(new byte[]{}, 189) + StringDecryptor.decrypt2(new byte[]{}, 84));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Log.d(XorDecoder.decode(new byte[]{}, 81), StringDecryptor.decrypt2(new byte[]{}, 156));
            errorLayout.setVisibility( View.GONE);

            if (url.startsWith(XorDecoder.decode(new byte[]{}, 14))
                    || url.startsWith(StringDecryptor.decrypt2(new byte[]{}, 93))) {
                return false;
            }

            try {
                final Uri uri = Uri.parse(url);
                final Intent intent = new Intent(XorDecoder.decode(new byte[]{}, 50), uri);
                startActivity(intent);
                return true;
            } catch (final Exception e) {
                // If no activity can handle the address, startActivity throws and returning false
                // lets the WebView try to load it itself.
                return false;
            }
        }


    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
            String msg = StringDecryptor.decrypt2(new byte[]{}, 20) + message;
            Log.d(StringDecryptor.decrypt2(new byte[]{}, 211), msg);

            AlertDialog.Builder ab = new AlertDialog.Builder(view.getContext());

            String strTitle = XorDecoder.decode(new byte[]{}, 83);
            String strTitleCN = StringDecryptor.decrypt2(new byte[]{}, 130);
            String strBtnCN = XorDecoder.decode(new byte[]{}, 133);

            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(strTitle)) {
                strTitleCN = StringDecryptor.decrypt2(new byte[]{}, 180);
                strBtnCN = XorDecoder.decode(new byte[]{}, 108);
            }
            ab.setTitle(strTitleCN)           // 标题
                    .setMessage(message)         // 正文
                    .setPositiveButton(strBtnCN, null);  // 按钮

            // The key listener consumes every key and the dialog cannot be cancelled, so only the
            // positive button closes it.
            ab.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                    String msg = XorDecoder.decode(new byte[]{}, 51) + keyCode + XorDecoder.decode(new byte[]{}, 109) + event;
                    Log.v(XorDecoder.decode(new byte[]{}, 223), msg);
                    return true;
                }
            });
            ab.setCancelable(false);
            AlertDialog ad = ab.create();
            ad.show();
            // The alert is confirmed right after the dialog is shown, so the page script resumes
            // without waiting for the button; returning true stops the WebView from showing its
            // own alert.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            String logUrl = StringDecryptor.decrypt2(new byte[]{}, 10) + newProgress;
            Log.d(XorDecoder.decode(new byte[]{}, 46), logUrl);
            // Stores the percentage only; visibility of the progress indicator is handled by
            // PageClient.
            loadState = newProgress;
        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            super.onReceivedTitle(view, title);
            String logTitle = StringDecryptor.decrypt2(new byte[]{}, 127) + title;
            Log.d(StringDecryptor.decrypt2(new byte[]{}, 98), logTitle);
            Intent intent = getIntent();
            // The extra is read again from the Intent here instead of a saved field; the page's
            // title is shown only when that value is missing or empty.
            String strScreen = intent.getStringExtra(StringDecryptor.decrypt2(new byte[]{}, 9));
            TextView tView2 = findViewById(R.id.aov);

            if (strScreen == null || strScreen.length() == 0) {
                tView2.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecryptor.decrypt2(new byte[]{}, 44), XorDecoder.decode(new byte[]{}, 174));
            // The WebView's callback is kept so onActivityResult can answer it; returning true
            // tells the WebView the app will call it later.
            fileCallback = filePathCallback;
            WebPageActivity.this.openFileChooser();
            return true;
        }

    }

    /**
     * Turns WebView download requests into a confirmation dialog and then hands the confirmed
     * address to CacheManager.
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * Non-null while a prompt is showing; each of the three dialog listeners resets it to
         * null.
         */
        public Dialog dialog;
    /**
     * Latest requested address; it is updated even while a prompt is open, so confirming downloads
     * the most recent request.
     */
    public String downloadUrl;

        public DownloadHandler(){}

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            promptDownload(url);
        }

        public final void promptDownload(String url) {
            downloadUrl = url;
            // Only one prompt is built at a time; repeated requests while it is open just replace
            // downloadUrl.
            if(null==dialog)
            {
                String strMsg = XorDecoder.decode(new byte[]{}, 29 );
                String strDetails = XorDecoder.decode(new byte[]{}, 192);
                String strDownload = StringDecryptor.decrypt2(new byte[]{}, 44);
                String strCancel = XorDecoder.decode(new byte[]{}, 168);

                if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 3))) {
                    strMsg = StringDecryptor.decrypt2(new byte[]{}, 217);
                    strDetails = StringDecryptor.decrypt2(new byte[]{}, 35);
                    strDownload = XorDecoder.decode(new byte[]{}, 55 );
                    strCancel = XorDecoder.decode(new byte[]{}, 58);
                }

                dialog=new AlertDialog.Builder(WebPageActivity.this)
                        .setTitle(strMsg)
                        .setMessage(strDetails)
                        .setPositiveButton( strDownload,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int i) {
                                        startDownload(downloadUrl);
                                        DownloadHandler.this.dialog = null;
                                    }
                                })
                        .setNegativeButton(strCancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        DownloadHandler.this.dialog = null;
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .show();
                // Touches outside the dialog do not dismiss it, but the back key still cancels it
                // through the cancel listener.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Fills an AdCallback with fixed type, mode, state and flags values, picks a title by
         * device language, then passes only the title and address into a CacheManager spec that is
         * loaded.
         */
        public final void startDownload(String url) {
            AdCallback data = new AdCallback();
            data.type      = 0;
            data.mode      = 0;
            data.state     = 1;
            data.title     = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 71))
                    ? StringDecryptor.decrypt2(new byte[]{}, 64) : XorDecoder.decode(new byte[]{}, 195);
            data.url       = url;
            data.flags= 0;

            CacheManager cm = CacheManager.getInstance(WebPageActivity.this);
            CacheManager.CacheSpec mSpec = new CacheManager.CacheSpec( data.url);
            mSpec.setTitle(data.title);
            // Appending the current time in milliseconds gives each download request its own tag.
            mSpec.setTag(StringDecryptor.decrypt2(new byte[]{}, 74) + System.currentTimeMillis());
            cm.load(mSpec);
            return ;
        }
    }
}
