/*
 * Computes an inset rectangle for the current screen rotation from a dimension resource, and
 * answers whether a device feature is present. getCutoutRect looks up a resource id from three
 * decoded strings (name, type, package), reads its pixel offset, or 0 when there is no such
 * resource, and passes it to buildCutoutRect. That method places the value on one side of a Rect
 * chosen by the default display's rotation. The base hasFeature returns false, and subclasses
 * override it. Each method first calls ReflectionHelper.traceCall with the context and a decoded
 * string.
 */
package app.compat.display.screen.cutout;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.compat.reflect.ReflectionHelper;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

import java.lang.reflect.InvocationTargetException;

public class AdCallback {

    public Rect getCutoutRect(Context context) {
        ReflectionHelper.traceCall(
                context, XorDecoder.decode(new byte[] {}, 200));

        final int shiftHeight;
        final int id = context.getResources().getIdentifier(
                XorDecoder.decode(new byte[] {}, 156), StringDecryptor.decrypt2(new byte[] {}, 157),
                XorDecoder.decode(new byte[] {}, 18));

        // getIdentifier returns 0 when no resource matches, so any id that is not positive leaves
        // the shift at 0.
        if (id > 0) {
            // The resource's dimension is converted to a whole number of pixels.
            shiftHeight = context.getResources().getDimensionPixelOffset(id);
        } else {
            shiftHeight = 0;
        }

        return buildCutoutRect(context, shiftHeight);
    }

    public boolean hasFeature(Context context)
            throws IllegalAccessException, InvocationTargetException {
        ReflectionHelper.traceCall(
                context, XorDecoder.decode(new byte[] {}, 187));
        // The base version reports no feature without querying the device.
        return false;
    }

    /**
     * Final, so every subclass shares this rotation-to-side mapping.
     */
    public final Rect buildCutoutRect(Context context, int shiftHeight) {
        ReflectionHelper.traceCall(
                context, StringDecryptor.decrypt2(new byte[] {}, 138));

        final WindowManager windowManager = (WindowManager) context.getSystemService(
                StringDecryptor.decrypt2(new byte[] {}, 155));

        // getSystemService may return null, and a null window manager is turned into an exception
        // here, before the display is read.
        if (windowManager == null) {
            throw new NullPointerException(XorDecoder.decode(new byte[] {}, 125));
        }

        final Display display = windowManager.getDefaultDisplay();

        ReflectionHelper.traceTarget(
                display, XorDecoder.decode(new byte[] {}, 163));

        final int rotation = display.getRotation();

        // the inset is placed on the edge that the top of the screen is rotated to
        switch (rotation) {
            // Rect takes left, top, right, bottom in that order, so a shift of 24 at ROTATION_90
            // gives left 24 and 0 on the other three sides.
            case Surface.ROTATION_90:
                return new Rect(shiftHeight, 0, 0, 0);
            case Surface.ROTATION_270:
                return new Rect(0, 0, shiftHeight, 0);
            case Surface.ROTATION_0:
                return new Rect(0, shiftHeight, 0, 0);
            // ROTATION_180 and any other value land here, giving 0 on every side.
            default:
                return new Rect(0, 0, 0, 0);
        }
    }

}
