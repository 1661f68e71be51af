package app.deeplink;

import app.crypto.StringDecoder;

/**
 * Ad flag controller - manages ad display flag state
 */
public class AdFlagController {
	public static AdFlagController instance = null;
	
	/**
	 * Ad flag listener interface
	 */
	public interface FlagListener {
		/**
		 * Called when flag changes
		 * @param shouldShow Whether to show ad
		 */
		void onFlagChanged(boolean shouldShow);
	}

	/**
	 * Notify listener of flag change
	 * @param shouldShow Whether to show ad
	 */
	public void notifyListener(boolean shouldShow) {
		listener.onFlagChanged(shouldShow);
	}

	/**
	 * Set ad flag listener
	 * @param listener FlagListener instance
	 */
	public void setListener(FlagListener listener) {
		this.listener = listener;
	}

	public FlagListener listener = null;

	/**
	 * Get singleton instance
	 * @return AdFlagController instance
	 */
	public static AdFlagController getInstance() {
		if (instance == null) {
			instance = new AdFlagController();
		}
		return instance;
	}

	/**
	 * Constructor
	 */
	public AdFlagController() {
		StringDecoder.decode(new byte[]{}, 136);
	}

}
