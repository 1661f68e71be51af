/*
 * Gets a cutout height from a dimension resource looked up by name, and uses the superclass result
 * when no such resource exists or its size is zero. hasFeature reads a value through a static
 * two-String method on the class named by providerClassName and passes it to
 * ReflectionHelper.propertyEquals. readProperty turns every failure, including a null result, into
 * the supplied default, so hasFeature always has a string to pass on.
 */
package app.compat.display.screen.cutout;

import android.content.Context;
import android.graphics.Rect;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import app.compat.reflect.ReflectionHelper;

import java.lang.reflect.Method;

public final class PropertyCutoutReader extends AdCallback {

    /**
     * Resolved once per instance; Class.forName in readProperty uses this class's own loader, not
     * the context's.
     */
    public final String providerClassName = XorDecoder.decode(new byte[]{}, 168);

    @Override
    public Rect getCutoutRect(Context context) {
        ReflectionHelper.requireNotNull(context, StringDecryptor.decrypt2(new byte[]{}, 88));

        int heightResId = context.getResources().getIdentifier(
                StringDecryptor.decrypt2(new byte[]{}, 245),
                StringDecryptor.decrypt2(new byte[]{}, 172),
                StringDecryptor.decrypt2(new byte[]{}, 24)
        );
        // getIdentifier returns 0 when nothing matches, so a height of 0 covers both a missing
        // resource and a zero-sized one.
        int cutoutHeight = heightResId > 0 ? context.getResources().getDimensionPixelSize(heightResId) : 0;
        if (cutoutHeight == 0) {
            return super.getCutoutRect(context);
        } else {
            return buildCutoutRect(context, cutoutHeight);
        }
    }

    public final String readProperty(String property, String defaultValue) {
        ReflectionHelper.requireNotNull(property, XorDecoder.decode(new byte[]{}, 32));
        ReflectionHelper.requireNotNull(defaultValue, XorDecoder.decode(new byte[]{}, 88));

        String result;
        try {
            final Class<?> type = Class.forName(providerClassName);
            ReflectionHelper.verifyAccessible(type, StringDecryptor.decrypt2(new byte[]{}, 53));
            final Method method = type.getMethod(StringDecryptor.decrypt2(new byte[]{}, 188), String.class, String.class);
            ReflectionHelper.verifyAccessible(method, XorDecoder.decode(new byte[]{}, 171));
            result = (String) method.invoke(type, property, defaultValue);
            if (result == null) {
                throw new NullPointerException(XorDecoder.decode(new byte[]{}, 19));
            }
        } catch (Exception e) {
            // Exceptions are printed; other Throwables, such as linkage errors, are dropped
            // silently. Both cases return defaultValue.
            e.printStackTrace();
            result = defaultValue;
        } catch (Throwable e) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public boolean hasFeature(Context context) {
        ReflectionHelper.requireNotNull(context, XorDecoder.decode(new byte[]{}, 193));
        return ReflectionHelper.propertyEquals(readProperty(
                XorDecoder.decode(new byte[]{}, 118), StringDecryptor.decrypt2(new byte[]{}, 178)),
                StringDecryptor.decrypt2(new byte[]{}, 61));
    }
}
