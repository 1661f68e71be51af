/*
 * Starts in-app web screens. A single instance comes from Singleton.getInstance. open passes a
 * null extra to launchWebView, which hands HandlerUtils.post a task that sends a default
 * AdCallback with link and extra filled in to WebViewActivity. openPage instead puts the URL,
 * title and data1 straight into the intent as extras for WebPageActivity.
 */
package app.share.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.webshell.WebViewActivity;
import com.zentetor.webview.WebPageActivity;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import app.log.internal.core.base.Singleton;
import app.asset.crypto.HandlerUtils;
import app.log.internal.core.util.Logger;

public class ShareLauncher extends Singleton {

    public static ShareLauncher getInstance() {
        return (ShareLauncher) Singleton.getInstance(ShareLauncher.class);
    }

    public void open(final Context context, final String url) {
        launchWebView(context, url,null);
    }

    public void launchWebView(final Context context, final String url, final String extra) {
        // The intent is built and started inside the Runnable given to HandlerUtils.post, not
        // directly in this call.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                // Starting an activity from a Context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, because there is no current task to join.
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AdCallback adCallback = new AdCallback();
                adCallback.link = url;
                adCallback.extra = extra;
                intent.putExtra(XorDecoder.decode(new byte[]{}, 243), adCallback);
                context.startActivity(intent);
            }
        });
    }

    public void openPage(Context context, String url, String title, String data1) {
        // Unlike launchWebView, this path adds no NEW_TASK flag, so it only starts the page from
        // an Activity.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra(StringDecryptor.decrypt(new byte[]{}, 54), url);
            intent.putExtra(XorDecoder.decode(new byte[]{}, 199), title);
            intent.putExtra(XorDecoder.decode(new byte[]{}, 230), data1);
            context.startActivity(intent);
        } else {
            // Without an activity context the page is not opened, only logged
            String info = StringDecryptor.decrypt(new byte[]{}, 165) + url;
            Logger.log(XorDecoder.decode(new byte[]{}, 88), info);
        }
    }
}
