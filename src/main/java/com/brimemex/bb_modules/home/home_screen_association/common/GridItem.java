/*
 * Holds one landing-page tile and passes it between components as a Parcelable. Only the item id,
 * name and icon path are kept. writeToParcel and the Parcel constructor must handle these three
 * strings in the same order.
 */
package com.brimemex.bb_modules.home.home_screen_association.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tile of a guideline's landing page: the id of its folder item, its name and the path of its icon.
 */
public class GridItem implements Parcelable {

    private final String itemRealID;
    private final String name;
    private final String bitmap;

    /**
     * Of the seven arguments, only itemRealID, name and bitmap are stored. The id, drawable, type
     * and position are dropped.
     */
    public GridItem(int id, String itemRealID, String name, int drawable, String bitmap, String type, int position) {
        this.itemRealID = itemRealID;
        this.name = name;
        this.bitmap = bitmap;
    }

    /**
     * Must read the fields in the order writeToParcel writes them: itemRealID, name, then bitmap.
     */
    private GridItem(Parcel in) {
        itemRealID = in.readString();
        name = in.readString();
        bitmap = in.readString();
    }

    public String getItemRealID() {
        return itemRealID;
    }

    public String getName() {
        return name;
    }

    public String getBitmap() {
        return bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemRealID);
        dest.writeString(name);
        dest.writeString(bitmap);
    }

    public static final Creator<GridItem> CREATOR = new Creator<GridItem>() {
        @Override
        public GridItem createFromParcel(Parcel in) {
            return new GridItem(in);
        }

        @Override
        public GridItem[] newArray(int size) {
            return new GridItem[size];
        }
    };
}
