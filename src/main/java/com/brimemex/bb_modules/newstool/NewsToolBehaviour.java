/*
 * Reads the "NewsTool" module once into a lazily built singleton. The constructor turns arrays
 * into lists (tabs, web services, RSS tag sets, date formats) and builds the view behaviours from
 * sub-objects, using defaults where the tab, tag or format arrays are missing or empty. The
 * remaining getters read the module object on each call. The lists are handed out as they are, so
 * a caller that changes one changes it for every caller until reset drops the instance and the
 * next getInstance rebuilds it.
 */
package com.brimemex.bb_modules.newstool;

import android.app.Activity;
import android.content.res.Configuration;

import com.brimemex.behavior.appbehavior.Behavior;
import com.brimemex.behavior.appbehavior.TabBehavior;
import com.brimemex.behavior.viewBehavior.ButtonBehavior;
import com.brimemex.behavior.viewBehavior.TextViewBehavior;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "NewsTool" settings: the news source (web services or an RSS feed), the tabs, the bars and
 * the images of the news tool.
 */
public class NewsToolBehaviour extends Behavior {

	private static NewsToolBehaviour instance;
	/**
	 * Kept so that the flag and string getters read the settings on demand.
	 */
	private final JSONObject module;
	/**
	 * tabIdList and tabsTitleList run in parallel: index i of each describes the same tab.
	 */
	private final ArrayList<Integer> tabIdList = new ArrayList<>();
	private final ArrayList<String> tabsTitleList = new ArrayList<>();
	private final ArrayList<NewsWebservices> webservicesList = new ArrayList<>();
	private final ArrayList<RssFeedXMLTagDetails> rssFeedXMLTagDetails = new ArrayList<>();
	private final ArrayList<String> doDateLocalisationFormat = new ArrayList<>();
	private final TextViewBehavior navigationBarTitle;
	private final TextViewBehavior toolBarTextViewBeh;
	private final ButtonBehavior loadMoreButtonBehaviour;
	private final TabBehavior tabBehavior;

	private NewsToolBehaviour(Activity activity) {
		module = getModuleObject("NewsTool");
		JSONArray tabs = module.optJSONArray("tabs");
		for (int i = 0; tabs != null && i < tabs.length(); i++) {
			// A tab without an "id" gets 0 from optInt; one without a "title" gets "".
			tabIdList.add(tabs.optJSONObject(i).optInt("id"));
			tabsTitleList.add(tabs.optJSONObject(i).optString("title"));
		}
		// With no tabs configured, there is a single BB news tab titled "News".
		if (tabIdList.isEmpty()) {
			tabIdList.add(NewsToolFragment.BB_NEWS);
			tabsTitleList.add("News");
		}
		JSONArray services = module.optJSONArray("webservices");
		for (int i = 0; services != null && i < services.length(); i++) {
			webservicesList.add(new NewsWebservices(services.optJSONObject(i)));
		}
		JSONArray tags = module.optJSONArray("rssFeedXMLTags");
		for (int i = 0; tags != null && i < tags.length(); i++) {
			rssFeedXMLTagDetails.add(new RssFeedXMLTagDetails(tags.optJSONObject(i)));
		}
		// An empty tag object makes every RssFeedXMLTagDetails getter return its default tag name,
		// so at least one tag set always exists.
		if (rssFeedXMLTagDetails.isEmpty())
			rssFeedXMLTagDetails.add(new RssFeedXMLTagDetails(new JSONObject()));
		JSONArray formats = module.optJSONArray("dateFormats");
		for (int i = 0; formats != null && i < formats.length(); i++) {
			doDateLocalisationFormat.add(formats.optString(i));
		}
		if (doDateLocalisationFormat.isEmpty())
			doDateLocalisationFormat.add("EEE, dd MMM yyyy HH:mm:ss zzz");
		// Each view behaviour is built once here from its sub-object of the module.
		navigationBarTitle = new TextViewBehavior(activity, optObject(module, "navigationBarTitle"));
		toolBarTextViewBeh = new TextViewBehavior(activity, optObject(module, "toolBar"));
		loadMoreButtonBehaviour = new ButtonBehavior(activity, optObject(module, "loadMoreButton"));
		tabBehavior = new TabBehavior(optObject(module, "tabBar"));
	}

	public static NewsToolBehaviour getInstance(Activity activity) {
		// The first caller's activity builds the view behaviours; later calls ignore their
		// argument until reset.
		if (instance == null) {
			instance = new NewsToolBehaviour(activity);
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public boolean isRSSFeed() {
		return module.optBoolean("rssFeed");
	}

	public ArrayList<Integer> getTabIdList() {
		return tabIdList;
	}

	public ArrayList<String> getTabsTitleList() {
		return tabsTitleList;
	}

	public String getBgImage(int orientation) {
		// Any orientation other than landscape, including undefined, picks the portrait image.
		return module.optString(orientation == Configuration.ORIENTATION_LANDSCAPE ? "bgImageLandscape" : "bgImagePortrait");
	}

	public boolean isEnableNotesEventTracking() {
		return module.optBoolean("enableNotesEventTracking");
	}

	public String getRefreshImageName() {
		// When the key is missing, the image names fall back to fixed file names.
		return module.optString("refreshImage", "refresh.png");
	}

	public String getGoToTopNewsImageName() {
		return module.optString("goToTopImage", "top.png");
	}

	public TextViewBehavior getNavigationBarTitle() {
		return navigationBarTitle;
	}

	public TabBehavior getTabBehavior() {
		return tabBehavior;
	}

	public boolean isEnableTabs() {
		return module.optBoolean("enableTabs");
	}

	public boolean isEnableToolBar() {
		return module.optBoolean("enableToolBar");
	}

	public TextViewBehavior getToolBarTextViewBeh() {
		return toolBarTextViewBeh;
	}

	public ButtonBehavior getLoadMoreButtonBehaviour() {
		return loadMoreButtonBehaviour;
	}

	/**
	 * The SOAP action that answers the news counter, such as "http://tempuri.org/GetNewsCounter":
	 * the method's namespace and, after the last "/", its name.
	 */
	public String getSoapAction() {
		return module.optString("soapAction", "http://tempuri.org/GetNewsCounter");
	}

	public String getRemoteRssFeedUrl() {
		return module.optString("rssFeedUrl");
	}

	public ArrayList<RssFeedXMLTagDetails> getRssFeedXMLTagDetails() {
		return rssFeedXMLTagDetails;
	}

	/**
	 * Per feed, the SimpleDateFormat pattern of its dates, or "milliseconds".
	 */
	public ArrayList<String> getDoDateLocalisationFormat() {
		return doDateLocalisationFormat;
	}

	public String getUrlComponentTextForNewsExternalLink() {
		return module.optString("urlComponentTextForNewsExternalLink");
	}

	/**
	 * The news web services, one per news type (BB_NEWS first, then CLIENT_NEWS).
	 */
	public ArrayList<NewsWebservices> getWebservicesList() {
		return webservicesList;
	}

	/**
	 * A news web service: the URL of its news JSON and of its SOAP endpoint.
	 */
	public static class NewsWebservices {
		private final String newsJsonFilePath;
		private final String soapUrl;

		/**
		 * Missing keys give empty strings, not null.
		 */
		NewsWebservices(JSONObject object) {
			newsJsonFilePath = object.optString("newsJsonFilePath");
			soapUrl = object.optString("soapUrl");
		}

		public String getNewsJsonFilePath() {
			return newsJsonFilePath;
		}

		public String getSoapUrl() {
			return soapUrl;
		}
	}

	/**
	 * The tag names of an RSS feed: the item and, inside it, header, description, link, date and
	 * category.
	 */
	public static class RssFeedXMLTagDetails {
		private final JSONObject tags;

		RssFeedXMLTagDetails(JSONObject tags) {
			// The object is kept as given, and each getter reads it with its own default. For
			// example, {"date": "updated"} gives "updated" for dates and "item", "title",
			// "description", "link" and "category" for the rest.
			this.tags = tags;
		}

		public String getXmlNewsItemParentTagName() {
			return tags.optString("item", "item");
		}

		public String getXmlTagForNewsHeader() {
			return tags.optString("header", "title");
		}

		public String getXmlTagForNewsDescription() {
			return tags.optString("description", "description");
		}

		public String getXmlTagForNewsExternalLink() {
			return tags.optString("link", "link");
		}

		public String getXmlTagForNewsDate() {
			return tags.optString("date", "pubDate");
		}

		public String getXmlTagForNewsCategory() {
			return tags.optString("category", "category");
		}
	}
}
