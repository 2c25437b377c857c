/*
 * Holds one icon of a guideline folder as public fields, filled either one by one or through the
 * full constructor, and read by the folder grid adapter. Its equals and hashCode drive that
 * adapter's deduplication: two items match when ID, guideline, icon, type, position, download
 * state and notification-dot value all match, while name, view ID, extra parameter and analytics
 * name are ignored.
 */
package com.brimemex.bb_modules.home.home_screen_association.tools_and_extra;

public class GuidelineFolderItem {

    public String itemID;
    public String guidelineID;
    public String iconName;
    public String itemType;
    public int positionOnHomeScreen;
    public String itemName;
    public boolean isDownloaded;
    public int viewID;
    public String extraParameter;
    public String googleAnalyticsName;
    public int showNotificationDot;

    /**
     * Lets callers fill the public fields directly.
     */
    public GuidelineFolderItem() {
	}

	/**
	 * itemName is not among the parameters, so items built here keep a null name until it is
	 * assigned.
	 */
	public GuidelineFolderItem(String itemID, String guidelineID, String iconName, String itemType,
			int positionOnHomeScreen, boolean isDownloaded, int viewID, String extraParameter,
			String googleAnalyticsName, int showNotificationDot) {
		this.itemID = itemID;
		this.guidelineID = guidelineID;
		this.iconName = iconName;
		this.itemType = itemType;
		this.positionOnHomeScreen = positionOnHomeScreen;
		this.isDownloaded = isDownloaded;
		this.viewID = viewID;
		this.extraParameter = extraParameter;
		this.googleAnalyticsName = googleAnalyticsName;
		this.showNotificationDot = showNotificationDot;
	}

	// custom getters
	public String getItemID() {
		return itemID;
	}

	public String getItemName() {
		return itemName;
	}

	public String getIconName() {
		return iconName;
	}

	public String getItemType() {
		return itemType;
	}

	public int getPositionOnHomeScreen() {
		return positionOnHomeScreen;
	}

	public int getViewID() {
		return viewID;
	}

	public String getGoogleAnalyticsName() {
		return googleAnalyticsName;
	}

	public String getExtraParameter() {
		return extraParameter;
	}

	public String getGuidelineID() {
		return guidelineID;
	}

	@Override
	public boolean equals(Object o) {
		// Any other type, including null, gives false.
		if (o instanceof GuidelineFolderItem) {
			GuidelineFolderItem data = (GuidelineFolderItem) o;
			if (itemID.equals(data.itemID) && guidelineID.equals(data.guidelineID)
					&& iconName.equals(data.iconName) && itemType.equals(data.itemType)
					&& positionOnHomeScreen == data.positionOnHomeScreen
					&& isDownloaded == data.isDownloaded
					&& showNotificationDot == data.showNotificationDot) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Sums the hashes of exactly the fields equals compares, so equal items always hash alike,
		// e.g. two rows that differ only in itemName land in the same set slot and collapse.
		int hash = itemID.hashCode() + guidelineID.hashCode() + iconName.hashCode() +
				itemType.hashCode();
		hash += positionOnHomeScreen + Boolean.valueOf(isDownloaded).hashCode() +
				showNotificationDot;
		return hash;
	}
}
