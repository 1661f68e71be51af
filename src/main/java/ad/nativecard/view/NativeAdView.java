/*
 * Builds a native ad card. initViews inflates one of two layouts based on the configured layout
 * mode, registers the view ids with an AdViewBuilder, fills text and app info, and creates a
 * 4-second countdown. Media arrives later either as a bitmap through setImageViewParams or as a
 * view through setMediaViewParams. Both place the button row at the bottom-right of the media
 * container and pass it to setGGLogo. bindView starts the countdown, and release cancels it before
 * the base release. The fields used by those later calls are only set in initViews, so it has to
 * run first.
 */
package ad.nativecard.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget.RatioFrameLayout;
import com.downloadbutton.DownloadButton;
import com.zentetor.lwxf.mi.R;

import ad.manager.AdData;
import ad.manager.ViewHost;
import ui.overlay.AdBuilderHost.AdViewBuilder;
import app.core.ad.overlay.NativeAd;
import app.ads.nativead.BaseAdView;
import app.cache.image.ImageCache;
import app.log.internal.core.util.Logger;
import app.config.remote2.AppConfig;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class NativeAdView extends BaseAdView {
    /**
     * Inflated in initViews and added to this view as a full-size child last of all. fillAppInfo
     * and the divider lookup search inside it.
     */
    public ViewGroup rootView;

    /**
     * Made visible by the countdown ticks to show the remaining seconds. Tapping it releases the
     * ad early.
     */
    public TextView ctaText;
    /**
     * Holds the ad image or media view. Its ratio is set from the bitmap shape or fixed at 4:3.
     */
    public RatioFrameLayout mediaContainer;
    /**
     * Created in code, not inflated. Its id is registered as the logo id, and it is attached over
     * the media once the media is known.
     */
    public LinearLayout buttonRow;

    /**
     * Stays null until initViews runs. bindView and release both check for null before using it.
     */
    public CountDownTimer countDownTimer;

    public NativeAdView(Context context, NativeAd parent) {
        super(context, parent);

    }


    /**
     * Wires the close action and the download action. Only called from initViews after the texts
     * are filled.
     */
    private void setListener(DownloadButton downloadButton) {

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A tap on the countdown text takes the same path as the timer finishing: release cancels
        // the timer, then releases the base view.
        this.ctaText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });

        // The inner button view is used here because its id was replaced with the registered
        // button id in initViews.
        setDownloadListener(downloadButton.getButtonView());
    }

    // Static accessors used by the anonymous callbacks
    public static AdData getAdData(NativeAdView view) { return view.adData; }
    /**
     * Returns the field as it stands, so callers such as onTick check it for null themselves.
     */
    public static TextView getCtaText(NativeAdView view) { return view.ctaText; }

    /**
     * With no bitmap, it adds no views. If the status is not "-1" it clears an ad parameter to an
     * empty string; otherwise it reports the ad's url with the tracking url. Either way it ends
     * loading.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {

        if (bitmap == null) {
            Logger.log(StringDecryptor.decrypt2(new byte[]{}, 178), XorDecoder.decode(new byte[]{}, 200));

            if (!"-1".equals(this.adData.getStatus())) {
                this.adData.setParam(StringDecryptor.decrypt2(new byte[]{}, 205), "");
            } else {
                String url = this.adData.getString(XorDecoder.decode(new byte[]{}, 254));
                String reportUrl = AdData.AdManager.reportUrl;
                String payload = this.adData.getTrackingUrl();

                AdData.report(url, reportUrl, payload);
            }

            this.loading = false;
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.s49);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Defaults to filling the container, centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // Small bitmaps keep their own size
        if (bitmapWidth < 150 || bitmapHeight < 150) {
            // Either side counts: a 400x100 bitmap keeps 400x100 because its height is under 150,
            // and so does a 120x300 one.
            params.width = bitmapWidth;
            params.height = bitmapHeight;
        }

        // Only landscape bitmaps change the ratio. For example, 800x450 gives about 1.78, while
        // square or portrait bitmaps leave the container's current ratio.
        if (bitmapWidth > bitmapHeight) {
            float ratio = (float) bitmapWidth / bitmapHeight;
            this.mediaContainer.setRatio(ratio);
        }

        this.mediaContainer.addView(imageView, params);

        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the image so the row is drawn on top of it, in the bottom-right corner.
        this.mediaContainer.addView(this.buttonRow, rowParams);

        setGGLogo(this.buttonRow);
    }


    /**
     * Fixes the container at 4:3 (about 1.333). It first adds the url image through setupMedia, so
     * the media view added afterwards lies above that image.
     */
    @Override
    public void setMediaViewParams(View mediaView) {

        // Add media view
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mediaParams.gravity = Gravity.CENTER;

        float ratio = 4.0F / 3.0F;
        mediaContainer.setRatio(ratio);
        Logger.log(StringDecryptor.decrypt2(new byte[]{}, 177), StringDecryptor.decrypt2(new byte[]{}, 200) + ratio);
        // A null bitmap sends setupMedia down its url-loading branch.
        setupMedia(this.mediaContainer, null);
        mediaContainer.addView(mediaView, mediaParams);

        // Add the button row
        FrameLayout.LayoutParams rowParams =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(buttonRow, rowParams);

        // Call setGGLogo with the buttonRow layout
        setGGLogo(this.buttonRow);
    }

    /**
     * With a bitmap, it adds the image and a stretched shadow overlay on top. Without one, it adds
     * an empty image view and the shadow only when getImageUrl is non-empty, then fills that image
     * view asynchronously. An empty url adds nothing.
     */
    public final void setupMedia(RatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            container.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView shadowView = new ImageView(getContext());
            shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
            shadowView.setImageResource(R.drawable.ks8);
            container.addView(shadowView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView mediaImageView = createImageView(getContext(), null);
                container.addView(mediaImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.ks8);
                container.addView(shadowView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                // The loaded bitmap goes into the view already placed under the shadow, so the
                // layering stays the same after loading.
                loadImage(imageUrl, new ImageCache.Callback() {

                    // Error
                    @Override
                    public void onError(String msg, String msg1) {
                        Logger.log(XorDecoder.decode(new byte[]{}, 170), XorDecoder.decode(new byte[]{}, 33) + msg1);
                    }

                    // Success
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The ad data may have been dropped before the async load returns. In that
                        // case, or if no bitmap arrives, the image view stays empty.
                        if (NativeAdView.getAdData(NativeAdView.this) == null) {
                            Logger.logError(StringDecryptor.decrypt2(new byte[]{}, 46), XorDecoder.decode(new byte[]{}, 71));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.log(StringDecryptor.decrypt2(new byte[]{}, 147), StringDecryptor.decrypt2(new byte[]{}, 220));
                            return;
                        }
                        Logger.log(XorDecoder.decode(new byte[]{}, 51), XorDecoder.decode(new byte[]{}, 97));
                        mediaImageView.setImageBitmap(bitmap);
                    }
                });
            }
        }
        Logger.log(StringDecryptor.decrypt2(new byte[]{}, 202), StringDecryptor.decrypt2(new byte[]{}, 91));
    }

    /**
     * The countdown starts only once the base class has bound the view to its host.
     */
    @Override
    public void bindView(ViewHost host, String contentUrl) {
        super.bindView(host, contentUrl);
        if (this.countDownTimer != null ) {
            this.countDownTimer.start();
        }
    }


    @Override
    public void initViews() {


        // Mode 0 selects the gfn layout with container orientation 0. Any other value selects ne5
        // with orientation 1.
        int layoutId = AppConfig.getInstance().getLayoutMode();
        if (layoutId == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.gfn, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ne5, null);
        }
        // Get views using IDs from both layouts
        TextView titleTextView = (TextView) this.rootView.findViewById(R.id.title_text);
        this.ctaText = (TextView) this.rootView.findViewById(R.id.zze);
        this.mediaContainer = (RatioFrameLayout) this.rootView.findViewById(R.id.u0r);
        TextView descText = (TextView) this.rootView.findViewById(R.id.kxb);
        DownloadButton downloadButton = (DownloadButton) this.rootView.findViewById(R.id.jkx);
        // Renaming the inner view makes it match the button id given to the builder below.
        downloadButton.getButtonView().setId(R.id.g9d);
        // Create the button row
        this.buttonRow = new LinearLayout(getContext());
        this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonRow.setId(R.id.h8q);

        // Tells the builder which view in rootView plays each role: button, title, description,
        // media and logo.
        AdViewBuilder viewBuilder = new AdViewBuilder(rootView);

        viewBuilder.setButtonId(R.id.g9d);
        viewBuilder.setTitleId(R.id.title_text);
        viewBuilder.setDescriptionId(R.id.kxb);
        viewBuilder.setMediaId(R.id.u0r);
        viewBuilder.setLogoId(R.id.h8q);
        this.adViewBuilder = viewBuilder;


        if (layoutId == 0) {
            this.mediaContainer.setScreenOrientation(0);
        } else {
            this.mediaContainer.setScreenOrientation(1);
        }


        // Runs 4000 ms with a tick every 100 ms.
        this.countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onFinish() {
                release();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so about 3900 ms gives 3 and shows 4. The label
                // counts 4, 3, 2, 1. A tick at exactly 4000 ms gives 4 and is skipped.
                long seconds = millisUntilFinished / 1000;
                if (NativeAdView.getCtaText(NativeAdView.this) != null && seconds < 4) {
                    NativeAdView.getCtaText(NativeAdView.this).setVisibility(VISIBLE);
                    NativeAdView.getCtaText(NativeAdView.this).setText(XorDecoder.decode(new byte[]{},188) + (seconds + 1) + StringDecryptor.decrypt2(new byte[]{},234));
                }
            }
        };

        // Reset the divider's colour, padding and margins
        View divider = this.rootView.findViewById(R.id.u76);
        // Runs even when there is no ad content. The cast below requires the divider's parent to
        // be a FrameLayout.
        divider.setBackgroundColor(Color.WHITE);
        divider.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams dividerParams = (FrameLayout.LayoutParams) divider.getLayoutParams();
        dividerParams.setMargins(0, 0, 0, 0);
        divider.setLayoutParams(dividerParams);
        // The divider becomes a click target alongside the media and button added later.
        clickViewList.add(divider);


        // Without content it stops here, so texts, listeners, app info and adding rootView to this
        // view are all skipped.
        if (this.adContent == null) {
            return;
        }




        if (downloadButton != null) {
            // parseColor throws IllegalArgumentException if the text is not a valid colour.
            downloadButton.setButtonColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},139)));
            downloadButton.setRipplesColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{},8)));
        }


        String title;
        String desc;
        String buttonText;

        // The title falls back to an empty string. The description and button text fall back to
        // fixed texts instead.
        if (!TextUtils.isEmpty(adContent.getTitle())) {
            title = adContent.getTitle();
        } else {
            title = "";
        }

        if (!TextUtils.isEmpty(adContent.getDescription())) {
            desc = adContent.getDescription();
        } else {
            desc = StringDecryptor.decrypt2(new byte[]{},33);
        }

        if (!TextUtils.isEmpty(adContent.getCta())) {
            buttonText = adContent.getCta();
        } else {
            buttonText = XorDecoder.decode(new byte[]{},168);
        }


        // Set title and description
        if (titleTextView != null && !TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }

        // Show the description text if any text is available
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc)) {
            // The description wins. The title is shown in its place only when the description and
            // its fallback are both empty.
            String displayText = !TextUtils.isEmpty(desc) ? desc : title;
            descText.setVisibility(VISIBLE);
            descText.setText(displayText);
        }

        clickViewList.add(this.mediaContainer);
        clickViewList.add(downloadButton);

        downloadButton.getButtonView().setText(buttonText);


        // Must follow inflation, because it reads views from rootView.
        fillAppInfo();
        setListener(downloadButton);

        Logger.log(XorDecoder.decode(new byte[]{},54), XorDecoder.decode(new byte[]{},90));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // rootView is attached only after it is fully filled and wired.
        addView(this.rootView, params);
    }

    /**
     * Reads this app's own package info with flags 0, then shows its label, version name and icon.
     * If the package is not found, the trace is printed and the three views keep their layout
     * defaults.
     */
    public final void fillAppInfo() {
        TextView textView = (TextView) this.rootView.findViewById(R.id.vt9);
        TextView versionTextView = (TextView) this.rootView.findViewById(R.id.u2w);
        ImageView imageView = (ImageView) this.rootView.findViewById(R.id.eut);

        try {
            PackageInfo packageInfo = getContext().getPackageManager().
                    getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            textView.setText(getContext().getResources().getString(labelRes));
            versionTextView.setText(packageInfo.versionName);
            imageView.setImageDrawable(packageInfo.applicationInfo.
                    loadIcon(getContext().getPackageManager()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a fixed name for this template.
     */
    @Override
    public String getTemplateName() {
        return XorDecoder.decode(new byte[]{},196);
    }


    /**
     * Makes the card fill its parent, centred, and reports that params were applied.
     */
    @Override
    public boolean applyLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }


    /**
     * Cancelling first stops a later onFinish from releasing a second time after a tap has already
     * released the ad.
     */
    @Override
    public void release() {
        if (this.countDownTimer  != null) {
            this.countDownTimer.cancel();
        }
        super.release();
    }


}
