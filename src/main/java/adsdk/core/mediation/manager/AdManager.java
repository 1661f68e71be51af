/*
 * Keeps the app's ad sources and its registered ad entries. During attach it reads setting
 * entries, parses each as XML to collect class names, creates those DensityUtil classes and then
 * passes application and activity lifecycle calls to them. Ad entries (AdData) are stored by id in
 * sdkCores by reportSdkCore. Later calls find them from JSON parameter maps to show, check, close
 * or clear them, and most view and source work is posted through HandlerUtils. Each activity gets
 * its own FrameLayout containers, cached in containerMap, and banner containers are hidden or
 * restored by resizing them to 1x1 or by changing their visibility, depending on orientation.
 */
package adsdk.core.mediation.manager;

import app.stats.common.events.Callback;
import app.sdk.core.internal.storage.ConfigReader;
import app.net.stats.report.AdSdkManager;
import app.asset.crypto.HandlerUtils;
import app.log.internal.core.base.Singleton;
import ad.sdk.channel.manager.DensityUtil;
import ad.manager.ViewHost;
import ad.manager.AdData;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sdkbridge.ParamBuilder;
import com.qq.e.base.IInApp;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.sdk.core.SdkFacade;
import app.cache.config.IdCache;
import app.config.remote2.AppConfig;
import adsdk.core.platform.base.config.hooks.AdFilter;
import adsdk.core.platform.base.config.hooks.LoadMonitor;
import adsdk.core.platform.base.config.hooks.StartupHook;
import app.log.internal.core.util.Logger;
import adsdk.core.platform.service.device.DeviceInfo;
import app.view.config.io.ConfigDumper;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public final class AdManager
	extends Singleton {
	
	/**
	 * Class names collected by readAdSourceList from the XML setting entries. The list is static,
	 * so all instances share it. Each read clears it first, and a name is added only if it is not
	 * already present.
	 */
	public static final List<String> xmlUrls;
	public Application application;
	/**
	 * Banner container width in pixels, set when an activity's container group is first built. It
	 * stays -1 (the MATCH_PARENT value) unless the near-square or screen-mode rule in
	 * obtainContainer applies.
	 */
	public int bannerWidth;
	/**
	 * Containers for each activity. The outer key is the activity's hashCode as a string and the
	 * inner key is a container name. Several names can point to the same FrameLayout.
	 * activityOnDestroy drops an activity's whole group.
	 */
	public ConcurrentHashMap<String, HashMap<String, FrameLayout>> containerMap;
	/**
	 * Read through getOrientation by the posted banner runnables: 1 means hide and restore by
	 * resizing only, 2 means resize and change visibility, and any other value means change
	 * visibility only.
	 */
	public int orientation;
	public boolean enabled;
	/**
	 * Ad source instances in the order they were loaded. Lifecycle calls go to each non-null
	 * entry, and findAdSource returns the first whose name matches without regard to case.
	 */
	public List<DensityUtil> adSources;
	/**
	 * Banner flag returned by getState. reportStart sets it to 1 and hideBannerContent sets it to
	 * 0, and each returns at once when the flag already holds its value, so repeated calls post no
	 * extra work. It starts at 1, so reportStart does nothing until a hide has happened.
	 */
	public int widthSpec;
	/**
	 * AdData entries keyed by id, filled by reportSdkCore. clearSdkCores drops closed or expired
	 * entries, and the show paths call it once more than 30 entries are held.
	 */
	public ConcurrentHashMap<Integer, AdData> sdkCores;
	/**
	 * Banner width saved when hiding and put back when restoring. -3 marks "nothing saved", so a
	 * real width, including -1 or -2 for MATCH_PARENT or WRAP_CONTENT, can still be stored.
	 */
	public int anchorWidth;
	
	static {
		xmlUrls = new ArrayList<>();
	}
	
	/**
	 * Starting state: no application yet, banner width -1, banner flag 1 and no saved anchor width
	 * (-3).
	 */
	public AdManager() {
		super();
		new Handler(Looper.getMainLooper());
		containerMap = new ConcurrentHashMap<>();
		application = null;
		adSources = new ArrayList<>();
		sdkCores = new ConcurrentHashMap<>();
		bannerWidth = -1;
		enabled = true;
		widthSpec = 1;
		orientation = 0;
		anchorWidth = -3;
	}
	
	public static int getOrientation(AdManager adManager) {
		return adManager.orientation;
	}
	
	/**
	 * Writes anchorWidth, not widthSpec, and returns the value written. The posted runnables use
	 * it to save or reset the banner width.
	 */
	public static int setWidthSpec(AdManager adManager, int width) {
		adManager.anchorWidth = width;
		return width;
	}
	
	public static int getBannerWidth(AdManager adManager) {
		return adManager.bannerWidth;
	}
	
	/**
	 * Gets the one shared instance, which Singleton keeps for this class.
	 */
	public static AdManager getInstance() {
		return (AdManager)Singleton.getInstance(AdManager.class);
	}
	
	/**
	 * Returns anchorWidth, the saved banner width, not the widthSpec flag.
	 */
	public static int getWidthSpec(AdManager adManager) {
		return adManager.anchorWidth;
	}
	
	/**
	 * Creates a source for each collected class name in turn. It must run after readAdSourceList,
	 * and with an empty list nothing is loaded.
	 */
	public final void loadAdSources() {
		for(String className : xmlUrls) {
			loadAdSourceClass(className);
		}
	}
	
	public void activityOnCreate(Activity activity) {
	}
	
	/**
	 * onDestroy goes to every source whichever activity is ending. Then that activity's container
	 * group is dropped, so a later activity with the same hash code gets fresh containers.
	 */
	public void activityOnDestroy(Activity activity) {
		Iterator<DensityUtil> iterator = adSources.iterator();
		while(iterator.hasNext()) {
			DensityUtil source = iterator.next();
			if(source != null) {
				source.onDestroy();
			}
		}
		// The key is built the same way as in obtainContainer so that the lookup matches.
		String activityKey = "" + activity.hashCode();
		if(containerMap.containsKey(activityKey)) {
			containerMap.remove(activityKey);
		}
	}
	
	public void activityOnPause(Activity activity) {
		Iterator<DensityUtil> iterator = adSources.iterator();
		while(iterator.hasNext()) {
			DensityUtil source = iterator.next();
			if(source != null) {
				source.onPause();
			}
		}
	}
	
	public void activityOnResume(Activity activity) {
		Logger.log(XorDecoder.decode(new byte[]{}, 123),
			XorDecoder.decode(new byte[]{}, 215));
		Iterator<DensityUtil> iterator = adSources.iterator();
		while(iterator.hasNext()) {
			DensityUtil source = iterator.next();
			if(source != null) {
				source.onResume();
			}
		}
	}
	
	/**
	 * The order matters: store the application, read the class list, load the sources, pass attach
	 * to each one, then run the startup hook and IdCache.init. Only sources loaded here take part
	 * in later lifecycle calls.
	 */
	public void applicationAttachBaseContext(Application application, Context context) {
		this.application = application;
		readAdSourceList();
		loadAdSources();
		if(adSources.size() > 0) {
			for(int i = 0; i < adSources.size(); ++i) {
				adSources.get(i).applicationAttachBaseContext(application, context);
			}
		}
		StartupHook hook = AppConfig.startupHook;
		if(hook != null) {
			hook.init();
		}
		IdCache.init();
	}
	
	/**
	 * Passes onCreate only to sources that were created during applicationAttachBaseContext.
	 */
	public void applicationOnCreate(Application application) {
		this.application = application;
		if(adSources.size() > 0) {
			for(int i = 0; i < adSources.size(); ++i) {
				adSources.get(i).applicationOnCreate(application);
			}
		}
	}
	
	/**
	 * Rebuilds xmlUrls. It reads one setting by a fixed key and lists its entries through
	 * ConfigReader. Each entry is then parsed as an XML document, and the text of the first
	 * element with a fixed tag name becomes a class name.
	 */
	public void readAdSourceList() {
		xmlUrls.clear();
		List<String> list;
		try {
			String setting = SdkFacade.sharedInstance().readSetting(StringDecryptor.decrypt2(new byte[]{}, 50));
			list = ConfigReader.listEntries(application, setting);
		} catch(Exception e1) {
			e1.printStackTrace();
			return;
		}
		String msg = XorDecoder.decode(new byte[]{}, 40);
		try {
			Logger.i(msg, StringDecryptor.decrypt2(new byte[]{}, 171) + list.size());
			for(int i = 0; i < list.size(); ++i) {
				String xmlString = list.get(i);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Entity references are left unexpanded while parsing.
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				// getBytes uses the platform's default charset to turn the entry back into bytes
				// for the parser.
				org.w3c.dom.Document doc = builder.parse(new ByteArrayInputStream(xmlString.getBytes()));
				Element root = doc.getDocumentElement();
				// Entries with no root element, or without the wanted tag, are skipped; the loop
				// goes on with the next entry.
				if(root == null) {
					continue;
				}
				NodeList urlNodes = root.getElementsByTagName(XorDecoder.decode(new byte[]{}, 37));
				Node urlNode = urlNodes.item(0);
				if(urlNode == null) {
					continue;
				}
				if(!xmlUrls.contains(urlNode.getTextContent())) {
					xmlUrls.add(urlNode.getTextContent());
				}
			}
		} catch(Exception e2) {
			try {
				e2.printStackTrace();
			} catch(Exception e3) {
				e3.printStackTrace();
			}
		}
	}
	
	public Application getApplication() {
		return application;
	}
	
	/**
	 * Restores the banner after a hide. The flag is set to 1 before posting, so a second call made
	 * before the runnable runs returns early. The runnable checks two named containers first and
	 * hides the banner instead if either already has children.
	 */
	public void reportStart() {
		if(widthSpec == 1) {
			return;
		}
		Logger.log(StringDecryptor.decrypt2(new byte[]{}, 128), StringDecryptor.decrypt2(new byte[]{}, 254));
		widthSpec = 1;
		HandlerUtils.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout rootParent = getContainer(XorDecoder.decode(new byte[]{}, 237));
				FrameLayout parent2 = getContainer(XorDecoder.decode(new byte[]{}, 181));
				Logger.log(XorDecoder.decode(new byte[]{}, 11), StringDecryptor.decrypt2(new byte[]{}, 101) + parent2 + StringDecryptor.decrypt2(new byte[]{}, 171) + (parent2 != null ? parent2.getChildCount() : 0));
				Logger.log(XorDecoder.decode(new byte[]{}, 45), StringDecryptor.decrypt2(new byte[]{}, 119) + rootParent + XorDecoder.decode(new byte[]{}, 239) + (rootParent != null ? rootParent.getChildCount() : 0));
				// widthSpec was just set to 1, so this hideBannerContent call is not blocked by
				// its early return and sets the flag back to 0.
				if((rootParent != null && rootParent.getChildCount() > 0) || (parent2 != null && parent2.getChildCount() > 0)) {
					hideBannerContent();
				} else {
					FrameLayout rootChild = getContainer(XorDecoder.decode(new byte[]{}, 252));
					if(rootChild == null) {
						return;
					}
					int orientation = getOrientation(AdManager.this);
					if(orientation != 1) {
						if(orientation == 2) {
							FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rootChild.getLayoutParams();
							layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							int anchorWidth = getWidthSpec(AdManager.this);
							// Restores the width saved by the last hide, for example 720, and
							// falls back to bannerWidth when nothing was saved (-3).
							if(anchorWidth != -3) {
								layoutParams.width = getWidthSpec(AdManager.this);
							} else {
								layoutParams.width = getBannerWidth(AdManager.this);
							}
							// Resets the saved width to -3 so that the next hide records the
							// container's current width again.
							setWidthSpec(AdManager.this, -3);
							rootChild.setLayoutParams(layoutParams);
						}
						rootChild.setVisibility(View.VISIBLE);
					} else {
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rootChild.getLayoutParams();
						Logger.log(XorDecoder.decode(new byte[]{}, 214), StringDecryptor.decrypt2(new byte[]{}, 82) + getBannerWidth(AdManager.this) + StringDecryptor.decrypt2(new byte[]{}, 219) + layoutParams.width + StringDecryptor.decrypt2(new byte[]{}, 107) + getWidthSpec(AdManager.this));
						layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						int anchorWidth = getWidthSpec(AdManager.this);
						if(anchorWidth != -3) {
							layoutParams.width = getWidthSpec(AdManager.this);
						} else {
							layoutParams.width = getBannerWidth(AdManager.this);
						}
						setWidthSpec(AdManager.this, -3);
						rootChild.setLayoutParams(layoutParams);
					}
				}
			}
		});
	}
	
	/**
	 * Returns the named container for the activity. On the first call for an activity it builds
	 * the whole set of containers at once and adds each to the activity's content view in order,
	 * so later ones draw above earlier ones. It registers each under one or more names. A name not
	 * in the set gets a new full-screen container added on top. Each call can therefore add views
	 * to the activity.
	 */
	public final FrameLayout obtainContainer(Activity activity, String name) {
		String activityKey = "" + activity.hashCode();
		HashMap<String, FrameLayout> group = containerMap.get(activityKey);
		if(group != null) {
			// If the group exists but lacks this name, control goes on to the code at the end,
			// which adds a new container.
			if(group.containsKey(name)) {
				return group.get(name);
			}
		} else {
			group = new HashMap<>();
			FrameLayout container = new FrameLayout(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			container.setTag(XorDecoder.decode(new byte[]{}, 162));
			activity.addContentView(container, params);
			// The same key is written again further down, so in the end it points to the banner
			// container, not this one.
			group.put(XorDecoder.decode(new byte[]{}, 155), container);
			container = new FrameLayout(activity);
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			container.setTag(XorDecoder.decode(new byte[]{}, 87));
			activity.addContentView(container, params);
			group.put(XorDecoder.decode(new byte[]{}, 238), container);
			group.put(XorDecoder.decode(new byte[]{}, 133), container);
			container = new FrameLayout(activity);
			container.setTag(XorDecoder.decode(new byte[]{}, 170));
			// Reads the default display's metrics to size the banner container.
			WindowManager windowManager = (WindowManager)activity.getSystemService(XorDecoder.decode(new byte[]{}, 174));
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;
			// make width the shorter side
			if(width >= height) {
				int swap = height;
				height = width;
				width = swap;
			}
			// Example: at 1800x2000 the ratio is 0.9, so bannerWidth = 2000*3/5 = 1200. At
			// 1080x2340 the ratio is about 0.46, so the width stays -1 (full width) unless the
			// screen mode is 0. The multiplication runs before the integer division.
			if((float)width / height > 0.8 || DeviceInfo.getInstance().getScreenMode() == 0) {
				bannerWidth = height * 3 / 5;
			} else {
				bannerWidth = -1;
			}
			Logger.log(StringDecryptor.decrypt2(new byte[]{}, 131), StringDecryptor.decrypt2(new byte[]{}, 146) + bannerWidth + StringDecryptor.decrypt2(new byte[]{}, 231) + displayMetrics.heightPixels);
			// The banner container is bottom-centred with the computed width. A width of -1 makes
			// it match the parent.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bannerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			activity.addContentView(container, lp);
			group.put(StringDecryptor.decrypt2(new byte[]{}, 86), container);
			group.put(XorDecoder.decode(new byte[]{}, 155), container);
			container = new FrameLayout(activity);
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			container.setTag(XorDecoder.decode(new byte[]{}, 158));
			activity.addContentView(container, params);
			group.put(StringDecryptor.decrypt2(new byte[]{}, 197), container);
			group.put(XorDecoder.decode(new byte[]{}, 28), container);
			container = new FrameLayout(activity);
			// A 1x1 container under its own name.
			params = new FrameLayout.LayoutParams(1, 1);
			activity.addContentView(container, params);
			group.put(XorDecoder.decode(new byte[]{}, 211), container);
			container = new FrameLayout(activity);
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			activity.addContentView(container, params);
			group.put(XorDecoder.decode(new byte[]{}, 8), container);
			container = new FrameLayout(activity);
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			container.setTag(XorDecoder.decode(new byte[]{}, 21));
			activity.addContentView(container, params);
			group.put(XorDecoder.decode(new byte[]{}, 215), container);
			group.put(StringDecryptor.decrypt2(new byte[]{}, 16), container);
			// The group is cached only after every built-in container has been added.
			containerMap.put(activityKey, group);
			// Requested names that are among the built-in ones are returned here. Any other name
			// goes on to get its own container.
			if(group.get(name) != null) {
				return group.get(name);
			}
		}
		// An extra full-screen container, tagged with the requested name and cached under it, so
		// later calls return this same view.
		FrameLayout container = new FrameLayout(activity);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.setTag(name);
		activity.addContentView(container, layoutParams);
		group.put(name, container);
		containerMap.put(activityKey, group);
		return container;
	}
	
	/**
	 * Finds the entry without copying the parsed parameters into it, then calls onShow or
	 * onFail(type). An unknown or missing id is ignored.
	 */
	public void onAdStatus(String jsonStr, boolean success, int type) {
		HashMap<String, String> params = IdCache.parseJsonMap(jsonStr);
		AdData sdk = findSdkCore(params, false);
		if(sdk != null) {
			if(success) {
				sdk.onShow();
			} else {
				sdk.onFail(type);
			}
		}
	}
	
	/**
	 * Posted to the handler. With orientation 1 the container grows back to MATCH_PARENT in both
	 * directions; otherwise it is made visible. If the container already has children while the
	 * flag is 1, it is hidden again at once.
	 */
	public void showBannerContent() {
		HandlerUtils.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout group = getContainer(XorDecoder.decode(new byte[]{}, 78));
				if(group == null) {
					return;
				}
				if(getOrientation(AdManager.this) != 1) {
					group.setVisibility(View.VISIBLE);
				} else {
					ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					group.setLayoutParams(layoutParams);
				}
				group.requestLayout();
				if(group.getChildCount() > 0 && getState() == 1) {
					hideBannerContent();
				}
			}
		});
	}
	
	/**
	 * Returns early when the flag is already 0. It sets the flag before posting, so only one hide
	 * is queued at a time.
	 */
	public void hideBannerContent() {
		String msg = StringDecryptor.decrypt2(new byte[]{}, 168);
		Logger.log(msg, XorDecoder.decode(new byte[]{}, 198));
		if(widthSpec == 0) {
			return;
		}
		Logger.log(StringDecryptor.decrypt2(new byte[]{}, 30), XorDecoder.decode(new byte[]{}, 6));
		widthSpec = 0;
		HandlerUtils.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout rootChild = getContainer(StringDecryptor.decrypt2(new byte[]{}, 159));
				if(rootChild == null) {
					return;
				}
				int orientation = getOrientation(AdManager.this);
				if(orientation != 1) {
					if(orientation == 2) {
						ViewGroup.LayoutParams layoutParams = rootChild.getLayoutParams();
						int anchorWidth = getWidthSpec(AdManager.this);
						// Saves the current width only when nothing is saved yet. For example, a
						// width of 720 becomes anchorWidth 720 before the container shrinks to
						// 1x1, and reportStart later sets it back.
						if(anchorWidth == -3) {
							setWidthSpec(AdManager.this, layoutParams.width);
						}
						layoutParams.height = 1;
						layoutParams.width = 1;
						rootChild.setLayoutParams(layoutParams);
					}
					// For orientation values other than 1 and 2 the size is left alone and the
					// container is set to GONE.
					rootChild.setVisibility(View.GONE);
				} else {
					ViewGroup.LayoutParams layoutParams = rootChild.getLayoutParams();
					int anchorWidth = getWidthSpec(AdManager.this);
					if(anchorWidth == -3) {
						setWidthSpec(AdManager.this, layoutParams.width);
					}
					layoutParams.height = 1;
					layoutParams.width = 1;
					rootChild.setLayoutParams(layoutParams);
				}
			}
		});
	}
	
	/**
	 * Returns null when there is no current activity. Two fixed names are given only to activities
	 * that implement IInApp. Any other name is passed to obtainContainer, which may create the
	 * container.
	 */
	public FrameLayout getContainer(String group) {
		Activity currentActivity = getCurrentActivity();
		if(currentActivity == null) {
			return null;
		}
		if(group.equals(StringDecryptor.decrypt2(new byte[]{}, 83)) || group.equals(XorDecoder.decode(new byte[]{}, 197))) {
			if(!(currentActivity instanceof IInApp)) {
				return null;
			}
		}
		return obtainContainer(currentActivity, group);
	}
	
	/**
	 * Finds the entry with update set to true, so a map with more than 5 entries replaces its
	 * stored parameters first. openSdkCore then runs on the handler. The lock covers only the
	 * posting.
	 */
	public void postOpenSdkCore(String params) {
		AdData sdkCore = resolveSdkCore(IdCache.parseJsonMap(params));
		if(sdkCore != null) {
			synchronized(this) {
				HandlerUtils.post(new Runnable() {
					@Override
					public void run() {
						openSdkCore(sdkCore);
					}
				});
			}
		}
	}
	
	/**
	 * Builds a ViewHost for one entry. getActivity always asks for the current activity again.
	 * onAdView marks certain types or codes as shown, then places the view according to the
	 * entry's status: two statuses go through getGroup, with templates using a fixed container
	 * name, and the rest go through getContainer.
	 */
	public ViewHost getCallback(final AdData sdkCore) {
		return new ViewHost() {
			@Override
			public Activity getActivity() {
				return AdManager.this.getCurrentActivity();
			}
			
			@Override
			public void onAdView(View view, String tag) {
				if(sdkCore != null && (sdkCore.getTypeName().equals(XorDecoder.decode(new byte[]{}, 212)) || sdkCore.getTypeName().equals(XorDecoder.decode(new byte[]{}, 154)) || sdkCore.getCode().equals(StringDecryptor.decrypt2(new byte[]{}, 140)))) {
					sdkCore.markShown();
				}
				if(!sdkCore.getStatus().equals(XorDecoder.decode(new byte[]{}, 10)) && !sdkCore.getStatus().equals(XorDecoder.decode(new byte[]{}, 99))) {
					// One status sends the view to a fixed container, ignoring the tag it was
					// given.
					if(sdkCore.getStatus().equals(StringDecryptor.decrypt2(new byte[]{}, 158))) {
						AdManager.getInstance().setContainerLayout(view, StringDecryptor.decrypt2(new byte[]{}, 19));
					} else {
						AdManager.getInstance().setContainerLayout(view, tag);
					}
				} else if(sdkCore.isTemplate()) {
					AdManager.getInstance().setContainerVisibility(view, StringDecryptor.decrypt2(new byte[]{}, 62), sdkCore);
				} else {
					AdManager.getInstance().setContainerVisibility(view, tag, sdkCore);
				}
			}
		};
	}
	
	/**
	 * Does nothing for a null group. Apart from two tags, which let views stack, it removes the
	 * group's existing children first. Two other tags get default layout params: MATCH_PARENT by
	 * WRAP_CONTENT, centred.
	 */
	public final void applyContainer(View view, String tag, ViewGroup group) {
		if(group != null) {
			if(!XorDecoder.decode(new byte[]{}, 242).equals(tag) && !XorDecoder.decode(new byte[]{}, 123).equals(tag)) {
				group.removeAllViews();
			}
			if(!XorDecoder.decode(new byte[]{}, 138).equals(tag) && !XorDecoder.decode(new byte[]{}, 25).equals(tag)) {
				if(XorDecoder.decode(new byte[]{}, 141).equals(tag) || StringDecryptor.decrypt2(new byte[]{}, 189).equals(tag)) {
					// consume clicks so they don't reach the views below
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			} else {
				try {
					// The cast fails if the view holds another type of layout params. The error is
					// caught and logged, and the view is still added below.
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
					if(layoutParams == null) {
						layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.gravity = Gravity.CENTER;
					}
					view.setLayoutParams(layoutParams);
				} catch(Exception e) {
					Logger.w(StringDecryptor.decrypt2(new byte[]{}, 240), e.getMessage());
				}
			}
			// When the view already sits inside a parent, that parent is added instead, which
			// keeps the wrapper around the view.
			group.addView(view.getParent() != null ? (View)view.getParent() : view);
		}
	}
	
	/**
	 * Negative ids return null without a map lookup.
	 */
	public AdData getSdkCore(int id) {
		if(id < 0) {
			return null;
		}
		return sdkCores.get(id);
	}
	
	/**
	 * Returns the first match without regard to case. A null name matches nothing because
	 * equalsIgnoreCase(null) is false.
	 */
	public DensityUtil findAdSource(String name) {
		for(DensityUtil source : adSources) {
			if(source != null && source.getName().equalsIgnoreCase(name)) {
				return source;
			}
		}
		return null;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Returns null for a null map or a missing id. Integer.parseInt throws NumberFormatException
	 * for an id that is not a number, and that reaches the caller. Stored parameters are replaced
	 * only when update is true and the map has more than 5 entries.
	 */
	public final AdData findSdkCore(HashMap<String, String> map, boolean update) {
		if(map == null) {
			return null;
		}
		String id = map.get(XorDecoder.decode(new byte[]{}, 144));
		if(id == null) {
			return null;
		}
		AdData sdkCore = sdkCores.get(Integer.parseInt(id));
		if(update && sdkCore != null && map.size() > 5) {
			sdkCore.setParams(map);
		}
		return sdkCore;
	}
	
	/**
	 * Loads the class through this class's loader and creates it only if it is a DensityUtil,
	 * using the no-arg constructor. It is added only when init, given the current activity,
	 * returns true. A missing class, a missing constructor or any other failure is printed and
	 * that name is skipped.
	 */
	public final void loadAdSourceClass(String className) {
		if(className == null) {
			return;
		}
		ClassLoader classLoader = AdManager.class.getClassLoader();
		try {
			assert classLoader != null;
			Class<DensityUtil> sourceType = DensityUtil.class;
			Class<?> loaded = classLoader.loadClass(className);
			if(sourceType.isAssignableFrom(loaded)) {
				DensityUtil source = (DensityUtil)loaded.newInstance();
				if(source.init(getCurrentActivity())) {
					adSources.add(source);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The argument may hold several JSON items. Each is resolved, and the first becomes the entry
	 * to show; when there are several, the whole string is stored on it as a parameter. The entry
	 * then gets the parameters parsed from the whole string, and showSdkCoreInternal runs on the
	 * handler with a new ViewHost.
	 */
	public void loadAdSource(String args) {
		List<AdData> list = getInstance().parseSdkCores(args);
		AdData sdkCore = null;
		if(list != null) {
			sdkCore = list.get(0);
			if(sdkCore != null && list.size() > 1) {
				sdkCore.setParam(XorDecoder.decode(new byte[]{}, 239), args);
			}
		}
		HashMap<String, String> params = IdCache.parseJsonMap(args);
		if(sdkCore != null) {
			sdkCore.setParams(params);
			synchronized(this) {
				final AdData loaded = sdkCore;
				HandlerUtils.post(new Runnable() {
					@Override
					public void run() {
						showSdkCoreInternal(loaded, getCallback(loaded));
					}
				});
			}
		}
	}
	
	/**
	 * Finds the entry, updating it, then on the handler calls checkAD on the source with the
	 * entry's source name. If there is no such source, it only logs.
	 */
	public void loadAdSource3(String params) {
		HashMap<String, String> paramsMap = IdCache.parseJsonMap(params);
		AdData sdk = resolveSdkCore(paramsMap);
		if(sdk != null) {
			synchronized(this) {
				HandlerUtils.post(new Runnable() {
					@Override
					public void run() {
						String sourceName = sdk.getSourceName();
						DensityUtil adSource = findAdSource(sourceName);
						if(adSource != null) {
							adSource.checkAD(sdk);
						} else {
							Logger.log(StringDecryptor.decrypt2(new byte[]{}, 54), StringDecryptor.decrypt2(new byte[]{}, 200) + sourceName);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Returns 0 when no entry is stored for the id.
	 */
	public int getSdkCoreState(int i) {
		AdData sdk = getSdkCore(i);
		int n = 0;
		if(sdk != null) {
			n = sdk.getState();
		}
		return n;
	}
	
	public void onEvent(String param1) {
	}
	
	/**
	 * Releases and removes closed or expired entries. ConcurrentHashMap's key iterator supports
	 * remove and keeps working while other entries are added. It locks the same monitor as the
	 * posting blocks.
	 */
	public void clearSdkCores() {
		synchronized(this) {
			Iterator<Integer> e = sdkCores.keySet().iterator();
			while(true) {
				if(e.hasNext()) {
					Integer key = e.next();
					AdData core = sdkCores.get(key);
					if(core == null || (core.getStateCode() != AdData.STATE_CLOSED && core.getStateCode() != AdData.STATE_EXPIRED)) {
						continue;
					}
					core.release();
					e.remove();
					continue;
				}
				break;
			}
		}
	}
	
	/**
	 * Returns null for null or empty text. Otherwise it returns one element per piece, and an
	 * element is null when its id is unknown, so the list size equals the number of pieces.
	 */
	public List<AdData> parseSdkCores(String text) {
		if(TextUtils.isEmpty(text)) {
			return null;
		}
		String[] items = text.split(StringDecryptor.decrypt2(new byte[]{}, 114));
		List<AdData> list = new ArrayList<>();
		for(int n = 0; n < items.length; ++n) {
			list.add(resolveSdkCore(IdCache.parseJsonMap(items[n])));
		}
		return list;
	}
	
	/**
	 * Finds and clears the entry and tells the tracker. If its source exists, a posted task tells
	 * the registry for two type names, clears timed-out ads on the source and prunes finished
	 * entries. Any Throwable there is caught and logged.
	 */
	public void loadSdkCore(String jsonStr) {
		HashMap<String, String> params = IdCache.parseJsonMap(jsonStr);
		AdData sdk = resolveSdkCore(params);
		if(sdk != null) {
			sdk.clear();
			EventTracker.getInstance().onSdkCoreLoaded(sdk);
		}
		DensityUtil utils = sdk != null ? findAdSource(sdk.getSourceName()) : null;
		if(utils != null) {
			HandlerUtils.post(new Runnable() {
				@Override
				public void run() {
					try {
						String typeName = sdk.getTypeName();
						if(typeName.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 138)) || typeName.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 164))) {
							AdRegistry.getInstance().onSdkCoreRemoved(sdk.getId());
						}
						utils.clearTimeOutAd(sdk);
						clearSdkCores();
					} catch(Throwable e) {
						String tag = StringDecryptor.decrypt2(new byte[]{}, 246);
						Logger.i(tag,
							XorDecoder.decode(new byte[]{}, 251));
					}
				}
			});
		}
	}
	
	/**
	 * Copies the result from the external object into the stored entry with the same id. Certain
	 * types are closed through the registry, the third only when a facade exists; other types go
	 * to the source's closeAD, and with no source it only logs. An unknown id does nothing.
	 */
	public void openSdkCore(AdData coreExternal) {
		Logger.log(StringDecryptor.decrypt2(new byte[]{}, 86), XorDecoder.decode(new byte[]{}, 186) + coreExternal);
		AdData coreInternal = getSdkCore(coreExternal.getId());
		if(coreInternal != null) {
			coreInternal.setResult(coreExternal);
			String sourceName = coreInternal.getSourceName();
			DensityUtil adSource = findAdSource(sourceName);
			Logger.log(StringDecryptor.decrypt2(new byte[]{}, 140), StringDecryptor.decrypt2(new byte[]{}, 81) + sourceName + StringDecryptor.decrypt2(new byte[]{}, 244) + coreExternal.getStatus() + StringDecryptor.decrypt2(new byte[]{}, 1) + coreExternal.getTypeName() + StringDecryptor.decrypt2(new byte[]{}, 205) + coreExternal.getCode());
			if(coreInternal.getTypeName().equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 181)) || TextUtils.equals(coreInternal.getTypeName(), XorDecoder.decode(new byte[]{}, 144)) || (TextUtils.equals(coreInternal.getTypeName(), XorDecoder.decode(new byte[]{}, 195)) && getSdkFacade(coreExternal) != null)) {
				AdRegistry.getInstance().onSdkCoreClose(coreInternal.getId());
			} else if(adSource != null) {
				adSource.closeAD(coreInternal);
			} else {
				Logger.log(XorDecoder.decode(new byte[]{}, 207), StringDecryptor.decrypt2(new byte[]{}, 126) + sourceName);
			}
		}
	}
	
	/**
	 * The filter and monitor hooks run even when no source matches. The return value reports only
	 * that a load was posted, not that it succeeded.
	 */
	public boolean showSdkCore(SourceRequest request) {
		AdFilter filter = AppConfig.adFilter;
		if(filter != null) {
			filter.refresh();
		}
		LoadMonitor monitor = AppConfig.loadMonitor;
		if(monitor != null) {
			monitor.onLoad();
		}
		final DensityUtil utils = findAdSource(request.getSourceName());
		if(utils != null) {
			HandlerUtils.post(new Runnable() {
				@Override
				public void run() {
					utils.loadAdSource(request);
				}
			});
			return true;
		}
		return false;
	}
	
	/**
	 * When init succeeds, the entry is stored before posting, so lookups by id work at once. On
	 * the handler, certain types get a callback that passes load failures to the registry, then
	 * loading starts and the type is reported. With no matching source, onLoadFailed is called and
	 * the entry stays stored.
	 */
	public void reportSdkCore(String s) {
		AdData sdk = new AdData();
		if(sdk.init(s)) {
			synchronized(this) {
				sdkCores.put(sdk.getId(), sdk);
				HandlerUtils.post(new Runnable() {
					@Override
					public void run() {
						String sourceName = sdk.getSourceName();
						DensityUtil adSource = findAdSource(sourceName);
						if(adSource != null) {
							if(sdk.getTypeName().equals(StringDecryptor.decrypt2(new byte[]{}, 165)) || sdk.getTypeName().equals(XorDecoder.decode(new byte[]{}, 21)) || sdk.getTypeName().contains(StringDecryptor.decrypt2(new byte[]{}, 148)) || sdk.getTypeName().equals(XorDecoder.decode(new byte[]{}, 26))) {
								sdk.setCallback(new AdData.LoadCallback() {
									@Override
									public void onSuccess(String status, String message) {
										Logger.log(XorDecoder.decode(new byte[]{}, 246), StringDecryptor.decrypt2(new byte[]{}, 237) + sdk.getId());
									}
									
									@Override
									public void onFail(SdkFacade fail) {
										AdRegistry.getInstance().onSdkCoreFail(sdk.getId(), fail);
										Logger.log(StringDecryptor.decrypt2(new byte[]{}, 206), StringDecryptor.decrypt2(new byte[]{}, 132) + sdk.getId());
									}
								});
							}
							sdk.startLoad();
							adSource.loadAD(sdk);
							Callback.getInstance().report(sdk.getTypeName());
						} else {
							sdk.onLoadFailed("", XorDecoder.decode(new byte[]{}, 52) + sourceName);
							Logger.log(XorDecoder.decode(new byte[]{}, 185), StringDecryptor.decrypt2(new byte[]{}, 101) + sourceName);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Returns the banner flag widthSpec: 1 after reportStart, 0 after hideBannerContent.
	 */
	public int getState() {
		return widthSpec;
	}
	
	/**
	 * Removes the entry by id if present, tells the registry for two type names, and releases the
	 * entry in every case, even if it was not stored.
	 */
	public void removeSdkCore(AdData sdk) {
		if(sdk != null) {
			int id = sdk.getId();
			if(sdkCores.containsKey(id)) {
				sdkCores.remove(Integer.valueOf(id));
			}
			String s2 = sdk.getTypeName();
			if(s2.equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 77)) || s2.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 159))) {
				AdRegistry.getInstance().onSdkCoreRemoved(id);
			}
			sdk.release();
		}
	}
	
	/**
	 * The same as findSdkCore with update set to true, so maps with more than 5 entries replace
	 * the stored parameters.
	 */
	public final AdData resolveSdkCore(HashMap<String, String> map) {
		AdData sdkCore = findSdkCore(map, true);
		return sdkCore;
	}
	
	/**
	 * Places the view into the group chosen by getGroup. When getGroup returns null, nothing
	 * happens.
	 */
	public void setContainerVisibility(View contentView, String tag, AdData sdkCore) {
		FrameLayout group = getGroup(tag, sdkCore);
		applyContainer(contentView, tag, group);
	}
	
	public boolean canShowSdkCore(AdData sdkCore) {
		AdRegistry registry = AdRegistry.getInstance();
		return registry.canShow(sdkCore);
	}
	
	/**
	 * Posted to the handler. Unlike hideBannerContent, it neither saves the width into anchorWidth
	 * nor changes the widthSpec flag.
	 */
	public void hideAllContainers() {
		HandlerUtils.post(new Runnable() {
			@Override
			public void run() {
				String msg = StringDecryptor.decrypt2(new byte[]{}, 47);
				FrameLayout rootChild = getContainer(msg);
				Log.i(XorDecoder.decode(new byte[]{}, 170), StringDecryptor.decrypt2(new byte[]{}, 0) + getOrientation(AdManager.this));
				if(rootChild != null) {
					if(getOrientation(AdManager.this) != 1) {
						// INVISIBLE keeps the container's layout space, unlike the GONE used by
						// hideBannerContent.
						rootChild.setVisibility(View.INVISIBLE);
					} else {
						ViewGroup.LayoutParams layoutParams = rootChild.getLayoutParams();
						layoutParams.height = 1;
						layoutParams.width = 1;
						rootChild.setLayoutParams(layoutParams);
					}
				}
			}
		});
	}
	
	/**
	 * Prefers the top activity from AdSdkManager and falls back to the tracker's foreground
	 * activity. The result can be null.
	 */
	public Activity getCurrentActivity() {
		Activity activity1 = AdSdkManager.getInstance().getTopActivity();
		if(activity1 != null) {
			Logger.i(StringDecryptor.decrypt2(new byte[]{}, 16), XorDecoder.decode(new byte[]{}, 29) + activity1.getLocalClassName());
		}
		return activity1 == null ? EventTracker.getInstance().getForeground() : activity1;
	}
	
	public void setServerUrl(String url) {
		AdRegistry.getInstance().setServerUrl(url);
	}
	
	/**
	 * Builds a JSON string with ParamBuilder (last argument 0) and parses it. A facade is looked
	 * up through a new AdData only when a required key is present; otherwise it logs and returns
	 * null.
	 */
	public SdkFacade getSdkFacade(String data, int gravity, int widthPercent, int heightPercent,
		int id) {
		String jsonData = ParamBuilder.build(data, gravity, widthPercent, heightPercent, id, 0);
		HashMap<String, String> params = IdCache.parseJsonMap(jsonData);
		if(params.containsKey(StringDecryptor.decrypt2(new byte[]{}, 109))) {
			return getSdkFacade(new AdData(params));
		} else {
			Logger.log(XorDecoder.decode(new byte[]{}, 238), XorDecoder.decode(new byte[]{}, 200) + data);
		}
		return null;
	}
	
	/**
	 * Needs a facade with a config and a stored entry for the config's id. If the stored entry is
	 * missing, the exception that follows is caught and false is returned. It copies the result,
	 * prunes when more than 30 entries are held, schedules the delayed call and starts through the
	 * registry.
	 */
	public boolean isValidGroup(SdkFacade facade, ViewHost callback) {
		if(facade != null) {
			if(facade.getConfig() != null) {
				try {
					final AdData sdk = facade.getConfig();
					AdData inSdk = getSdkCore(sdk.getId());
					HashMap<String, String> params = sdk.getParams();
					if(!sdk.getCode().equals(XorDecoder.decode(new byte[]{}, 182))) {
						ConfigDumper.put(params);
					}
					inSdk.setResult(sdk);
					if(sdkCores.size() > 30) {
						clearSdkCores();
					}
					try {
						Logger.log(XorDecoder.decode(new byte[]{}, 82), XorDecoder.decode(new byte[]{}, 59) + sdk);
						scheduleRelease(sdk);
						return AdRegistry.getInstance().startSdk(facade, callback);
					} catch(Exception ignored) {
					}
				} catch(Exception ignored) {
				}
			}
		}
		return false;
	}
	
	/**
	 * Loads a class by a fixed name and calls a no-arg method on a new instance of it. The result
	 * of that call is discarded, and every path returns {0, 0}.
	 */
	public int[] getVersion() {
		int des[] = new int[]
		{0, 0};
		Class<?> localBeClass;
		try {
			String s1 = StringDecryptor.decrypt2(new byte[]{}, 0);
			localBeClass = Class.forName(s1);
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
			return des;
		} catch(Exception e) {
			e.printStackTrace();
			return des;
		} catch(Throwable e) {
			return des;
		}
		String s2 = XorDecoder.decode(new byte[]{}, 232);
		try {
			localBeClass.getDeclaredMethod(s2).invoke(localBeClass.newInstance());
			return des;
		} catch(NoSuchMethodException e) {
			e.printStackTrace();
			return des;
		} catch(Exception e) {
			e.printStackTrace();
		} catch(Throwable e) {
			return des;
		}
		return des;
	}
	
	/**
	 * Passes the value straight to setServerUrl.
	 */
	public void setAppKey(String s) {
		setServerUrl(s);
	}
	
	/**
	 * Returns null for empty input; otherwise it finds the entry, updating its parameters.
	 */
	public AdData getSdkCoreById(String config) {
		AdData sdkCore = null;
		if(!TextUtils.isEmpty(config)) {
			sdkCore = resolveSdkCore(IdCache.parseJsonMap(config));
		}
		return sdkCore;
	}
	
	/**
	 * getContainer may create the container; applyContainer then places the view in it.
	 */
	public void setContainerLayout(View contentView, String tag) {
		FrameLayout adContainer = getContainer(tag);
		applyContainer(contentView, tag, adContainer);
	}
	
	/**
	 * For two specific codes, getVersion runs 2000 ms later on the handler. Other codes schedule
	 * nothing.
	 */
	public final void scheduleRelease(AdData sdkCore) {
		if(sdkCore != null && sdkCore.getCode().equals(XorDecoder.decode(new byte[]{}, 107))) {
			HandlerUtils.postDelayed(new Runnable() {
				@Override
				public void run() {
					getVersion();
				}
			}
				, 2000L);
		} else if(sdkCore.getCode().equals(XorDecoder.decode(new byte[]{}, 14))) {
			HandlerUtils.postDelayed(new Runnable() {
				@Override
				public void run() {
					getVersion();
				}
			}
				, 2000L);
		}
	}
	
	/**
	 * Only for the listed types or codes, this sets the vertical gravity of a fixed container from
	 * the entry's position. For example, 105 stores 5 as a parameter and anchors to the top, while
	 * 30 anchors to the bottom and stores nothing. Failures, such as no container, are logged.
	 */
	public final void setState(AdData sdkCore) {
		int position;
		String typeName = sdkCore.getTypeName();
		String code = sdkCore.getCode();
		Logger.log(XorDecoder.decode(new byte[]{}, 82), XorDecoder.decode(new byte[]{}, 101) + typeName + StringDecryptor.decrypt2(new byte[]{}, 248) + code + XorDecoder.decode(new byte[]{}, 237) + sdkCore.getPosition());
		if(TextUtils.equals(typeName, XorDecoder.decode(new byte[]{}, 243)) || TextUtils.equals(typeName, StringDecryptor.decrypt2(new byte[]{}, 221)) || TextUtils.equals(code, XorDecoder.decode(new byte[]{}, 182)) || TextUtils.equals(code, XorDecoder.decode(new byte[]{}, 172))) {
			try {
				position = sdkCore.getPosition();
				FrameLayout adContainer = getContainer(StringDecryptor.decrypt2(new byte[]{}, 136));
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)adContainer.getLayoutParams();
				// positions from 100 up are anchored to the top, the rest to the bottom
				if(position >= 100) {
					position -= 100;
					sdkCore.setParam(XorDecoder.decode(new byte[]{}, 223), position + "");
					layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				} else {
					layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				}
				adContainer.setLayoutParams(layoutParams);
			} catch(Exception e) {
				Logger.e(StringDecryptor.decrypt2(new byte[]{}, 176), StringDecryptor.decrypt2(new byte[]{}, 35), e);
			}
		}
	}
	
	/**
	 * Uses AdSdkManager's current activity with no fallback. Only two statuses get a container,
	 * and two names are excluded even then; every other case returns null.
	 */
	public FrameLayout getGroup(String group, AdData sdkCore) {
		FrameLayout group2;
		Activity activity = AdSdkManager.getInstance().getCurrentActivity();
		group2 = null;
		Logger.log(XorDecoder.decode(new byte[]{}, 116), StringDecryptor.decrypt2(new byte[]{}, 208) + (activity != null ? activity.getLocalClassName() : null));
		if(activity == null) {
			return null;
		}
		if(sdkCore.getStatus().equals(XorDecoder.decode(new byte[]{}, 107)) || sdkCore.getStatus().equals(StringDecryptor.decrypt2(new byte[]{}, 218))) {
			if(!group.equals(XorDecoder.decode(new byte[]{}, 35)) && !group.equals(StringDecryptor.decrypt2(new byte[]{}, 96))) {
				group2 = obtainContainer(activity, group);
			} else {
				group2 = null;
			}
			
		}
		return group2;
	}
	
	/**
	 * Blocked statuses fail at once unless the entry is a privacy one. A stored entry with the
	 * same id is required. It takes the result, is pruned and scheduled, and gets its gravity set
	 * before the source is checked. Without a source the show fails and the registry drops the id.
	 * Otherwise two types go to the registry, as does a third when a facade exists; all others are
	 * opened through the source on the handler.
	 */
	public boolean showSdkCoreInternal(AdData config, ViewHost callback) {
		AdFilter filter = AppConfig.adFilter;
		if(filter != null && filter.isEnabled() && AppConfig.adFilter.isBlocked(config.getStatus()) && !config.isPrivacy()) {
			config.onShowFailed(StringDecryptor.decrypt2(new byte[]{}, 199), "");
			Logger.i(XorDecoder.decode(new byte[]{}, 46), XorDecoder.decode(new byte[]{}, 13));
			config.finish();
			return false;
		}
		AdData inStore = getSdkCore(config.getId());
		if(inStore != null) {
			HashMap<String, String> params = inStore.getParams();
			if(!config.getCode().equals(XorDecoder.decode(new byte[]{}, 85))) {
				ConfigDumper.put(params);
			}
			inStore.setResult(config);
			String sourceName = inStore.getSourceName();
			if(sdkCores.size() > 30) {
				clearSdkCores();
			}
			Logger.log(XorDecoder.decode(new byte[]{}, 92), XorDecoder.decode(new byte[]{}, 131) + inStore.getPlacementId());
			scheduleRelease(inStore);
			DensityUtil adSource = findAdSource(sourceName);
			String typeName = inStore.getTypeName();
			setState(inStore);
			if(adSource == null) {
				String noSource = XorDecoder.decode(new byte[]{}, 183) + sourceName;
				inStore.onShowFailed("", noSource);
				Logger.log(StringDecryptor.decrypt2(new byte[]{}, 95), XorDecoder.decode(new byte[]{}, 231) + sourceName);
				AdRegistry.getInstance().onSdkCoreRemoved(inStore.getId());
				return false;
			} else {
				inStore.onStart();
				if(!typeName.equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 216))) {
					if(!typeName.equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 33))) {
						if(getSdkFacade(config) != null) {
							String ad = inStore.getTypeName();
							if(TextUtils.equals(XorDecoder.decode(new byte[]{}, 255), ad)) {
								return AdRegistry.getInstance().showSdkCore(inStore, callback);
							}
						}
						// showFail runs on the entry before openAD is posted, and true is returned
						// before the open happens.
						inStore.showFail();
						HandlerUtils.post(new Runnable() {
							@Override
							public void run() {
								if(callback != null) {
									adSource.openAD(inStore, callback);
								} else {
									// When the caller gives no ViewHost, a default one from
									// getCallback is used.
									adSource.openAD(inStore, getCallback(inStore));
								}
							}
						});
						return true;
					} else {
						return AdRegistry.getInstance().showSdkCore(inStore, callback);
					}
				} else {
					return AdRegistry.getInstance().showSdkCore(inStore, callback);
				}
			}
		} else {
			
			Logger.i(StringDecryptor.decrypt2(new byte[]{}, 9), StringDecryptor.decrypt2(new byte[]{}, 74));
			return false;
		}
	}
	
	/**
	 * Wraps the config with gravity, size percentages and id all set to 0.
	 */
	public SdkFacade wrapSdk(String config) {
		return getSdkFacade(config, 0, 0, 0, 0);
	}
	
	/**
	 * Gets the registry's facade by id and, when one exists, attaches the given entry to its
	 * config. Null input is logged and returns null.
	 */
	public SdkFacade getSdkFacade(AdData sdkCore) {
		if(sdkCore != null) {
			Logger.w(XorDecoder.decode(new byte[]{}, 110), XorDecoder.decode(new byte[]{}, 215) + sdkCore.getId() + StringDecryptor.decrypt2(new byte[]{}, 73) + sdkCore.getTypeName());
			AdRegistry registry = AdRegistry.getInstance();
			SdkFacade facade = registry.getSdkFacade(sdkCore.getId());
			if(facade != null) {
				facade.getConfig().setSdkCore(sdkCore);
			}
			return facade;
		} else {
			Logger.log(StringDecryptor.decrypt2(new byte[]{}, 128), XorDecoder.decode(new byte[]{}, 30));
		}
		return null;
	}
	
	public void showSdkCoreAt(String position, int layer) {
	}
	
}
