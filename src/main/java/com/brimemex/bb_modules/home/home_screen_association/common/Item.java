package com.brimemex.bb_modules.home.home_screen_association.common;

/**
 * An item of a home-screen folder: its id, its real (stored) id, the path of its icon, its type
 * ("Guideline", "Tool", "Extra" or "PDF_ITEM") and whether it shows a notification dot (1).
 */
public class Item {

    private final long id;
    private final String itemRealID;
    private final String bitmap;
    private final String type;
    private final int showNotificationDot;

    /**
     * Name, drawable and position are not stored; only what the getters return is kept.
     */
    public Item(long id, String itemRealID, String name, int drawable, String bitmap, String type, int position,
            int showNotificationDot) {
        this.id = id;
        this.itemRealID = itemRealID;
        this.bitmap = bitmap;
        this.type = type;
        this.showNotificationDot = showNotificationDot;
    }

    public long getId() {
        return id;
    }

    public String getItemRealID() {
        return itemRealID;
    }

    public String getBitmap() {
        return bitmap;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the raw int; 1 means the dot shows.
     */
    public int getShowNotificationDotValue() {
        return showNotificationDot;
    }
}
