/*
 * Robolectric tests of a guideline's home screens: the paged landing grid and the folder dialog
 * grid, both filled from rows of guideline_folder_items. Each test stores rows for guideline 7
 * through the home-screen database, shows a view through MainActivity.showView with guideline id,
 * name and page arguments, and idles the main looper. It then reads either the item lists handed
 * to the landing fragments or the tags of the latest dialog's folder grid. Drags and page swipes
 * are simulated as raw touch events on that grid.
 */
package com.brimemex;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.MainActivity;
import com.brimemex.accorg.cardiosource.american_college_of_cardiology.R;
import com.brimemex.bb_modules.history.HistoryBase;
import com.brimemex.bb_modules.history.pieces.FolderViewPageHistoryDataNode;
import com.brimemex.bb_modules.history.pieces.LandingPageHistoryDataNode;
import com.brimemex.bb_modules.home.home_screen_association.common.GridItem;
import com.brimemex.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.brimemex.bb_modules.home.home_screen_association.subject_area.SubjectAreaHomeViewBehaviour;
import com.brimemex.bb_modules.home.home_screen_association.tools_and_extra.GuidelinesExtraIconsBehaviour;
import com.brimemex.bb_modules.home.home_screen_association.tools_and_extra.LandingPageGridFragment;
import com.brimemex.bb_modules.home.home_screen_association.tools_and_extra.LandingPageGridViewTablet;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.brimemex.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void resetReaders() {
        // Called after every test, so that module settings and database rows changed by one test
        // are not seen through these classes by the next.
        HomeScreenDatabaseHandler.reset();
        GuidelinesExtraIconsBehaviour.reset();
        SubjectAreaHomeViewBehaviour.reset();
        GuidelinesPDFManagerBehaviour.reset();
        AdobeAnalyticsBehaviour.reset();
    }

    /** Stores items "type_id" of guideline 7 (type, id, position, downloaded). */
    private void insert(Object... rows) {
        // Rows come in groups of four: type, id, position and downloaded flag. For example,
        // insert("Tool", "3", 3, 1) stores item 3 named N3, of type Tool, at position 3, marked
        // downloaded.
        for (int i = 0; i < rows.length; i += 4) {
            HomeScreenDatabaseHandler.getInstance(activity).getWritableDatabase().execSQL("INSERT INTO guideline_folder_items"
                    + " (itemID, guidelineID, itemName, iconName, itemType, positionOnHomeScreen, isDownloaded, viewID)"
                    + " VALUES (?, '7', ?, 'calculator', ?, ?, ?, 0)", new Object[]{rows[i + 1], "N" + rows[i + 1], rows[i], rows[i + 2], rows[i + 3]});
        }
    }

    /**
     * Stores tools 1 to count, each downloaded and at the position equal to its id, so tool i is
     * named Ni and sorts at place i.
     */
    private void insertTools(int count) {
        for (int i = 1; i <= count; i++) {
            insert("Tool", String.valueOf(i), i, 1);
        }
    }

    /**
     * Shows the view for guideline 7, named Heart, on the given page. Idling the main looper lets
     * work posted by the view finish before the caller asserts.
     */
    private void show(int viewId, int pageNumber) {
        Bundle arguments = new Bundle();
        arguments.putString("ID", "7");
        arguments.putString("NAME", "Heart");
        arguments.putInt("pageNumber", pageNumber);
        activity.showView(viewId, arguments, false);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The names of the grid items handed to landing page fragment number page through its
     * "arrayList" argument, in their order.
     */
    private List<String> landingNames(int page) {
        List<String> names = new ArrayList<>();
        for (Object item : LandingPageGridViewTablet.fragmentsTemp.get(page).getArguments().getParcelableArrayList("arrayList")) {
            names.add(((GridItem) item).getName());
        }
        return names;
    }

    private ViewGroup folderGrid() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.folderGrid);
    }

    /**
     * Collects tags from every child of the grid except the last. With ten tools, the first page
     * yields nine tags, Tool#1 to Tool#9.
     */
    private List<Object> folderTags() {
        ViewGroup grid = folderGrid();
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount() - 1; i++) {
            tags.add(grid.getChildAt(i).getTag());
        }
        return tags;
    }

    /** Long-presses the item at position of the folder grid and drops it at (x, y). */
    private void drag(int position, float x, float y) {
        View item = folderGrid().getChildAt(position);
        // Presses 5px inside the item's top-left corner, so the touch lands on the item rather
        // than on the gap between cells.
        touch(item.getLeft() + 5, item.getTop() + 5, true, x, y);
    }

    /**
     * Sends a down event, optionally waits out a long press, then sends a move to the midpoint in
     * x at the target y and an up at the target. Idling the looper afterwards lets the grid act on
     * the drop. Without longPress the gesture is a plain swipe.
     */
    private void touch(float fromX, float fromY, boolean longPress, float toX, float toY) {
        ViewGroup grid = folderGrid();
        long time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        if (longPress) {
            // Advancing the looper clock to twice the long-press timeout lets the pending
            // long-press callback run before the move arrives.
            ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis() + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, toY, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis() + 40, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void landingPageShowsDownloadedItemsOnPagesAndReopensOnPageNumber() {
        // Eleven downloaded tools and tool 12, which is not downloaded. Only the eleven are paged:
        // nine on page 0, and N10 and N11 on page 1, with two page indicators. pageNumber 1 opens
        // the pager on the second page, whose view holds its two items.
        insertTools(11);
        insert("Tool", "12", 12, 0);
        show(3004, 1);
        assertEquals(9, landingNames(0).size());
        assertEquals("[N10, N11]", landingNames(1).toString());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.llpageindicator)).getChildCount());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        LandingPageGridFragment shown = LandingPageGridViewTablet.fragmentsTemp.get(1);
        assertEquals(2, ((ViewGroup) shown.getView()).getChildCount());

        // Clearing the downloaded flag of items 3 and 11 leaves nine items, which fit on one page.
        // The folder dialog then lists the same nine, tagged type#id, behind a single page
        // indicator.
        HomeScreenDatabaseHandler.getInstance(activity).getWritableDatabase().execSQL(
                "UPDATE guideline_folder_items SET isDownloaded = 0 WHERE itemID IN ('3', '11')");
        show(3004, 0);
        assertEquals("[N1, N2, N4, N5, N6, N7, N8, N9, N10]", landingNames(0).toString());
        assertEquals(1, LandingPageGridViewTablet.fragmentsTemp.size());
        show(142, 0);
        assertEquals(1, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.folderPageIndicator)).getChildCount());
        assertEquals("[Tool#1, Tool#2, Tool#4, Tool#5, Tool#6, Tool#7, Tool#8, Tool#9, Tool#10]", folderTags().toString());
    }

    @Test
    public void landingPageOpensWithTrackingOnAndNoLogItem() throws Exception {
        // Turns the analytics module on and resets its behaviour so that the new setting is read.
        // With no rows stored for guideline 7, the landing view must still build exactly one page.
        Constants.BehaviouralAppModuleObject.put("AdobeAnalytics", new JSONObject("{\"enabled\": true}"));
        AdobeAnalyticsBehaviour.reset();
        show(3004, 0);
        assertEquals(1, LandingPageGridViewTablet.fragmentsTemp.size());
    }

    @Test
    public void folderGridSwapsMovesAndDeletesByDraggingAndTurnsPages() {
        // Ten tools: the folder grid's first page shows tools 1 to 9, and tool 10 sits on the next
        // page.
        insertTools(10);
        show(142, 0);
        assertEquals("[Tool#1, Tool#2, Tool#3, Tool#4, Tool#5, Tool#6, Tool#7, Tool#8, Tool#9]", folderTags().toString());
        View second = folderGrid().getChildAt(1);
        // Dropping the first item onto the second swaps them, so the order becomes Tool#2, Tool#1,
        // Tool#3.
        drag(0, second.getLeft() + 5, second.getTop() + 5);
        assertEquals("[Tool#2, Tool#1, Tool#3]", folderTags().subList(0, 3).toString());

        // Dropping the first item, now Tool#2, two pixels from the grid's right edge moves it to
        // the next page and turns to that page. The page then holds Tool#10 followed by Tool#2.
        drag(0, folderGrid().getWidth() - 2, second.getTop() + 5);
        assertEquals("[Tool#10, Tool#2]", folderTags().toString());

        // Dropping the first item, Tool#10, at the grid's top-left corner removes it from the page
        // and deletes its row from the table.
        drag(0, 5, 5);
        assertEquals("[Tool#2]", folderTags().toString());
        assertEquals(0, HomeScreenDatabaseHandler.getInstance(activity).getReadableDatabase().rawQuery(
                "SELECT * FROM guideline_folder_items WHERE itemID = '10'", null).getCount());

        // A swipe from left to right without a long press turns back to the first page, which
        // starts with Tool#1 again.
        touch(20, 100, false, 250, 100);
        assertEquals("Tool#1", folderTags().get(0));
    }

    @Test
    public void itemsAreSortedWithoutDuplicatesOrMissingDownloadsAndPdfOnlyWithoutSubjectAreaPdf() throws Exception {
        // Rows: Tool 1 at position 0, Guideline 2 at 0, Extra 3 at 2, Tool 4 at 1 stored twice,
        // Tool 5 not downloaded, and PDF_ITEM 6 at 4. The landing page shows N2, N1, N4, N3. Tool
        // 4 appears once, tool 5 and the PDF item are left out, and at the shared position 0 the
        // guideline comes before the tool.
        insert("Tool", "1", 0, 1, "Guideline", "2", 0, 1, "Extra", "3", 2, 1, "Tool", "4", 1, 1, "Tool", "4", 1, 1,
                "Tool", "5", 3, 0, "PDF_ITEM", "6", 4, 1);
        show(3004, 0);
        assertEquals("[N2, N1, N4, N3]", landingNames(0).toString());
        show(142, 0);
        // The folder grid keeps the same order and also lists the PDF item at its position 4.
        assertEquals("[Guideline#2, Tool#1, Tool#4, Extra#3, PDF_ITEM#6]", folderTags().toString());

        // Replaces the whole settings object with one that turns the PDF manager's subject-area
        // PDF on; after its reset, the folder grid leaves the PDF item out.
        Constants.BehaviouralAppModuleObject = new JSONObject("{\"GuidelinesPDFManager\":{\"pdfEnableOnSubjectArea\":true}}");
        GuidelinesPDFManagerBehaviour.reset();
        show(142, 0);
        assertEquals("[Guideline#2, Tool#1, Tool#4, Extra#3]", folderTags().toString());
    }

    @Test
    public void historyKeepsThePageAndTheSubjectAreaWhenItsViewIsOn() throws Exception {
        insertTools(11);
        show(3004, 1);
        // Clicking the search field brings back the start screen and records the landing view in
        // the history.
        activity.findViewById(R.id.edittextHomeSearch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_screen).getVisibility());
        HistoryBase<?> saved = activity.getHistory().get(0);
        LandingPageHistoryDataNode node = (LandingPageHistoryDataNode) saved.getDataNode();
        // The history entry carries view id 158, not the 3004 that was shown. Its landing node
        // keeps guideline 7 and page 1.
        assertEquals(158 + " 7  1", saved.getViewId() + " " + node.getGuidelineId() + " " + node.getSubjectAreaId() + " " + node.getPageNumber());

        // Links guideline 7 to subject area SA3 and turns the subject-area view on. After the
        // landing, folder and view 3 are shown in turn, history entry 1 is view 142 for folder 7,
        // and entry 2 is a landing node carrying SA3.
        HomeScreenDatabaseHandler.getInstance(activity).getWritableDatabase().execSQL(
                "INSERT INTO guideline_items (guidelineID, subjectAreaID) VALUES ('7', 'SA3')");
        Constants.BehaviouralAppModuleObject = new JSONObject("{\"SubjectAreaHome\":{\"saViewEnable\":true}}");
        SubjectAreaHomeViewBehaviour.reset();
        show(3004, 1);
        show(142, 0);
        show(3, 0);
        assertEquals("142 7", activity.getHistory().get(1).getViewId() + " "
                + ((FolderViewPageHistoryDataNode) activity.getHistory().get(1).getDataNode()).getFolderId());
        assertEquals("SA3", ((LandingPageHistoryDataNode) activity.getHistory().get(2).getDataNode()).getSubjectAreaId());
    }

    @Test
    public void landingPageTileOpensTheViewItsFolderItemNamesAndSavesTheFolderInHistory() {
        // No rows are stored here, so guideline 1's items are whatever the database already holds.
        // Its landing page's second item is "Risk score", and clicking it opens the folder dialog
        // with four extras and records view 142 as the last history entry.
        Bundle arguments = new Bundle();
        arguments.putString("ID", "1");
        arguments.putString("NAME", "Cardiology");
        activity.showView(3004, arguments, false);
        ShadowLooper.idleMainLooper();
        GridView page = (GridView) LandingPageGridViewTablet.fragmentsTemp.get(0).getView();
        assertEquals("Risk score", ((GridItem) page.getItemAtPosition(1)).getName());
        page.performItemClick(page.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("[Extra#101, Extra#103, Extra#104, Extra#105]", folderTags().toString());
        assertEquals(142, activity.getHistory().get(activity.getHistory().size() - 1).getViewId());
    }
}
