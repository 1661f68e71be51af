/*
 * Reports an order number together with a 1 or 0 validity flag through the registered provider
 * factory, and does nothing when no factory is registered.
 */
package app.asset.crypto;

import android.content.Context;

import com.validation.OrderChecker;

import java.util.HashMap;

import app.cache.registry.ComponentRegistry;
import app.crypto.XorDecoder;

public class DensityUtil {

	public static void reportOrder(final Context context, final String orderNo) {
		int valid = OrderChecker.isValid(orderNo) ? 1 : 0;
		if (ComponentRegistry.providerFactory == null) {
			return;
		}
		final HashMap<String, String> param = new HashMap<>();
		param.put(XorDecoder.decode(new byte[] {}, 76), orderNo);
		// The flag is sent as a string, so the parameter map holds only text.
		param.put(XorDecoder.decode(new byte[] {}, 78), valid + "");
		ComponentRegistry.providerFactory.report(context, XorDecoder.decode(new byte[] {}, 28), param);
	}
}
