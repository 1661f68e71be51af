/*
 * Builds a full-screen promotional dialog from a layout resource that is looked up by name at
 * runtime. The constructor runs initViews, which resolves each view id with
 * Resources.getIdentifier and orders two panels by an int read from CacheStore. It then sizes the
 * image and content views for the screen's orientation and installs click handlers that forward to
 * the three listener fields. Because those handlers read the fields at click time, listeners can
 * be set at any point after construction. The action and secondary setters also show or hide their
 * buttons.
 */
package app.device.info;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.asset.crypto.CacheStore;
import app.log.internal.core.util.Logger;
import app.asset.crypto.DpUtils.DimensionUtils;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class PromoDialog extends Dialog {
    /**
     * Read from CacheStore in initViews with default 0. A value of 0 puts topPanel below
     * bottomPanel, 1 puts bottomPanel below topPanel, and any other value keeps the layout file's
     * own placement.
     */
    public int layoutMode;
    /**
     * The panel resource ids are kept because the BELOW rules in initViews refer to them.
     */
    public int bottomPanelId;
    public View actionButton;
    public LinearLayout bottomPanel;
    public View secondaryButton;
    public ImageView closeButton;
    public LinearLayout topPanel;
    public int topPanelId;
    public ImageView mainImage;
    public LinearLayout contentContainer;

    /**
     * Null by default. Clicking a button whose listener is null does nothing, except that the
     * close button still dismisses the dialog.
     */
    public View.OnClickListener actionListener = null;
    public View.OnClickListener secondaryListener = null;
    public View.OnClickListener closeListener = null;
    
    public PromoDialog(Context context) {
        super(context);
        // The whole view tree and the window settings are built here, so they are in place before
        // show() is called.
        initViews(context);
    }

    /**
     * Static accessors used by the click handlers in initViews. Each one reads the field when the
     * click happens rather than capturing it earlier.
     */
    public static View.OnClickListener getActionListener(PromoDialog promoDialog) {
        return promoDialog.actionListener;
    }

    public static View.OnClickListener getSecondaryListener(PromoDialog promoDialog) {
        return promoDialog.secondaryListener;
    }

    public static View.OnClickListener getCloseListener(PromoDialog promoDialog) {
        return promoDialog.closeListener;
    }

    public void setActionListener(View.OnClickListener listener) {
        // A null listener hides the action button with GONE, so it also takes no layout space, and
        // a non-null one shows it. This needs initViews to have found the layout, since
        // actionButton is dereferenced.
        int visibility = (listener == null) ? View.GONE : View.VISIBLE;
        actionButton.setVisibility(visibility);
        this.actionListener = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        // Unlike the other setters, this leaves the close button's visibility unchanged. The
        // button dismisses the dialog even when no listener is set.
        this.closeListener = listener;
    }

    public void initViews(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package, and the check below relies on that.
        int layoutId = resources.getIdentifier(XorDecoder.decode(new byte[]{}, 159),
                StringDecryptor.decrypt(new byte[]{}, 6), packageName);
        // Falls back to 0 when CacheStore has no stored value, which selects the first panel
        // order.
        layoutMode = CacheStore.getInt(StringDecryptor.decrypt(new byte[]{}, 26),
                StringDecryptor.decrypt(new byte[]{}, 190), 0);

        // If the layout is not found, no views are assigned, no handlers are installed and no
        // content view is set, so every view field stays null.
        if (layoutId != 0) {
            // The layout is inflated with a null parent, so the root's layout attributes are not
            // applied; setContentView supplies the params at the end.
            RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);

            // Both ids are kept in locals because later layout rules position views relative to
            // them.
            int contentContainerId = context.getResources().getIdentifier(XorDecoder.decode(new byte[]{}, 228),
                    StringDecryptor.decrypt(new byte[]{}, 56), context.getPackageName());
            int mainImageId = context.getResources().getIdentifier(XorDecoder.decode(new byte[]{}, 4),
                    StringDecryptor.decrypt(new byte[]{}, 29), context.getPackageName());

            contentContainer = dialogView.findViewById(contentContainerId);
            mainImage = dialogView.findViewById(mainImageId);
            actionButton = dialogView.findViewById(
                    context.getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 79),
                            StringDecryptor.decrypt(new byte[]{}, 198), context.getPackageName()));
            secondaryButton = dialogView.findViewById(
                    context.getResources().getIdentifier(XorDecoder.decode(new byte[]{}, 201),
                            XorDecoder.decode(new byte[]{}, 197), context.getPackageName()));
            closeButton = dialogView.findViewById(
                    context.getResources().getIdentifier(XorDecoder.decode(new byte[]{}, 105),
                            XorDecoder.decode(new byte[]{}, 86), context.getPackageName()));

            bottomPanelId = getContext().getResources().getIdentifier(StringDecryptor.decrypt(new byte[]{}, 221),
                    XorDecoder.decode(new byte[]{}, 60), getContext().getPackageName());
            topPanelId = getContext().getResources().getIdentifier(XorDecoder.decode(new byte[]{}, 3),
                    XorDecoder.decode(new byte[]{}, 62), getContext().getPackageName());

            bottomPanel = dialogView.findViewById(bottomPanelId);
            topPanel = dialogView.findViewById(topPanelId);

            // The layout mode decides which of the two panels is placed below the other
            if (layoutMode == 0) {
                // Fresh params replace the inflated ones, so any rules the layout file gave this
                // panel are dropped. A 20dp top margin separates the two panels.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.BELOW, bottomPanelId);
                param.topMargin = DimensionUtils.dpToPx(context, 20);
                topPanel.setLayoutParams(param);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.BELOW, topPanelId);
                param.topMargin = DimensionUtils.dpToPx(context, 20);
                bottomPanel.setLayoutParams(param);
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fades the close button's alpha from 0 to 1 over 300 ms, but dismiss() runs
                    // in the same call without waiting for the animation.
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
                    fadeIn.setDuration(300);
                    fadeIn.start();
                    // The close listener runs before dismiss(), so it still sees the dialog
                    // showing.
                    if (PromoDialog.getCloseListener(PromoDialog.this) != null) {
                        PromoDialog.getCloseListener(PromoDialog.this).onClick(v);
                    }
                    PromoDialog.this.dismiss();
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PromoDialog.getActionListener(PromoDialog.this) != null) {
                        PromoDialog.getActionListener(PromoDialog.this).onClick(v);
                    }
                }
            });

            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PromoDialog.getSecondaryListener(PromoDialog.this) != null) {
                        PromoDialog.getSecondaryListener(PromoDialog.this).onClick(v);
                    }
                }
            });

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getWindow() is usable here because a Dialog creates its window in its constructor.
            // The metrics give the display size in pixels.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            // Going by the code, buttonWidth (60dp) is the height given to mainImage, and
            // closeButtonSize (340dp) is the base size of contentContainer.
            int buttonWidth = DimensionUtils.dpToPx(context, 60);
            int closeButtonSize = DimensionUtils.dpToPx(context, 340);
            String sizeLog =  StringDecryptor.decrypt(new byte[]{}, 187)+closeButtonSize+StringDecryptor.decrypt(new byte[]{}, 220) + screenWidth + XorDecoder.decode(new byte[]{}, 14) +screenHeight;
            Logger.log(StringDecryptor.decrypt(new byte[]{}, 58), sizeLog);

            // Only a width strictly greater than the height counts as landscape, so a square
            // screen takes the portrait branch.
            if (screenWidth > screenHeight) {
                // Landscape: the content is sized from the screen height, capped at the default size
                if (closeButtonSize > screenHeight) {
                    closeButtonSize = screenHeight;
                }
                // Example: if 340dp converts to 680 px and the screen height is 600 px, the size
                // is capped at 600. With buttonWidth at 120 px, the container becomes 480 px wide
                // and 480 px minus 10dp tall, centred, with a bottom margin of minus 120 px.
                RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(closeButtonSize - buttonWidth, (closeButtonSize - buttonWidth) - DimensionUtils.dpToPx(context, 10));
                mainImageParams.bottomMargin = buttonWidth * -1;
                mainImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentContainer.setLayoutParams(mainImageParams);

                String heightLog = StringDecryptor.decrypt(new byte[]{}, 217)+closeButtonSize;
                Logger.log(StringDecryptor.decrypt(new byte[]{}, 82), heightLog);

                String widthLog = StringDecryptor.decrypt(new byte[]{}, 191) + buttonWidth;
                Logger.log(StringDecryptor.decrypt(new byte[]{}, 120), widthLog);
                int mainImageMargin = DimensionUtils.dpToPx(context, 70);
                // mainImage is as wide as the size minus 70dp on each side and buttonWidth tall.
                // With a 600 px size and 70dp equal to 140 px, it would be 320 px wide.
                RelativeLayout.LayoutParams contentContainerParams = new RelativeLayout.LayoutParams(closeButtonSize - (mainImageMargin * 2), buttonWidth);
                // The negative bottom margin pulls mainImage 34dp down, so it overlaps the top
                // edge of contentContainer, which it sits ABOVE.
                contentContainerParams.bottomMargin = DimensionUtils.dpToPx(context, -34);
                contentContainerParams.topMargin = DimensionUtils.dpToPx(context, 10);
                contentContainerParams.addRule(RelativeLayout.ABOVE, contentContainerId);
                contentContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mainImage.setLayoutParams(contentContainerParams);

                int iconSize = DimensionUtils.dpToPx(context, 40);
                // The close button is a 40dp square placed to the right of mainImage, offset 10dp
                // to the right and 18dp down.
                RelativeLayout.LayoutParams closeButtonLayoutParam = new RelativeLayout.LayoutParams(iconSize, iconSize);
                closeButtonLayoutParam.addRule(RelativeLayout.RIGHT_OF, mainImageId);
                closeButtonLayoutParam.leftMargin = DimensionUtils.dpToPx(context, 10);
                closeButtonLayoutParam.topMargin = DimensionUtils.dpToPx(context, 18);
                closeButton.setLayoutParams(closeButtonLayoutParam);
            } else {
                int padding = DimensionUtils.dpToPx(context, 30);
                // In portrait the container spans the width less 30dp on each side. Its height is
                // the full 340dp-based size, without the cap used in landscape.
                RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, closeButtonSize);
                mainImageParams.setMargins(padding, 0, padding, 0);
                mainImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentContainer.setLayoutParams(mainImageParams);

                int mainImagePadding = DimensionUtils.dpToPx(context, 70);
                RelativeLayout.LayoutParams contentContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonWidth);
                contentContainerParams.setMargins(mainImagePadding, 0, mainImagePadding, 0);
                // This is set after setMargins, so it overrides the zero bottom margin. Here
                // mainImage overlaps the container by 22dp.
                contentContainerParams.bottomMargin = DimensionUtils.dpToPx(context, -22);
                contentContainerParams.addRule(RelativeLayout.ABOVE, contentContainerId);
                contentContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mainImage.setLayoutParams(contentContainerParams);
            }

            // Must come before setContentView, because a window feature cannot be requested after
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(dialogView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            // Clearing the dim flag, removing decor padding, using a transparent background and
            // setting MATCH_PARENT together make the window cover the screen with no frame or
            // shade, so only the inflated views show.
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0f);
            }
        }
    }

    public void setSecondaryListener(View.OnClickListener listener) {
        // Same rule as setActionListener: null hides the secondary button with GONE, and
        // secondaryButton must already have been assigned by initViews.
        int visibility = (listener == null) ? View.GONE : View.VISIBLE;
        secondaryButton.setVisibility(visibility);
        this.secondaryListener = listener;
    }
}
