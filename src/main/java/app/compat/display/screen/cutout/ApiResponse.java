/*
 * Overrides hasFeature to answer from the package manager's hasSystemFeature for a decoded feature
 * name, after the same trace call.
 */
package app.compat.display.screen.cutout;

import android.content.Context;

import app.compat.reflect.ReflectionHelper;
import app.crypto.XorDecoder;

public final class ApiResponse extends AdCallback {

    @Override
    public boolean hasFeature(Context context) {
        ReflectionHelper.traceCall(
                context, XorDecoder.decode(new byte[] {}, 139));

        return context.getPackageManager()
                .hasSystemFeature(XorDecoder.decode(new byte[] {}, 116));
    }

}
