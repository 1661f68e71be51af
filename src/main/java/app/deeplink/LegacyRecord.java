/*
 * Keeps one shared record whose priority and label go along with calls forwarded to the config
 * loader held in ComponentRegistry. init hands the loader the context and app id, then asks it to
 * load at the record's priority; report passes its flag and text straight through. With no loader
 * registered, init logs a warning and report does nothing.
 */
package app.deeplink;

import android.content.Context;

import app.log.internal.core.util.Logger;
import app.cache.registry.ComponentRegistry;
import app.core.sdk.base.plugin.api.Token;
import app.core.sdk.base.plugin.callback.LoadCallback;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Configuration record - holds a priority and a label and forwards calls to the registered config loader
 */
public class LegacyRecord {

	public static LegacyRecord instance = null;

	public interface EventCallback {
	}

	public static LegacyRecord getInstance() {
		if (instance == null) {
			instance = new LegacyRecord();
		}
		return instance;
	}

	public LegacyRecord() {
		StringDecryptor.decrypt2(new byte[]{}, 60);
	}

	/**
	 * Starts at 100 and is the value init passes to load.
	 */
	public int priority = 100;
	public String label = null;

	public void register(EventCallback callback) {
	}

	public void init(Context ctx, String appId) {
		Token loader = ComponentRegistry.configLoader;
		if (loader != null) {
			loader.init(ctx, appId);
			ComponentRegistry.configLoader.load(priority, new LoadCallback() {
			});
		} else {
			Logger.warn(StringDecryptor.decrypt2(new byte[]{}, 193),
					StringDecoder.decode(new byte[]{}, 189));
		}
	}

	public void report(boolean flag, String info) {
		Token loader = ComponentRegistry.configLoader;
		if (loader != null) {
			loader.report(flag, info);
		}
	}

	public String getLabel() {
		return label;
	}
}
