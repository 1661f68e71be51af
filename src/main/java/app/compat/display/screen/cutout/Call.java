/*
 * Overrides hasFeature by reflectively calling a static method that takes an int, on a class
 * loaded by name. It calls it once with 32 and once with 8. If the class or method cannot be
 * found, the probe gives false. A null result throws NullPointerException.
 */
package app.compat.display.screen.cutout;

import android.content.Context;

import app.compat.reflect.ReflectionHelper;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Call extends AdCallback {

    @Override
    public boolean hasFeature(Context context)
            throws IllegalAccessException, InvocationTargetException
    {
        ReflectionHelper.traceCall(
                context, XorDecoder.decode(new byte[] {}, 196));

        // Non-short-circuit `|` runs both probes even when the first returns true, and the result
        // is true if either probe is true.
        return hasFlag(32) | hasFlag(8);
    }

    public final boolean hasFlag(int value)
            throws IllegalAccessException, InvocationTargetException
    {
        try {
            final Class<?> classDisplayCutout = Class.forName(
                    StringDecryptor.decrypt2(new byte[] {}, 155));

            ReflectionHelper.traceTarget(
                    classDisplayCutout, XorDecoder.decode(new byte[] {}, 204));

            // static method taking a single int, invoked reflectively
            final Method methodHasFlag = classDisplayCutout.getMethod(
                    XorDecoder.decode(new byte[] {}, 151), int.class);

            // For a static method, invoke ignores the receiver, so the Class object passed here
            // only fills that slot. The boxed result is unboxed below.
            final Object resultObj = methodHasFlag.invoke(classDisplayCutout, value);

            if (resultObj != null) {
                return (boolean) resultObj;
            }

            // This exception is not caught below, so it reaches the caller.
            throw new NullPointerException(XorDecoder.decode(new byte[] {}, 142));
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }
        // Reached only after a failed class or method lookup. IllegalAccessException and
        // InvocationTargetException propagate through the throws clause.
        return false;
    }
}
