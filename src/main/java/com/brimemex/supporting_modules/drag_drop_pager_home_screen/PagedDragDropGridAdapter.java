package com.brimemex.supporting_modules.drag_drop_pager_home_screen;

import android.view.View;

/**
 * The pages of items a PagedDragDropGrid shows and the changes made by dragging them.
 * A row or column count of -1 lets the grid choose it.
 */
public interface PagedDragDropGridAdapter {

    int pageCount();

    int itemCountInPage(int page);

    View view(int page, int position);

    /**
     * The grid chooses the count when this returns 0 or less.
     */
    int rowCount();

    int columnCount();

    /**
     * Called when each drag ends, before the page is rebuilt.
     */
    void printLayout();

    void swapItems(int page, int position, int otherPosition);

    /** Called with the page that is now shown. */
    void setPagerIndex(int page);

    void moveItemToPreviousPage(int page, int position);

    void moveItemToNextPage(int page, int position);

    /**
     * true when an item is picked up, false when the drag ends or is cancelled.
     */
    void setGridinEditMode(boolean editMode);

    void deleteItem(int page, int position);

    /** Whether items may be dropped onto the delete area. */
    boolean giveAllowingIconDeleteState();
}
