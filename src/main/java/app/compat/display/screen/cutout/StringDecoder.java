/*
 * Works out whether the activity's screen has a display cutout, and which part of the visible
 * window frame lies clear of it. On API 28 and up it reads the platform DisplayCutout from the
 * decor view's root window insets. On API 26–27 it falls back to a handler chosen from
 * Build.BRAND, and below 26 it reports no cutout. The static entry points go through INSTANCE,
 * which has no fields.
 */
package app.compat.display.screen.cutout;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import app.compat.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public final class StringDecoder {
    public static final StringDecoder INSTANCE = new StringDecoder();

    public static final boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        ReflectionHelper.invokeMethod(activity, XorDecoder.decode(new byte[]{}, 160));
        int sdk = Build.VERSION.SDK_INT;
        // Below API 26 both checks are skipped and the result is false; on API 28 and up a null
        // cutout means no notch.
        return sdk >= Build.VERSION_CODES.P ? INSTANCE.getDisplayCutout(activity) != null : sdk >= Build.VERSION_CODES.O && INSTANCE.getAdCallback().hasFeature(activity);
    }

    public static final Rect getSafeArea(Activity activity) throws IllegalAccessException, InvocationTargetException {
        ReflectionHelper.invokeMethod(activity, StringDecryptor.decrypt(new byte[]{}, 54));
        StringDecoder screen = INSTANCE;
        Rect visibleFrame = screen.getVisibleFrame(activity);
        int sdk = Build.VERSION.SDK_INT;
        // Each field of this rect is an inset distance from that edge, not a coordinate; below API
        // 26 all four are zero, so the frame is unchanged.
        Rect adCutoutRect = sdk >= Build.VERSION_CODES.P ? screen.getCutoutSafeInsets(activity) : sdk >= Build.VERSION_CODES.O ? screen.getAdCutoutRect(activity) : new Rect(0, 0, 0, 0);
        // Moves each edge inward by its inset, e.g. a frame of (0,0,1080,2340) with a top inset of
        // 80 becomes (0,80,1080,2340).
        visibleFrame.left += adCutoutRect.left;
        visibleFrame.top += adCutoutRect.top;
        visibleFrame.right -= adCutoutRect.right;
        visibleFrame.bottom -= adCutoutRect.bottom;
        return visibleFrame;
    }

    public final Rect getVisibleFrame(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        ReflectionHelper.checkMethod(window, XorDecoder.decode(new byte[]{}, 41));
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    public final Rect getAdCutoutRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        AdCallback adCallback = getAdCallback();
        // A handler that reports no cutout yields an empty rect, so getSafeArea subtracts nothing.
        return adCallback.hasFeature(activity) ? adCallback.getCutoutRect(activity) : new Rect();
    }

    public final String getBrand() {
        String brand = Build.BRAND;
        ReflectionHelper.checkMethod(brand, XorDecoder.decode(new byte[]{}, 44));
        return brand;
    }

    public final DisplayCutout getDisplayCutout(Activity activity) {
        Window window = activity.getWindow();
        ReflectionHelper.checkMethod(window, XorDecoder.decode(new byte[]{}, 18));
        View decorView = window.getDecorView();
        ReflectionHelper.checkMethod(decorView, StringDecryptor.decrypt(new byte[]{}, 27));
        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        // getRootWindowInsets returns null while the decor view is not attached to a window, so
        // calling this earlier throws instead of returning null.
        if (rootWindowInsets == null) {
            throw new NullPointerException(StringDecryptor.decrypt(new byte[]{}, 56));
        }
        // This can still be null on a screen without a cutout; callers treat that as no notch.
        return rootWindowInsets.getDisplayCutout();
    }

    public final AdCallback getAdCallback() {
        String brand = getBrand();
        Locale locale = Locale.ROOT;
        ReflectionHelper.checkMethod(locale, XorDecoder.decode(new byte[]{}, 133));
        if (brand != null) {
            // Locale.ROOT makes the uppercasing the same for every device language, so the brand
            // comparisons below match reliably.
            String upperCase = brand.toUpperCase(locale);
            ReflectionHelper.checkMethod(upperCase, StringDecryptor.decrypt(new byte[]{}, 238));
            // Pick a brand-specific cutout handler; other brands get the default one
            switch (upperCase.hashCode()) {
                // Each case checks again with equals because different strings can share a hash
                // code; a failed match breaks out to the default handler.
                case -1706170181:
                    if (upperCase.equals(StringDecryptor.decrypt(new byte[]{}, 39))) {
                        return new PropertyCutoutReader();
                    }
                    break;
                case 2141820391:
                    if (upperCase.equals(XorDecoder.decode(new byte[]{}, 146))) {
                        return new CutoutRectReader();
                    }
                    break;
                case 2432928:
                    if (upperCase.equals(StringDecryptor.decrypt(new byte[]{}, 178))) {
                        return new ApiResponse();
                    }
                    break;
                case 2634924:
                    if (upperCase.equals(StringDecryptor.decrypt(new byte[]{}, 36))) {
                        return new Call();
                    }
                    break;
            }
            return new AdCallback();
        }
        // A null Build.BRAND is rejected here rather than given the default handler.
        throw new NullPointerException(StringDecryptor.decrypt(new byte[]{}, 184));
    }

    public final Rect getCutoutSafeInsets(Activity activity) {
        DisplayCutout displayCutout = getDisplayCutout(activity);
        // Packs the four safe-inset distances into a Rect so getSafeArea can subtract them the
        // same way as the handler rect; with no cutout all insets are zero.
        return displayCutout == null ? new Rect() : new Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
    }
}
