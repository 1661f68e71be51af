/*
 * Reads a cutout height by reflection on a class loaded through the context's class loader, and
 * turns it into a Rect with the inherited buildCutoutRect. getCutoutRect uses a static support
 * flag and an int array from that class; hasFeature checks a separate static flag through
 * readCutoutSupport. Errors in getCutoutRect are printed and leave the height at 0, while
 * readCutoutSupport lets access and invocation errors escape to the caller.
 */
package app.compat.display.screen.cutout;

import android.content.Context;
import android.graphics.Rect;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import app.compat.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CutoutRectReader extends AdCallback {
    @Override
    public Rect getCutoutRect(Context context) {
        ReflectionHelper.requireNotNull(context, XorDecoder.decode(new byte[]{}, 44));
        // Stays 0 when the flag is false or any lookup, cast or index fails, so buildCutoutRect
        // always gets a height.
        int cutoutHeight = 0;
        // Ask the provider class whether a cutout exists, then take the second entry of its reported size
        try {
            Class<?> providerClass = context.getClassLoader().loadClass(StringDecryptor.decrypt2(new byte[]{}, 161));
            // Passing the Class as the receiver works because invoke ignores the receiver for
            // static methods.
            Object supported = providerClass.getMethod(XorDecoder.decode(new byte[]{}, 223)).invoke(providerClass);
            if (supported == null) {
                throw new NullPointerException(XorDecoder.decode(new byte[]{}, 223));
            }
            boolean hasCutout = (Boolean) supported;
            Object size = providerClass.getMethod(StringDecryptor.decrypt2(new byte[]{}, 133)).invoke(providerClass);
            if (size == null) {
                throw new NullPointerException(XorDecoder.decode(new byte[]{}, 61));
            }
            int[] cutoutSize = (int[]) size;
            if (hasCutout) {
                // The String round trip keeps the same int: a reported array {80, 100} gives a
                // height of 100. An array with fewer than two entries throws, and the general
                // catch leaves the height at 0.
                cutoutHeight = Integer.parseInt(String.valueOf(cutoutSize[1]));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buildCutoutRect(context, cutoutHeight);
    }

    public final boolean readCutoutSupport(Context context) throws IllegalAccessException, InvocationTargetException {
        boolean hasFlag = false;
        try {
            // A missing class or method yields false, but a null or non-boolean result throws out
            // of this method.
            Class<?> providerClass = context.getClassLoader().loadClass(XorDecoder.decode(new byte[]{}, 174));
            Method method = providerClass.getMethod(XorDecoder.decode(new byte[]{}, 226));
            Object result = method.invoke(providerClass);
            if (result == null) {
                throw new NullPointerException(XorDecoder.decode(new byte[]{}, 84));
            }
            hasFlag = (boolean) result;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return hasFlag;
    }

    @Override
    public boolean hasFeature(Context context) throws IllegalAccessException, InvocationTargetException {
        ReflectionHelper.requireNotNull(context, XorDecoder.decode(new byte[]{}, 78));
        return readCutoutSupport(context);
    }
}
