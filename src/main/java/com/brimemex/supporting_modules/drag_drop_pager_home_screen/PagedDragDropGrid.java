/*
 * The grid's children are the items of the current page followed by the delete-area TextView,
 * which showPage always adds last. itemAt, onMeasure and onLayout rely on that by treating index
 * getChildCount()-1 apart from the items. onTouchEvent passes each event to a GestureDetector. A
 * long press there sets draggedPosition; after that, moves shift the picked child with the finger.
 * On release, drop() hands the change to the adapter and showPage rebuilds every child from the
 * adapter. A draggedPosition of -1 means nothing is dragged, and only then may a fling turn the
 * page.
 */
package com.brimemex.supporting_modules.drag_drop_pager_home_screen;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the items of one page of its adapter as a grid; a horizontal swipe turns the page. A long
 * press on an item starts the edit mode and picks the item up: dropped onto another item it swaps
 * with it, at the left or right edge it moves to the previous or next page, onto the delete area
 * above the grid (shown when deleting is allowed) it is deleted.
 */
public class PagedDragDropGrid extends ViewGroup {

    private final TextView deleteArea;
    private final GestureDetector gestureDetector;
    private PagedDragDropGridAdapter adapter;
    private int page;
    private int columns = 1;
    private int rows = 1;
    /**
     * Index of the picked-up child on the current page, or -1 when nothing is dragged. It is reset
     * to -1 on release, before drop runs.
     */
    private int draggedPosition = -1;
    /**
     * Touch point of the long press; the dragged child's translation is the finger's offset from
     * this point.
     */
    private float downX;
    private float downY;

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteArea = new TextView(context);
        deleteArea.setText("Delete");
        deleteArea.setGravity(Gravity.CENTER);
        deleteArea.setTextColor(Color.WHITE);
        deleteArea.setBackgroundColor(Color.rgb(198, 40, 40));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                draggedPosition = itemAt(e.getX(), e.getY(), -1);
                if (draggedPosition >= 0) {
                    downX = e.getX();
                    downY = e.getY();
                    // Raises the picked item above its neighbours while it moves.
                    getChildAt(draggedPosition).setTranslationZ(8);
                    adapter.setGridinEditMode(true);
                    deleteArea.setVisibility(adapter.giveAllowingIconDeleteState() ? VISIBLE : INVISIBLE);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (draggedPosition < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    // A leftward swipe (negative velocityX) goes to the next page. showPage clamps
                    // the value, so on the last page the grid stays there.
                    showPage(velocityX < 0 ? page + 1 : page - 1);
                }
                return true;
            }
        });
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        showPage(0);
    }

    /**
     * Shows the given page (kept within the pages there are) with the items the adapter has now.
     */
    private void showPage(int newPage) {
        // Clamps into 0..pageCount-1. For example, with 3 pages, 5 becomes 2 and -1 becomes 0.
        // With pageCount 0, min gives -1 and max then gives 0.
        page = Math.max(0, Math.min(newPage, adapter.pageCount() - 1));
        int most = 1;
        for (int i = 0; i < adapter.pageCount(); i++) {
            most = Math.max(most, adapter.itemCountInPage(i));
        }
        // Without adapter counts the grid is sized from the fullest page, so every page uses the
        // same cells. For example, at most 7 items gives ceil(sqrt 7) = 3 columns and (7+2)/3 = 3
        // rows.
        columns = adapter.columnCount() > 0 ? adapter.columnCount() : (int) Math.ceil(Math.sqrt(most));
        rows = adapter.rowCount() > 0 ? adapter.rowCount() : (most + columns - 1) / columns;
        removeAllViews();
        for (int i = 0; i < adapter.itemCountInPage(page); i++) {
            addView(adapter.view(page, i));
        }
        // Added last so the delete area can be told apart by index; it stays hidden until a long
        // press shows it.
        deleteArea.setVisibility(INVISIBLE);
        addView(deleteArea);
        adapter.setPagerIndex(page);
    }

    private int deleteAreaHeight() {
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    /**
     * The position of the item under (x, y) other than except, or -1.
     */
    private int itemAt(float x, float y, int except) {
        // Stops before the last child so the delete area is never reported as an item.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (i != except && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // With no drag only the gesture detector acts; returning true keeps the rest of the
        // gesture coming to this view.
        if (draggedPosition < 0) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            getChildAt(draggedPosition).setTranslationX(event.getX() - downX);
            getChildAt(draggedPosition).setTranslationY(event.getY() - downY);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int position = draggedPosition;
            draggedPosition = -1;
            // A cancelled gesture changes nothing and keeps the current page; only ACTION_UP drops
            // the item.
            int newPage = action == MotionEvent.ACTION_UP ? drop(position, event.getX(), event.getY()) : page;
            adapter.setGridinEditMode(false);
            adapter.printLayout();
            showPage(newPage);
        }
        return true;
    }

    /**
     * Hands the drop at (x, y) of the item at position to the adapter; returns the page to show then.
     */
    private int drop(int position, float x, float y) {
        int target = itemAt(x, y, position);
        // The checks are ordered: the delete area wins over the edges, and an edge wins over a
        // swap. With width 1000, x < 100 moves the item to the previous page and x > 900 to the
        // next, even if another item lies under the finger.
        if (deleteArea.getVisibility() == VISIBLE && y < deleteArea.getBottom()) {
            adapter.deleteItem(page, position);
        } else if (x < getWidth() / 10f) {
            adapter.moveItemToPreviousPage(page, position);
            // The returned page may be out of range; showPage clamps it.
            return page - 1;
        } else if (x > getWidth() * 9 / 10f) {
            adapter.moveItemToNextPage(page, position);
            return page + 1;
        } else if (target >= 0) {
            adapter.swapItems(page, position, target);
        }
        return page;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int top = deleteAreaHeight();
        for (int i = 0; i < getChildCount(); i++) {
            boolean isDeleteArea = i == getChildCount() - 1;
            // Item cells are width/columns wide and (height minus the delete strip)/rows high. The
            // delete area takes the full width and 40 dp.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(isDeleteArea ? getMeasuredWidth() : getMeasuredWidth() / columns, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(isDeleteArea ? top : (getMeasuredHeight() - top) / rows, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = deleteAreaHeight();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            // Items fill rows left to right below the delete strip. For example, with 3 columns
            // item 4 sits in column 1 of row 1.
            int left = (i % columns) * child.getMeasuredWidth();
            int cellTop = top + (i / columns) * child.getMeasuredHeight();
            child.layout(left, cellTop, left + child.getMeasuredWidth(), cellTop + child.getMeasuredHeight());
        }
        deleteArea.layout(0, 0, r - l, top);
    }
}
