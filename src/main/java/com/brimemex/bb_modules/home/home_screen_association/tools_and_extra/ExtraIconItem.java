/*
 * Read-only record of one extra icon on the home screen: its guideline and item IDs, display name,
 * icon, home position, download state, and the view ID and parameter used when it is clicked. The
 * extra-icons behaviour builds these from JSON, and callers read them back through the getters.
 */
package com.brimemex.bb_modules.home.home_screen_association.tools_and_extra;

import com.brimemex.behavior.appbehavior.Target;

public class ExtraIconItem {

	private final String guidelineID;
	private final String id;
	private final String icon;
	private final String name;
	private final int positionOnHome;
	private final boolean isDownloaded;
	private final int viewID;
	private final String extraParameter;
	private String googleAnalyticsLogName;
	private String extra;
	private Target target;

	public ExtraIconItem(String guidelineID, String id, String name,
			int positionOnHome, boolean isDownloaded, int viewID,
			String extraParameter, String icon, String googleAnalyticsLogName) {
		this.guidelineID = guidelineID;
		this.id = id;
		this.icon = icon;
		this.name = name;
		this.positionOnHome = positionOnHome;
		this.isDownloaded = isDownloaded;
		this.viewID = viewID;
		this.extraParameter = extraParameter;
		// A null or empty analytics name leaves the field null, so getGoogleAnalyticsLogName
		// returns null in both cases rather than an empty string.
		if (googleAnalyticsLogName != null && googleAnalyticsLogName.length() > 0) {
			this.googleAnalyticsLogName = googleAnalyticsLogName;
		}
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getGoogleAnalyticsLogName() {
		return googleAnalyticsLogName;
	}

	public String getId() {
		return id;
	}

	public String getGuidelineID() {
		return guidelineID;
	}

	public int getPositionOnHome() {
		return positionOnHome;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public int getViewID() {
		return viewID;
	}

	public String getExtraParameter() {
		return extraParameter;
	}
}
