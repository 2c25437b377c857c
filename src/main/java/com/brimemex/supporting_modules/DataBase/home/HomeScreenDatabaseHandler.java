/*
 * Wraps one SQLite database of home-screen content behind a single shared helper. When the
 * database file is first created, two tables are made and the extra icons from the behaviour
 * settings are copied in as folder items. Later reads turn folder rows into GuidelineFolderItem
 * objects and guideline rows into GuidelineItem objects, and one delete removes a folder item by
 * its typed id. reset closes the helper so that the next getInstance call opens it anew.
 */
package com.brimemex.supporting_modules.DataBase.home;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brimemex.bb_modules.home.home_screen_association.tools_and_extra.ExtraIconItem;
import com.brimemex.bb_modules.home.home_screen_association.tools_and_extra.GuidelineFolderItem;
import com.brimemex.bb_modules.home.home_screen_association.tools_and_extra.GuidelinesExtraIconsBehaviour;

import java.util.ArrayList;

/**
 * The home screen database: the items of each guideline folder (guidelines, tools, extras, PDFs)
 * and the guidelines with their subject area. A new database takes the extra icons of the content
 * folder (json/extraLinksTOC.json) as its first folder items.
 */
public class HomeScreenDatabaseHandler extends SQLiteOpenHelper {

    private static final String TABLE_FOLDER_ITEMS = "guideline_folder_items";
    private static final String TABLE_GUIDELINES = "guideline_items";
    private static HomeScreenDatabaseHandler instance;
    /**
     * The activity passed to the first getInstance call, kept so onCreate can read the extra
     * icons; activities passed on later calls are ignored.
     */
    private final Activity activity;

    private HomeScreenDatabaseHandler(Activity activity) {
        // Version 1; raising it makes the helper call onUpgrade, which leaves existing tables as
        // they are.
        super(activity, "home_screen.db", null, 1);
        this.activity = activity;
    }

    public static HomeScreenDatabaseHandler getInstance(Activity activity) {
        if (instance == null) {
            instance = new HomeScreenDatabaseHandler(activity);
        }
        return instance;
    }

    public static void reset() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, on the first
     * readable or writable open, so the seeding below runs once per database file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Folder rows have no key, so single-item lookups take the first match. Seeded rows do not
        // set showNotificationDot, so it stays 0.
        db.execSQL("CREATE TABLE " + TABLE_FOLDER_ITEMS + " (itemID TEXT, guidelineID TEXT, itemName TEXT, iconName TEXT,"
                + " itemType TEXT, positionOnHomeScreen INTEGER, isDownloaded INTEGER, viewID INTEGER,"
                + " extraParameter TEXT, googleAnalyticsName TEXT, showNotificationDot INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_GUIDELINES + " (guidelineID TEXT PRIMARY KEY, subjectAreaID TEXT)");
        ArrayList<ExtraIconItem> extras = GuidelinesExtraIconsBehaviour.getInstance(activity).getExtraItemList();
        // When no extra icons are configured, both tables stay empty.
        if (extras == null) {
            return;
        }
        for (ExtraIconItem extra : extras) {
            ContentValues values = new ContentValues();
            values.put("itemID", extra.getId());
            values.put("guidelineID", extra.getGuidelineID());
            values.put("itemName", extra.getName());
            values.put("iconName", extra.getIcon());
            // Seeded rows get the type "Extra", so deleteGuidelineFolderItem finds them by
            // "Extra_" followed by their item id.
            values.put("itemType", "Extra");
            values.put("positionOnHomeScreen", extra.getPositionOnHome());
            values.put("isDownloaded", extra.isDownloaded());
            values.put("viewID", extra.getViewID());
            values.put("extraParameter", extra.getExtraParameter());
            values.put("googleAnalyticsName", extra.getGoogleAnalyticsLogName());
            db.insert(TABLE_FOLDER_ITEMS, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The items of the folder of guidelineID, in the order stored.
     */
    public ArrayList<GuidelineFolderItem> getGuidelineFolderItemList(String guidelineID) {
        return getFolderItems("guidelineID = ?", guidelineID);
    }

    /**
     * The item itemID of the folder of guidelineID, or null when it is not stored.
     */
    public GuidelineFolderItem getGuidelineFolderItem(String guidelineID, String itemID) {
        ArrayList<GuidelineFolderItem> items = getFolderItems("guidelineID = ? AND itemID = ?", guidelineID, itemID);
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * where is inserted as SQL text and must contain one ? for each value in whereArgs; those
     * values are bound, not inlined. The cursor is closed by try-with-resources even if reading
     * fails.
     */
    private ArrayList<GuidelineFolderItem> getFolderItems(String where, String... whereArgs) {
        ArrayList<GuidelineFolderItem> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT itemID, guidelineID, iconName, itemType, positionOnHomeScreen,"
                + " isDownloaded, viewID, extraParameter, googleAnalyticsName, showNotificationDot, itemName FROM "
                + TABLE_FOLDER_ITEMS + " WHERE " + where, whereArgs)) {
            while (c.moveToNext()) {
                // The column indexes follow the SELECT list above, so any change to one must be
                // matched in the other. isDownloaded reads as true only when the stored value is
                // 1.
                GuidelineFolderItem item = new GuidelineFolderItem(c.getString(0), c.getString(1), c.getString(2),
                        c.getString(3), c.getInt(4), c.getInt(5) == 1, c.getInt(6), c.getString(7), c.getString(8), c.getInt(9));
                // The item name comes from the last selected column and is set on the field after
                // construction.
                item.itemName = c.getString(10);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The guideline guidelineID, or null when it is not stored.
     */
    public GuidelineItem getGuidelineItemFromID(String guidelineID) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT subjectAreaID FROM " + TABLE_GUIDELINES
                + " WHERE guidelineID = ?", new String[]{guidelineID})) {
            // Only the subject area is read; moveToFirst fails when nothing matches, which gives
            // null.
            return c.moveToFirst() ? new GuidelineItem(c.getString(0)) : null;
        }
    }

    /**
     * Removes from the folder of guidelineID the item whose type, "_" and id make typedItemID.
     */
    public void deleteGuidelineFolderItem(String guidelineID, String typedItemID) {
        // The typed id joins the row's type, "_" and id in SQL, so type "Extra" with id "7"
        // matches "Extra_7". Every matching row in that folder is removed, and no match removes
        // nothing.
        getWritableDatabase().delete(TABLE_FOLDER_ITEMS, "guidelineID = ? AND itemType || '_' || itemID = ?",
                new String[]{guidelineID, typedItemID});
    }

    /**
     * A guideline and the subject area it belongs to.
     */
    public static class GuidelineItem {
        private final String subjectAreaID;

        GuidelineItem(String subjectAreaID) {
            this.subjectAreaID = subjectAreaID;
        }

        public String getSubjectAreaID() {
            return subjectAreaID;
        }
    }
}
