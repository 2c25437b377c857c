package com.brimemex.extra_modules.adobe_analytics;

/**
 * The names a view is logged under: view (state), event (action) and category.
 */
public class AdobeLogDataItem {

    private final String viewName;
    private final String eventName;
    private final String categoryName;

    /**
     * A name missing from the settings arrives here as "".
     */
    public AdobeLogDataItem(String viewName, String eventName, String categoryName) {
        this.viewName = viewName;
        this.eventName = eventName;
        this.categoryName = categoryName;
    }

    public String getViewName() {
        return viewName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
