/*
 * Builds a native ad card from three stacked children (a media frame, a background view and a
 * label) inside one root frame, then sizes and places them from a JSON layout held in the ad data.
 * initViews must run before anything else, because it creates the children and the builder that
 * refers to them by id. applyLayoutParams then fits this view to the bounding box of the three
 * rectangles and offsets each child inside that box. The image and media setters put content into
 * the media frame, and the layout step pins a logo row to that frame's bottom-right corner and
 * registers the children as clickable.
 */
package ad.nativecard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.lwxf.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.overlay.AdBuilderHost;
import app.core.ad.overlay.NativeAd;
import app.ads.nativead.BaseAdView;
import app.log.internal.core.util.Logger;
import app.crypto.Crypto;
import app.crypto.XorDecoder;

public class MediaOverlayView extends BaseAdView {

    /**
     * These fields stay null until initViews runs, so every other method depends on it having been
     * called first.
     */
    public FrameLayout mediaContainer;
    public View backgroundView;
    public TextView labelView;
    public FrameLayout rootLayout;
    public LinearLayout logoLayout;


    public MediaOverlayView(Context context, NativeAd config) {
        super(context, config);
        Logger.log(XorDecoder.decode(new byte[]{}, 252),
                Crypto.decrypt2(new byte[]{}, 176) + config);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds a new ImageView and never removes the old one, so repeated calls stack
        // images in the container.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageView.setId(R.id.s49);
        imageView.setImageBitmap(bitmap);


        // The image fills the container and FIT_CENTER keeps its aspect ratio, so any spare space
        // shows as empty bands around it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaContainer.addView(imageView, layoutParams);

    }

    @Override
    public void setMediaViewParams(View mediaView) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaContainer.addView(mediaView, layoutParams);

    }

    @Override
    public void initViews() {
        mediaContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        labelView = new TextView(getContext());

        rootLayout = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The order of adding sets the drawing order: media at the bottom, background over it,
        // label on top. The transparent colours set below keep the media visible unless the layout
        // supplies colours.
        rootLayout.addView(mediaContainer);
        rootLayout.addView(backgroundView);
        rootLayout.addView(labelView);

        // Wrap-content is only the starting size. applyLayoutParams replaces this view's own
        // params once the layout data is read.
        addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mediaContainer.setId(R.id.u0r);
        backgroundView.setId(R.id.u76);
        labelView.setId(R.id.g9d);

        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        labelView.setBackgroundColor(Color.TRANSPARENT);
        logoLayout.setId(R.id.h8q);

        // The builder gets the same ids given to the children above, so any id change must be made
        // in both places.
        AdBuilderHost.AdViewBuilder builder = new AdBuilderHost.AdViewBuilder(rootLayout);
        builder.setLabelId(R.id.g9d);
        builder.setMediaId(R.id.u0r);
        builder.setLogoId(R.id.h8q);
        adViewBuilder = builder;
    }

    @Override
    public String getTemplateName() {
        return Crypto.decrypt2(new byte[]{}, 4);
    }

    @Override
    public boolean applyLayoutParams() {
        try {
            // getString and the JSONObject constructor throw JSONException when the value is
            // missing or cannot be parsed. That jumps to the catch and skips all sizing, but the
            // logo and click setup after it still run.
            String encoded = adData.getString(Crypto.decrypt2(new byte[]{}, 68));

            JSONObject jsonObject = new JSONObject(encoded);


            Logger.log(XorDecoder.decode(new byte[]{}, 20),
                    Crypto.decrypt2(new byte[]{}, 0) + encoded);


            JSONObject jsonObj1 = jsonObject.optJSONObject(Crypto.decrypt2(new byte[]{}, 42));
            JSONArray jsonArray = jsonObject.optJSONArray(Crypto.decrypt2(new byte[]{}, 179));
            int len;
            // Positioning runs only with a non-empty array plus the media object. Otherwise the
            // children keep their default params.
            if (jsonArray != null && (len = jsonArray.length()) > 0 && jsonObj1 != null) {
                JSONObject jsonObj3 = jsonArray.optJSONObject(0);
                JSONObject jsonObj4 = null;

                // A second array entry is optional. When present it supplies the label's colour
                // and rectangle.
                if (len > 1) {
                    jsonObj4 = jsonArray.optJSONObject(1);
                    if (jsonObj4 != null) {
                        String cardBg = jsonObj4.optString(Crypto.decrypt2(new byte[]{}, 45));
                        if (!TextUtils.isEmpty(cardBg) && cardBg.contains(XorDecoder.decode(new byte[]{}, 226)))
                            labelView.setBackgroundColor(Color.parseColor(cardBg));
                    }
                }

                String bg = jsonObj3.optString(XorDecoder.decode(new byte[]{}, 59));
                if (!TextUtils.isEmpty(bg) && bg.contains(XorDecoder.decode(new byte[]{}, 163)))
                    backgroundView.setBackgroundColor(Color.parseColor(bg));

                // optInt yields 0 for absent keys, so a missing value collapses that rectangle
                // toward the origin or to zero size.
                int x1 = jsonObj3.optInt(Crypto.decrypt2(new byte[]{}, 162));
                int y1 = jsonObj3.optInt(XorDecoder.decode(new byte[]{}, 87));
                int width1 = jsonObj3.optInt(XorDecoder.decode(new byte[]{}, 201));
                int height1 = jsonObj3.optInt(XorDecoder.decode(new byte[]{}, 55));
                int width = x1 + width1;
                int height = y1 + height1;

                // With no second entry, the label reuses the first entry's rectangle and lies
                // exactly over the background.
                int x2 = x1;
                int y2 = y1;
                int width2 = width1;
                int height2 = height1;
                int x2x2 = width, y2y2 = height;
                //----label----
                if (jsonObj4 != null) {
                    x2 = jsonObj4.optInt(Crypto.decrypt2(new byte[]{}, 164));
                    y2 = jsonObj4.optInt(XorDecoder.decode(new byte[]{}, 193));
                    width2 = jsonObj4.optInt(Crypto.decrypt2(new byte[]{}, 224));
                    height2 = jsonObj4.optInt(Crypto.decrypt2(new byte[]{}, 195));
                    x2x2 = x2 + width2;
                    y2y2 = y2 + height2;
                }

                int mediaX = jsonObj1.optInt(Crypto.decrypt2(new byte[]{}, 39));
                int mediaY = jsonObj1.optInt(XorDecoder.decode(new byte[]{}, 140));
                int mediaWidth = jsonObj1.optInt(Crypto.decrypt2(new byte[]{}, 56));
                int mediaHeight = jsonObj1.optInt(XorDecoder.decode(new byte[]{}, 246));

                // Example: background at (10,20) size 100x50 ends at (110,70), the label defaults
                // to the same, and media at (0,30) size 120x60 ends at (120,90). This gives min
                // (0,20) and max (120,90), so the card is 120x70.
                int minX = Math.min(Math.min(x1, x2), mediaX);
                int minY = Math.min(Math.min(y1, y2), mediaY);

                int maxX = Math.max(Math.max(width, x2x2), mediaX + mediaWidth);
                int maxY = Math.max(Math.max(height, y2y2), mediaY + mediaHeight);

                int newWidth = maxX - minX;
                int newHeight = maxY - minY;
                // The margins place the card at the box's top-left corner, which is (0,20) in the
                // example.
                FrameLayout.LayoutParams pg = new FrameLayout.LayoutParams(newWidth, newHeight);
                pg.topMargin = minY;
                pg.leftMargin = minX;
                setLayoutParams(pg);

                FrameLayout.LayoutParams pt = new FrameLayout.LayoutParams(width1, height1);
                // Each child is offset relative to the box. In the example the background lands at
                // (10,0) and the media at (0,10).
                pt.topMargin = y1 - minY;
                pt.leftMargin = x1 - minX;
                backgroundView.setLayoutParams(pt);

                pt = new FrameLayout.LayoutParams(width2, height2);
                pt.topMargin = y2 - minY;
                pt.leftMargin = x2 - minX;
                labelView.setLayoutParams(pt);


                pt = new FrameLayout.LayoutParams(mediaWidth, mediaHeight);
                pt.topMargin = mediaY - minY;
                pt.leftMargin = mediaX - minX;
                mediaContainer.setLayoutParams(pt);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even when positioning was skipped or failed.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Because the logo row is a child of the media frame, it sits over the media's
        // bottom-right corner and not over the whole card.
        mediaContainer.addView(logoLayout, layoutParams);
        setGGLogo(logoLayout);

        // Each call appends again, so calling this more than once lists the same views repeatedly.
        clickViewList.add(backgroundView);
        clickViewList.add(mediaContainer);
        clickViewList.add(labelView);
        // The result is true on every path, including when parsing failed.
        return true;
    }

}
