package com.zentetor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.zentetor.lwxf.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import app.testing.LoopbackServer;

/** The extra keys are hidden strings ("" today): the url, cookies and title extras all travel under "". */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    private static final String AGREEMENT = "https://h.publisher.example/pro/agreement.html?t=59&appname=例无虚发&c=xiaomi";

    private static WebPageActivity open(String url) {
        Intent intent = new Intent();
        if (url != null) {
            intent.putExtra("", url);
        }
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
    }

    @Test
    public void theAgreementLoadsFromTheSettingAndOtherPagesLoadNothing() {
        WebPageActivity page = open(AGREEMENT);
        assertEquals(page.getString(R.string.agreement_page_url), shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.getString(R.string.agreement_page_url).startsWith("https://127.0.0.1:"));

        WebPageActivity other = open("https://example.com/other");
        assertEquals("", shadowOf(other.webView).getLastLoadedUrl());

        assertTrue(open(null).isFinishing());
    }

    @Test
    public void theScriptBridgeSetsTheResults() {
        WebPageActivity page = open(AGREEMENT);
        WebPageActivity.JsBridge bridge = page.new JsBridge();
        ShadowActivity shadow = shadowOf(page);

        bridge.giveReward("5");
        assertEquals(2, shadow.getResultCode());
        assertEquals("5", shadow.getResultIntent().getStringExtra(""));
        bridge.jumpTo("https://example.com/shop");
        assertEquals(3, shadow.getResultCode());
        bridge.goback();
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadsAreSavedUnderFiles() throws Exception {
        try (LoopbackServer server = new LoopbackServer().answer("/files/level.pak", 200, "PAK")) {
            WebPageActivity page = open(AGREEMENT);
            page.new DownloadHandler().startDownload(server.url("/files/level.pak"));
            File saved = new File(page.getFilesDir(), "level.pak");
            for (int i = 0; i < 100 && !saved.exists(); i++) {
                Thread.sleep(20);
            }
            assertEquals("PAK", new String(Files.readAllBytes(saved.toPath())));
        }
    }

    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://127.0.0.1/logo.png");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void onlyAFailedPageShowsTheErrorViewNotAFailedImage() {
        WebPageActivity page = open(AGREEMENT);
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        client.onReceivedError(page.webView, request(false), null);
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        client.onReceivedError(page.webView, request(true), null);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
    }
}
