/*
 * Activity that fills its window with a WebView and loads the link of the first AdCallback found
 * among the launching Intent's extras, using its title as the window title. With no such extra, or
 * with a null link, the page stays blank.
 */
package com.webshell;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.share.ui.AdCallback;

/**
 * 网页：显示随 Intent 传来的 AdCallback 的链接。
 */
public class WebViewActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        AdCallback data = findData(getIntent().getExtras());
        if (data != null && data.link != null) {
            setTitle(data.title);
            webView.loadUrl(data.link);
        }
    }

    private static AdCallback findData(Bundle extras) {
        if (extras != null) {
            // Keys are not looked up by name; every extra is checked, and the first AdCallback met
            // wins.
            for (String key : extras.keySet()) {
                Parcelable value = extras.getParcelable(key);
                if (value instanceof AdCallback) {
                    return (AdCallback) value;
                }
            }
        }
        return null;
    }
}
