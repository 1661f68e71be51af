/*
 * Renders a native ad as a fixed-height card whose media area, title, subtitle and call-to-action
 * come from the NativeAd content. initViews inflates the layout, wires the views into an
 * AdViewBuilder and the click list, and fills in text. Then setImageViewParams or
 * setMediaViewParams puts the media into mediaContainer through fillMedia, and bindView starts a
 * looping shake on the title. fillMedia either shows a given bitmap or loads one from the ad's
 * image URL. coverBitmap is shared between these paths and is recycled by release.
 */
package app.ads.core.view.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.RatioFrameLayout;
import com.zentetor.lwxf.mi.R;

import app.asset.crypto.DpUtils.DimensionUtils;
import app.cache.image.ImageCache;
import app.log.internal.core.util.Logger;
import ad.manager.ViewHost;
import app.core.ad.overlay.NativeAd;
import app.ads.nativead.BaseAdView;
import ui.overlay.AdBuilderHost.AdViewBuilder;
import app.ads.core.view.download.DownloadCallback;
import app.crypto.StringDecoder;
import app.crypto.TextDecoder;

public class DensityUtil extends BaseAdView {
   /**
    * Sets both the card height in applyLayoutParams and the media width in initViews, so changing
    * it resizes both.
    */
   public static int DEFAULT_HEIGHT_DP = 100;
   /**
    * Holds either a private RGB_565 copy or a bitmap from the image loader, and release recycles
    * it.
    */
   public Bitmap coverBitmap;
   public ViewGroup inflatedView;
   public RelativeLayout rootLayout;
   public RatioFrameLayout mediaContainer;
   public LinearLayout actionBar;
   public TextView titleView;

   static {
      StringDecoder.decode(new byte[]{}, 206);
   }

   public DensityUtil(Context context, NativeAd spec) {
      super(context, spec);
   }

   @Override
   public void setDownloadListener(TextView titleView) {
      this.adContent.setSpec(new DownloadCallback() {
      });
   }

   /**
    * The ImageView made here is layered above whatever fillMedia has already added to
    * mediaContainer.
    */
   @Override
   public void setImageViewParams(Bitmap bitmap) {
      ImageView imageView = new ImageView(this.getContext());
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      imageView.setImageBitmap(bitmap);
      imageView.setId(R.id.s49);
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      imageParams.gravity = Gravity.CENTER;
      float originalCardWidthDp = 150.0F;
      // A square image under 150 pixels per side keeps its pixel size instead of filling the
      // container, so a 100x100 bitmap stays 100x100 and centred rather than being stretched.
      if (bitmapWidth == bitmapHeight && ((float)bitmapWidth < originalCardWidthDp || (float)bitmapHeight < originalCardWidthDp)) {
         imageParams.width = bitmapWidth;
         imageParams.height = bitmapHeight;
      }

      // Copying means release recycles only this card's copy and not the caller's bitmap.
      this.coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
      this.fillMedia(this.mediaContainer, this.coverBitmap);
      this.mediaContainer.addView(imageView, imageParams);
      this.setGGLogo(this.actionBar);
   }

   @Override
   public void setMediaViewParams(View mediaView) {
      FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      this.fillMedia(this.mediaContainer, this.adContent.getImage());
      this.mediaContainer.addView(mediaView, mediaParams);
      this.setGGLogo(this.actionBar);
   }

   @Override
   public void bindView(ViewHost containerView, String animationProperty) {
      super.bindView(containerView, animationProperty);
      float amplitude = 15.0F;
      AnimatorSet animatorSet = new AnimatorSet();
      // The 13 keyframes swing 0, +15, 0, -15 three times, so one cycle holds three full
      // oscillations.
      ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(this.titleView, StringDecoder.decode(new byte[]{}, 102), new float[]{0.0F, amplitude, 0.0F, -amplitude, 0.0F, amplitude, 0.0F, -amplitude, 0.0F, amplitude, 0.0F, -amplitude, 0.0F});
      // A repeat count of -1 means infinite, so the shake runs until the animator is stopped
      // elsewhere.
      shakeAnimator.setRepeatCount(-1);
      // The duration set on the AnimatorSet overrides its child's duration, so each cycle of 13
      // keyframes lasts one second.
      animatorSet.setDuration(1000L);
      animatorSet.play(shakeAnimator);
      this.animator = animatorSet;
      animatorSet.start();
   }

   @Override
   public void initViews() {
      // Inflating with a null parent leaves the layout without params, so addView below gives it
      // full width and bottom gravity.
      this.inflatedView = (ViewGroup)LayoutInflater.from(this.getContext()).inflate(R.layout.q02, null);
      FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      adParams.gravity = Gravity.BOTTOM;
      this.addView(this.inflatedView, adParams);
      this.rootLayout = (RelativeLayout)this.findViewById(R.id.u76);
      this.titleView = (TextView)this.findViewById(R.id.g9d);
      TextView actionTextView = (TextView)this.findViewById(R.id.title_text);
      TextView subtitleTextView = (TextView)this.findViewById(R.id.kxb);
      this.mediaContainer = (RatioFrameLayout)this.findViewById(R.id.u0r);
      ImageView closeButton = (ImageView)this.findViewById(R.id.zze);
      // The logo bar is built in code and given id h8q so that the AdViewBuilder logo id below can
      // resolve it.
      this.actionBar = new LinearLayout(this.getContext());
      this.actionBar.setOrientation(LinearLayout.HORIZONTAL);
      this.actionBar.setId(R.id.h8q);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Rules 11 and 12 are RelativeLayout's ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM, which pin
      // the bar to the bottom-right corner.
      layoutParams.addRule(11);
      layoutParams.addRule(12);
      this.rootLayout.addView(this.actionBar, layoutParams);
      AdViewBuilder adView = new AdViewBuilder(this.inflatedView);
      adView.setTitleId(R.id.g9d);
      adView.setMediaId(R.id.u0r);
      adView.setLogoId(R.id.h8q);
      adView.setButtonId(R.id.title_text);
      adView.setDescriptionId(R.id.kxb);
      this.adViewBuilder = adView;
      ViewGroup.LayoutParams mediaContainerParams = this.mediaContainer.getLayoutParams();
      int calculatedWidthPx = DimensionUtils.toPixels(this.getContext(), DEFAULT_HEIGHT_DP);
      // Makes the media area 16:9 against the card height; at density 2, 100dp is 200px and the
      // width is 200*16/9 = 355px after integer division.
      mediaContainerParams.width = calculatedWidthPx * 16 / 9;
      this.mediaContainer.setLayoutParams(mediaContainerParams);
      // The whole root, the media, the title and the button are all registered as ad click
      // targets.
      this.clickViewList.add(this.rootLayout);
      this.clickViewList.add(this.mediaContainer);
      this.clickViewList.add(this.titleView);
      this.clickViewList.add(actionTextView);
      String subtitleText = !TextUtils.isEmpty(this.adContent.getDescription())
            ? this.adContent.getDescription() : "";
      if (!TextUtils.isEmpty(subtitleText)) {
         subtitleTextView.setText(subtitleText);
      } else {
         // INVISIBLE keeps the subtitle's space in the layout, so the rest of the card does not
         // shift when there is no description.
         subtitleTextView.setVisibility(View.INVISIBLE);
      }
      String titleText = this.adContent.getTitle();
      if (!TextUtils.isEmpty(titleText)) {
         this.titleView.setText(titleText);
      } else {
         this.titleView.setText(StringDecoder.decode(new byte[]{}, 189));
      }

      String buttonText = !TextUtils.isEmpty(this.adContent.getCta())
            ? this.adContent.getCta() : StringDecoder.decode(new byte[]{}, 135);
      actionTextView.setText(buttonText);
      // Setting any listener makes the card clickable, so taps on its bare area are consumed here
      // and do not reach views behind it.
      this.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // 不做任何事情
         }
      });

      closeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            DensityUtil.this.release();
         }
      });
      // The override ignores its TextView argument and only installs an empty DownloadCallback on
      // the ad content.
      this.setDownloadListener(this.titleView);
   }

   @Override
   public String getTemplateName() {
      return StringDecoder.decode(new byte[]{}, 150);
   }

   @Override
   public boolean applyLayoutParams() {
      // The card is always DEFAULT_HEIGHT_DP tall and full width, and returning true reports that
      // params were applied.
      this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtils.toPixels(this.getContext(), DEFAULT_HEIGHT_DP)));
      return true;
   }

   /**
    * Each path that has an image adds the picture first and then the ks8 overlay with FIT_XY, so
    * the overlay is drawn on top and stretched over it.
    */
   public final void fillMedia(final FrameLayout container, Bitmap bitmap) {
      if (bitmap != null) {
         ImageView imageView = this.createImageView(this.getContext(), bitmap);
         container.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
         ImageView bgView = new ImageView(this.getContext());
         bgView.setScaleType(ImageView.ScaleType.FIT_XY);
         bgView.setImageResource(R.drawable.ks8);
         container.addView(bgView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      } else {
         final String imageUrl = this.getImageUrl();
         if (!TextUtils.isEmpty(imageUrl)) {
            // A blank ImageView is added right away so that the async callback can fill it in
            // without changing the view order.
            final ImageView imageView = this.createImageView(this.getContext(), null);
            container.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView bgView = new ImageView(this.getContext());
            bgView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgView.setImageResource(R.drawable.ks8);
            container.addView(bgView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            this.loadImage(imageUrl, new ImageCache.Callback() {
               @Override
               public void onSuccess(String url, Bitmap bitmap) {
                  // If adData has been cleared by the time the load finishes, the result is only
                  // logged and no view is touched.
                  if (DensityUtil.this.adData == null) {
                     Logger.error(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 228));
                  } else if (bitmap == null) {
                     Logger.warn(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 213));
                     // A successful load with no bitmap falls back to a plain background color on
                     // the container.
                     container.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 98)));
                  } else {
                     Logger.warn(TextDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 230));
                     // The loaded bitmap becomes coverBitmap, so release recycles it as well.
                     DensityUtil.this.coverBitmap = bitmap;
                     imageView.setImageBitmap(DensityUtil.this.coverBitmap);
                  }
               }

               @Override
               public void onError(String url, String error) {
                  if (DensityUtil.this.adData == null) {
                     Logger.error(StringDecoder.decode(new byte[]{}, 180), TextDecoder.decode(new byte[]{}, 244));
                  } else {
                     Logger.warn(StringDecoder.decode(new byte[]{}, 123), TextDecoder.decode(new byte[]{}, 170) + error);
                     container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 206)));
                  }
               }
            });
         } else {
            // With neither a bitmap nor a URL, only a background color is shown.
            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 228)));
         }
      }

      // This log runs on every path, before any async load has finished.
      Logger.warn(TextDecoder.decode(new byte[]{}, 112), TextDecoder.decode(new byte[]{}, 13));
   }

   @Override
   public void release() {
      super.release();
      // The isRecycled check and the nulling stop a second release call from recycling the bitmap
      // again.
      if (this.coverBitmap != null && !this.coverBitmap.isRecycled()) {
         this.coverBitmap.recycle();
         this.coverBitmap = null;
      }
   }
}
