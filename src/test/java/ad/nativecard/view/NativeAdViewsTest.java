/*
 * Robolectric tests for the native ad views that Call builds: the feed card, the media overlay,
 * the full-screen view, the banner block and the template view. Each test wraps an AdData in a
 * NativeAd with fixed text and logo. It then drives initViews, applyLayoutParams,
 * setImageViewParams and bindView against a RecordingHost. Finally it checks layout numbers, the
 * views given to the host and the ad's state, which moves from shown to closed or failed. The feed
 * tests run end to end through Call, with a local HTTP server answering the image request.
 */
package ad.nativecard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zentetor.lwxf.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.manager.AdData;
import app.ads.mediation.Call;
import app.ads.nativead.BaseAdView;
import app.asset.crypto.DpUtils.DimensionUtils;
import app.core.ad.overlay.NativeAd;
import app.testing.LoopbackServer;
import app.testing.RecordingHost;

/** The native ad views. Their hidden literals are "" today; each test notes where one stops a view. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    private Activity activity;
    private RecordingHost host;
    /**
     * The views the host has received, in order, so a test can check what a show hosted and at
     * which index.
     */
    private List<View> hosted;

    @Before
    public void setUp() {
        ShadowLog.setLoggable("", Log.ASSERT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new RecordingHost(activity);
        hosted = host.hosted;
    }

    /**
     * Arguments must come in key and value pairs, e.g. ad("layoutType", "4") gives the id key set
     * to 9 plus layoutType 4. An odd count makes the loop read past the array's end and throw.
     */
    private static AdData ad(String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_ID, "9");
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return new AdData(params);
    }

    /**
     * Sets title, body, call to action and a 20 by 10 logo, so any view that reads them finds them
     * present.
     */
    private NativeAd content(AdData data) {
        NativeAd nativeAd = new NativeAd(activity, data);
        nativeAd.setTitle("Title");
        nativeAd.setDescription("Body");
        nativeAd.setCta("Open");
        nativeAd.setLogo(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        return nativeAd;
    }

    /**
     * A 300 by 200 image, whose 300 / 200 = 1.5 ratio is what the ratio assertions below expect.
     */
    private static Bitmap image() {
        return Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    }

    /** Call.onRendered shows a loaded feed ad as a card, fetches its image and registers it with the SDK. */
    private BaseAdView showFeedAd(Call feeds, AdData data, String imageUrl) throws Exception {
        // The image address is passed as a system property before the feed source is initialised
        // and the ad is loaded.
        System.setProperty("ad.image.url", imageUrl);
        feeds.init();
        feeds.loadAd(data);
        // Runs queued main-looper work so the load finishes before onRendered shows the ad.
        ShadowLooper.idleMainLooper();
        feeds.onRendered(data, host);
        // The view built for the ad is the first one handed to the host.
        BaseAdView view = (BaseAdView) hosted.get(0);
        // The image arrives asynchronously. The loop polls up to 50 times at 100 ms, about five
        // seconds, and runs main-looper work each round until loading clears.
        for (int i = 0; i < 50 && view.loading; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return view;
    }

    @Test
    public void aLoadedFeedAdIsShownAsACard() throws Exception {
        Call feeds = new Call();
        AdData data = ad(AdData.KEY_TYPE, "feed");
        // The body is a real project drawable, so the fetched bytes decode as an image.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ged.png"));
        try (LoopbackServer server = new LoopbackServer().answer("/ad.png", 200, png)) {
            NativeAdCardView card = (NativeAdCardView) showFeedAd(feeds, data, server.url("/ad.png"));
            // After a successful show the ad is shown and the title comes from the loaded ad, not
            // from content(). The card is 50 dp tall, the s49 image view sits in a square media
            // container (ratio 1), and the logo container holds one child.
            assertEquals(AdData.STATE_SHOWN, data.getState());
            assertEquals("Stand-in ad", card.titleView.getText().toString());
            assertEquals("Open", card.actionView.getText().toString());
            assertEquals(DimensionUtils.dpToPx(activity, 50), card.getLayoutParams().height);
            assertNotNull(card.mediaContainer.findViewById(R.id.s49));
            assertEquals(1f, card.mediaContainer.getRatio(), 0.001f);
            assertEquals(1, card.logoContainer.getChildCount());

            // release frees the cover bitmap, marks the ad closed and removes its renderer from
            // Call's table, which is keyed by the ad's id.
            card.release();
            assertNull(card.coverBitmap);
            assertEquals(AdData.STATE_CLOSED, data.getState());
            assertNull(feeds.renderers.get(data.getId()));
        }
    }

    /** An image that does not load leaves the placeholder: the ad (here the overlay) stays shown. */
    @Test
    public void aFeedAdWhoseImageFailsStaysShown() throws Exception {
        AdData data = ad(AdData.KEY_TYPE, "feed", "layoutType", "13");
        try (LoopbackServer server = new LoopbackServer()) {
            // The server has no answer set for this path, so no image arrives. Loading still
            // clears, the ad stays shown, and no s49 image view is added.
            MediaOverlayView overlay = (MediaOverlayView) showFeedAd(new Call(), data, server.url("/missing.png"));
            assertFalse(overlay.loading);
            assertEquals(AdData.STATE_SHOWN, data.getState());
            assertNull(overlay.mediaContainer.findViewById(R.id.s49));
        }
    }

    /** The feed show builds the view that the ad's layoutType names; any other value is the card. */
    @Test
    public void theFeedShowPicksTheViewFromTheLayoutType() {
        // Each row pairs a layoutType value with the class createView must return. Both 4 and an
        // empty value give the card.
        Object[][] views = {{"5", NativeAdView3.class}, {"6", ad.core.nativead.template.view.JobCache.class},
                {"7", NativeAdView.class}, {"8", NativeAdView2.class},
                {"12", app.ads.core.view.card.DensityUtil.class}, {"13", MediaOverlayView.class},
                {"4", NativeAdCardView.class}, {"", NativeAdCardView.class}};
        for (Object[] view : views) {
            // createView only constructs the view; no initViews, layout or binding runs here.
            assertEquals(view[1], new Call().createView(activity, content(ad("layoutType", (String) view[0]))).getClass());
        }
    }

    @Test
    public void cardHeightsAndTheCompactCard() {
        // layoutType 4 gives the tall card: 150 dp high, with at most three description lines, dqv
        // as its action view and a close icon that has a drawable.
        NativeAdCardView tall = new NativeAdCardView(activity, content(ad("layoutType", "4")));
        tall.initViews();
        tall.display(host);
        assertEquals(DimensionUtils.dpToPx(activity, 150), tall.getLayoutParams().height);
        assertEquals(3, tall.descView.getMaxLines());
        assertSame(tall.findViewById(R.id.dqv), tall.actionView);
        assertNotNull(tall.closeView.getDrawable());

        // layoutType 9 gives the compact 50 dp card. display leaves it pending but still hands it
        // to the host, where it is the second view after the tall card.
        NativeAdCardView compact = new NativeAdCardView(activity, content(ad("layoutType", "9")));
        compact.initViews();
        compact.display(host);
        assertTrue(compact.pending);
        assertEquals(DimensionUtils.dpToPx(activity, 50), compact.getLayoutParams().height);
        assertNotNull(compact.closeView);
        assertSame(compact, hosted.get(1));
    }

    /** Full screen: Color.parseColor("") (out of range) at NativeAdView:274 stops the build after the timer is made. */
    @Test
    public void theFullScreenAdClosesItselfAfterFourSeconds() {
        AdData data = ad();
        NativeAdView view = new NativeAdView(activity, content(data));
        // Everything after this line relies only on what initViews built before the expected
        // throw.
        assertThrows(StringIndexOutOfBoundsException.class, view::initViews);
        // The full-screen view takes the parent's full height.
        assertTrue(view.applyLayoutParams());
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);

        // The 300 by 200 image sets the media ratio to 1.5. The measure below fixes the height at
        // 100 and leaves the width unconstrained, which yields width 100 × 1.5 = 150.
        view.setImageViewParams(image());
        assertEquals(1.5f, view.mediaContainer.getRatio(), 0.001f);
        assertNotNull(view.mediaContainer.findViewById(R.id.s49));
        view.mediaContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(150, view.mediaContainer.getMeasuredWidth());

        // Binding hands the view itself to the host and starts the countdown.
        view.bindView(host, "full");
        assertSame(view, hosted.get(0));
        // After 1.5 s the call-to-action text is visible and reads 3. After a further 3 s, 4.5 s
        // in all, the ad has closed without any other call.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, view.ctaText.getVisibility());
        assertEquals("3", view.ctaText.getText().toString());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(AdData.STATE_CLOSED, data.getState());
    }

    /** Banner block: its type name is a hidden literal, so every ad takes the plain white frame. */
    @Test
    public void theBannerBlockSizesFromTheAdsValues() {
        // With the value 120 and placement feed, applyLayoutParams succeeds with a wrap-content
        // width centred in the parent.
        AdData data = ad("", "120", "placement", "feed");
        NativeAdView2 view = new NativeAdView2(activity, content(data));
        view.initViews();
        assertTrue(view.applyLayoutParams());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(Gravity.CENTER, params.gravity);

        // An image plus a separate media view leave two children in mediaView.
        view.setImageViewParams(image());
        view.setMediaViewParams(new View(activity));
        assertEquals(2, view.mediaView.getChildCount());

        // Binding followed by release moves the ad to closed.
        view.bindView(host, "block");
        view.release();
        assertEquals(AdData.STATE_CLOSED, data.getState());
    }

    /** With no placement the block reaches the content layout the plain frame lacks: the error is reported. */
    @Test
    public void theBannerBlockReportsALayoutItCannotFill() {
        AdData data = ad("", "120");
        NativeAdView2 view = new NativeAdView2(activity, content(data));
        view.initViews();
        assertFalse(view.applyLayoutParams());
        assertEquals(AdData.STATE_FAILED, data.getState());

        // Placement alone, without the value, fails the same way.
        NativeAdView2 noValues = new NativeAdView2(activity, content(ad("placement", "feed")));
        noValues.initViews();
        assertFalse(noValues.applyLayoutParams());
    }

    /** Template: the window service name is hidden, so NativeAdView3:506 stops the build after the views are found. */
    @Test
    public void theTemplateAdTakesItsImageAndOpensItsOverlay() {
        // templateType 5 selects layout epu.
        AdData data = ad("templateType", "5");
        NativeAdView3 view = new NativeAdView3(activity, content(data));
        assertThrows(NullPointerException.class, view::initViews);
        assertEquals(R.layout.epu, view.layoutResId);
        // Text and ids are already bound when the throw happens: the button shows the call to
        // action, and the builder holds g9d as its button id.
        assertEquals("Open", view.buttonView.getText().toString());
        assertEquals(R.id.g9d, view.adViewBuilder.buttonId);

        // The template view wraps its content horizontally.
        assertTrue(view.applyLayoutParams());
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, view.getLayoutParams().width);
        // The image sets the ratio to 1.5 and is stored on adContent. At an exact width of 300 the
        // measured height is 300 / 1.5 = 200.
        view.setImageViewParams(image());
        assertEquals(1.5f, view.mediaLayout.getRatio(), 0.001f);
        assertNotNull(view.adContent.getImage());
        assertNotNull(view.mediaLayout.findViewById(R.id.s49));
        view.mediaLayout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, view.mediaLayout.getMeasuredHeight());

        // Binding shows the overlay layout and starts its animator; release stops the animator and
        // closes the ad.
        view.bindView(host, "template");
        assertSame(view, hosted.get(0));
        assertEquals(View.VISIBLE, view.overlayLayout.getVisibility());
        assertTrue(view.animator.isStarted());
        view.release();
        assertFalse(view.animator.isStarted());
        assertEquals(AdData.STATE_CLOSED, data.getState());
    }

    @Test
    public void templateChoiceAndTheCloseIcon() {
        // An unlisted templateType such as 99 falls back to template id 3 and layout n3v, and the
        // ad is already marked failed.
        AdData unknown = ad("templateType", "99");
        NativeAdView3 view = new NativeAdView3(activity, content(unknown));
        assertThrows(NullPointerException.class, view::initViews);
        assertEquals(3, view.templateId);
        assertEquals(R.layout.n3v, view.layoutResId);
        assertEquals(AdData.STATE_FAILED, unknown.getState());

        // While a close listener is set, clicking the icon makes the view visible again. After the
        // listener is cleared, the same click counts as a click on the ad.
        view.setChildViewCloseListener(adItem -> 1);
        view.setVisibility(View.GONE);
        view.iconView.performClick();
        assertEquals(View.VISIBLE, view.getVisibility());
        view.setChildViewCloseListener(null);
        view.iconView.performClick();
        assertTrue(unknown.isClicked());

        // A feed-typed ad with templateType 1 picks layout f8w and throws a different exception,
        // so the ad type changes the build path.
        NativeAdView3 typed = new NativeAdView3(activity, content(ad(AdData.KEY_TYPE, "feed", "templateType", "1")));
        assertThrows(StringIndexOutOfBoundsException.class, typed::initViews);
        assertEquals(R.layout.f8w, typed.layoutResId);
    }

    /** Overlay: the JSON key names are hidden, so no rectangle is read and the view keeps its own size. */
    @Test
    public void theOverlayBuildsItsFramesAndTakesTheImage() {
        // The ad's value is a JSON object. applyLayoutParams succeeds without assigning layout
        // params, so getLayoutParams stays null.
        AdData data = ad("", "{\"\":{\"x\":0}}");
        MediaOverlayView view = new MediaOverlayView(activity, content(data));
        view.initViews();
        assertTrue(view.applyLayoutParams());
        assertNull(view.getLayoutParams());
        // initViews builds three click targets and one logo child.
        assertEquals(3, view.clickViewList.size());
        assertEquals(1, view.logoLayout.getChildCount());

        view.setImageViewParams(image());
        assertNotNull(view.mediaContainer.findViewById(R.id.s49));
        view.bindView(host, "overlay");
        assertSame(view, hosted.get(0));
        view.release();
        assertEquals(AdData.STATE_CLOSED, data.getState());
    }
}
