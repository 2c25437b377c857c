/*
 * Robolectric tests of the start screen's info tiles, the news tool and its apps tab, run against
 * a local StubServer. Before each test, the stub data folder is copied, the server is started, and
 * every localhost:8080 address in the activity's module settings is rewritten to the server's
 * port. Network results arrive on other threads, so waitFor alternates real sleeps with advancing
 * the main looper until the asserted state is reached. After each test, the server stops and the
 * static behaviour instances, counters, timestamps and stored news nodes are cleared, so every
 * test starts from the same state.
 */
package com.brimemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.MainActivity;
import com.brimemex.accorg.cardiosource.american_college_of_cardiology.R;
import com.brimemex.bb_modules.bottom_tab_bar.TabBarBehavior;
import com.brimemex.bb_modules.infoview.bbtools.BBAppsBehaviour;
import com.brimemex.bb_modules.infoview.extra.TemporaryDataManager;
import com.brimemex.bb_modules.infoview.infoviewscreen.InfoViewBehaviour;
import com.brimemex.bb_modules.infoview.infoviewscreen.InfoViewGridAdapter;
import com.brimemex.bb_modules.newstool.NewsDataBaseHandler;
import com.brimemex.bb_modules.newstool.NewsToolBehaviour;
import com.brimemex.bb_modules.newstool.NewsToolFragment;
import com.brimemex.bb_modules.newstool.NewsToolProfile;
import com.brimemex.behavior.appbehavior.CommonStringBehavior;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.behavior.appbehavior.ExternalLinkBehavior;
import com.brimemex.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.brimemex.supporting_modules.utils.network.FileDownloaderService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The info tiles and the news tool, started from MainActivity with the stub server serving a copy
 * of its data folder.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsToolTest {

    /**
     * A fresh temporary directory for each test holds the copy of the served data. Tests that
     * rewrite news.json therefore leave the stub folder itself unchanged.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private StubServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        data = folder.getRoot();
        Path from = Paths.get("stubs/server/data");
        // Files.walk visits a directory before its contents, so each folder is created by its own
        // copy before its files are copied into it. The first path is the source root, which maps
        // onto the existing, still-empty temporary root; REPLACE_EXISTING lets that copy succeed.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.toPath().resolve(from.relativize(file).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The server is given port 0; the settings below are rewritten with the port it reports
        // through getPort.
        server = new StubServer(0, data).start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rewrites the settings after setup() has built the activity. Resetting NewsToolBehaviour
        // afterwards keeps it from holding values read before the rewrite.
        Constants.BehaviouralAppModuleObject = new JSONObject(Constants.BehaviouralAppModuleObject.toString()
                .replace("localhost:8080", "localhost:" + server.getPort()));
        NewsToolBehaviour.reset();
    }

    @After
    public void stop() {
        server.stop();
        NewsToolBehaviour.reset();
        BBAppsBehaviour.reset();
        InfoViewBehaviour.reset();
        ExternalLinkBehavior.reset();
        CommonStringBehavior.reset();
        InfoViewGridAdapter.notificationTextCount = null;
        TabBarBehavior.reset();
        AdobeAnalyticsBehaviour.reset();
        // These statics outlive the activity, so they are cleared by hand.
        MainActivity.newsFetchTimeStamp = 0;
        Constants.setAllBBNewsnodes(null);
    }

    private void setting(String module, String key, Object value) throws Exception {
        // Changes one key of one module in the live settings object; the module must already
        // exist, or getJSONObject throws.
        Constants.BehaviouralAppModuleObject.getJSONObject(module).put(key, value);
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each a 20 ms real sleep plus 100 ms of looper time: about 4 s of
        // real time and 20 s of looper time before the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // The sleep gives background threads real time to finish. idleFor then runs what they
            // posted and lets delayed UI tasks come due.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.listviewNewsTools);
    }

    private void openNews(int rows) throws InterruptedException {
        // Loads view 13 directly, idles the looper, and then waits until the news list exists with
        // exactly rows children.
        activity.loadViews(13, 0);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> list() != null && list().getChildCount() == rows);
    }

    private String row(int position) {
        // The title text and date text of the list child at position, joined by one space.
        return ((TextView) list().getChildAt(position).findViewById(R.id.txtNewsTitle)).getText() + " "
                + ((TextView) list().getChildAt(position).findViewById(R.id.txtNewsDate)).getText();
    }

    private String dialogMessage(String tag) throws InterruptedException {
        // Waits for a fragment with the tag and returns its alert dialog's message; String.valueOf
        // turns a null message into "null".
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return String.valueOf(shadowOf((AlertDialog) dialog.getDialog()).getMessage());
    }

    private View readAllButton() {
        // The news header's first child is the navigation bar. NavigationBarFragment adds its
        // title view first and then the read-all button, so the button is child 1.
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.headerNewsToc)).getChildAt(0);
        return bar.getChildAt(1);
    }

    private void goOffline() {
        // With no active network info, NetworkManager.isConnectedToInternet returns false.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void newsTileOpensTheNewsListNewestFirst() throws Exception {
        // Three tiles are shown. Clicking tile 1 hides the tiles and shows three news rows, newest
        // date first.
        GridView tiles = (GridView) activity.findViewById(R.id.start_screen);
        assertEquals(3, tiles.getChildCount());
        tiles.performItemClick(tiles.getChildAt(1), 1, 0);
        waitFor(() -> list() != null && list().getChildCount() == 3);
        assertEquals(View.GONE, tiles.getVisibility());
        assertEquals("New heart failure guideline 01/01/2024", row(0));
        assertEquals("Guideline app update 11/14/2023", row(1));
        assertEquals("Congress dates 07/01/2023", row(2));
    }

    @Test
    public void backOnTheNewsToolBringsTheTilesBackAndSavesItInTheHistory() throws Exception {
        GridView tiles = (GridView) activity.findViewById(R.id.start_screen);
        // Going back from the news list shows the tiles again and removes the list; history entry
        // 0 is view 135.
        tiles.performItemClick(tiles.getChildAt(1), 1, 0);
        waitFor(() -> list() != null && list().getChildCount() == 3);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, tiles.getVisibility());
        assertEquals(null, list());
        assertEquals(135, activity.getHistory().get(0).getViewId());
    }

    @Test
    public void clickedItemIsMarkedReadAndShownByTheHost() throws Exception {
        // Clicking the first row shows its header and content in the "newsItem" dialog. It marks
        // item 102 visited, leaving two of the three unread.
        openNews(3);
        list().getChildAt(0).performClick();
        assertEquals("New heart failure guideline\n\nThe heart failure guideline has been revised.", dialogMessage("newsItem"));
        NewsDataBaseHandler db = new NewsDataBaseHandler(activity);
        assertTrue(db.getNews("102", NewsToolFragment.BB_NEWS).isIsvisited());
        assertEquals(2, db.getAllBBNewsUnReadCount());
    }

    @Test
    public void readAllMarksAllReadAndResetsTheCounter() throws Exception {
        // The read-all button is visible while news are unread. Clicking it zeroes the unread
        // count and the stored news_counter, and the button then turns INVISIBLE.
        openNews(3);
        assertEquals(View.VISIBLE, readAllButton().getVisibility());
        readAllButton().performClick();
        assertEquals(0, new NewsDataBaseHandler(activity).getAllBBNewsUnReadCount());
        TemporaryDataManager store = new TemporaryDataManager(activity);
        store.connectDB();
        assertEquals("0", store.getString("news_counter"));
        store.closeDB();
        waitFor(() -> readAllButton().getVisibility() == View.INVISIBLE);
    }

    @Test
    public void refreshWithoutUpdateSaysUpToDate() throws Exception {
        // With the served news unchanged, refresh shows the up-to-date message in the dialog
        // tagged "no-internet".
        openNews(3);
        activity.findViewById(R.id.imgNewsRefresh).performClick();
        assertEquals(CommonStringBehavior.getInstance().getNewsDataUpToDateMessage(), dialogMessage("no-internet"));
    }

    @Test
    public void rssFeedBecomesNewsJsonAndItsLinkOpensAfterTheQuestion() throws Exception {
        // With rssFeed on, the feed is turned into bb/news.json under the news JSON path, and two
        // rows are shown. The first item has a link, so clicking it asks the external-link
        // question. The positive button then starts an activity with that URL, and one of the two
        // items stays unread.
        setting("NewsTool", "rssFeed", true);
        setting("TabBar", "newsCounterInInfoview", true);
        openNews(2);
        String json = new String(Files.readAllBytes(Paths.get(Constants.getNewsJsonFilePath(activity), "bb/news.json")), "UTF-8");
        assertTrue(json.contains("\"header\":\"Pocket guidelines released\",\"content\":\"All pocket guidelines in one app.\""));
        assertEquals("Late-breaking trials 01/01/2024", row(0));
        list().getChildAt(0).performClick();
        assertEquals(ExternalLinkBehavior.getInstance().getMessage(), dialogMessage("externalLink"));
        DialogFragment question = (DialogFragment) activity.getFragmentManager().findFragmentByTag("externalLink");
        ((AlertDialog) question.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.example.org/trials", opened.getDataString());
        assertEquals(1, new NewsDataBaseHandler(activity).getAllBBNewsUnReadCount());
    }

    /**
     * Opens the news with three rows, clicks the second tab, and waits until the apps list has an
     * adapter.
     */
    private ExpandableListView openApps() throws InterruptedException {
        openNews(3);
        ((ViewGroup) activity.findViewById(R.id.layout_tab_container)).getChildAt(1).performClick();
        ExpandableListView apps = (ExpandableListView) activity.findViewById(R.id.expandblelistTools);
        waitFor(() -> apps.getExpandableListAdapter() != null);
        return apps;
    }

    @Test
    public void appsTabListsTheAppsAndAChildOpensItsStorePageAndNoListShowsNoGroups() throws Exception {
        // Tracking is on with empty logItems, and the apps tab must still fill.
        setting("AdobeAnalytics", "enabled", true);
        setting("AdobeAnalytics", "logItems", new JSONObject());
        // The list shows four rows. Row 1 is not installed, so clicking it starts a market URL.
        // Row 2 is made to resolve as a launcher activity, so clicking it starts that activity. A
        // list URL of missing.json gives no rows at all.
        ExpandableListView apps = openApps();
        assertEquals(4, apps.getCount());
        assertEquals("Our apps on Google Play", ((TextView) activity.findViewById(R.id.bbtoolsubheader)).getText().toString());
        apps.performItemClick(null, 1, 0);
        assertEquals("market://details?id=com.brimemex.pocketguidelines", shadowOf(activity).getNextStartedActivity().getDataString());

        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        installed.activityInfo.packageName = "com.brimemex.calculators";
        installed.activityInfo.name = "com.brimemex.calculators.Main";
        // Registering a launcher resolve for the package is what makes the second app count as
        // installed to the package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.brimemex.calculators"), installed);
        apps.performItemClick(null, 2, 0);
        assertEquals("com.brimemex.calculators.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        setting("BBApps", "appsListUrl", "http://localhost:" + server.getPort() + "/bbapps/missing.json");
        BBAppsBehaviour.reset();
        assertEquals(0, openApps().getCount());
    }

    /**
     * Offline with no stored news, opening the news shows the connection-error message.
     */
    @Test
    public void offlineWithoutStoredNewsSaysNoInternet() throws Exception {
        goOffline();
        activity.loadViews(13, 0);
        assertEquals(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), dialogMessage("no-internet"));
    }

    @Test
    public void newsTileBadgeShowsTheUnreadCount() throws Exception {
        // One hundred unread client news make the badge read "99+" with visibility 0,
        // View.VISIBLE. Once every client and bb news item is read, the badge becomes GONE.
        TextView badge = newsTileBadge(activity);
        ArrayList<NewsToolProfile> clientNews = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            clientNews.add(new NewsToolProfile("c" + i, "Client " + i, "", "1600000000000", "", false));
        }
        NewsDataBaseHandler db = new NewsDataBaseHandler(activity);
        db.replaceNews(NewsToolFragment.CLIENT_NEWS, clientNews);
        openNews(3);
        assertEquals("99+ 0", badge.getText() + " " + badge.getVisibility());
        db.updateAllNewsReadStatus(NewsToolFragment.CLIENT_NEWS, true);
        readAllButton().performClick();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void startFetchesTheNewsForTheTileBadge() throws Exception {
        // Writes the rewritten settings to appBehaviour.json, so a second activity set up from
        // that file uses the stub server. Its badge then reaches 3 from the fetched news.
        Files.write(Paths.get(Constants.getJsonFilesPath(activity), "appBehaviour.json"),
                Constants.BehaviouralAppModuleObject.toString().getBytes("UTF-8"));
        TextView badge = newsTileBadge(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> "3".equals(badge.getText().toString()));
    }

    @Test
    public void updatedNewsAreDownloadedAgainAndReadItemsStayRead() throws Exception {
        // Reading row 1 marks item 101. Item 104 is prepended to the served news.json, and its
        // modified time is moved a minute ahead so refresh sees an update. The list then has four
        // items with the new one first, 101 stays read, and three are unread.
        openNews(3);
        list().getChildAt(1).performClick();
        File news = new File(data, "news/bb/news.json");
        String json = new String(Files.readAllBytes(news.toPath()), "UTF-8");
        Files.write(news.toPath(), json.replace("[", "[{\"id\": \"104\", \"header\": \"Late news\", \"date\": \"1710000000000\"},").getBytes("UTF-8"));
        news.setLastModified(news.lastModified() + 60000);
        activity.findViewById(R.id.imgNewsRefresh).performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 4 && list().getChildCount() > 0);
        assertEquals("Late news 03/09/2024", row(0));
        NewsDataBaseHandler db = new NewsDataBaseHandler(activity);
        assertTrue(db.getNews("101", NewsToolFragment.BB_NEWS).isIsvisited());
        assertEquals(3, db.getAllBBNewsUnReadCount());
    }

    @Test
    public void withoutTabsTheTabRowIsGone() throws Exception {
        // With enableTabs false, the tab row container is GONE.
        setting("NewsTool", "enableTabs", false);
        openNews(3);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_tab_container).getVisibility());
    }

    @Test
    public void offlineTheStoredNewsShowWhenAllAreRead() throws Exception {
        // Offline with every bb news item read, loading the view again builds a new list from the
        // stored news with three rows.
        openNews(3);
        goOffline();
        new NewsDataBaseHandler(activity).updateAllNewsReadStatus(NewsToolFragment.BB_NEWS, true);
        RecyclerView online = list();
        activity.loadViews(13, 0);
        waitFor(() -> list() != online && list().getChildCount() == 3);
    }

    @Test
    public void unreachableServerWithNothingStoredSaysNoNews() throws Exception {
        // With the server stopped before anything was stored, the no-news message appears under
        // the same dialog tag.
        server.stop();
        activity.loadViews(13, 0);
        assertEquals(CommonStringBehavior.getInstance().getNoNewsAvailableMessage(), dialogMessage("no-internet"));
    }

    @Test
    public void newsTileOfAnOpenedNewsToolDownloadsTheNewsOnlineAndCountsStoredOnesOffline() throws Exception {
        // A stored opened flag and a counter of 5 make a new activity's badge show 5 at once. The
        // start-up also queues a download service, and once that runs the badge reads 3. Offline,
        // with all news read, a further activity hides the badge.
        TemporaryDataManager store = new TemporaryDataManager(activity);
        store.connectDB();
        store.setBoolean("newstool_opened", true);
        store.setString("news_counter", "5");
        store.closeDB();
        setting("NewsTool", "soapAction", "http://tempuri.org/NoCounter"); // no update found at start
        Files.write(Paths.get(Constants.getJsonFilesPath(activity), "appBehaviour.json"), Constants.BehaviouralAppModuleObject.toString().getBytes("UTF-8"));
        TextView badge = newsTileBadge(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("5", badge.getText().toString());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records started services, so the queued intent is run by hand with
        // start id 1.
        Robolectric.buildService(FileDownloaderService.class, download).create().startCommand(0, 1);
        waitFor(() -> "3".equals(badge.getText().toString()));

        new NewsDataBaseHandler(activity).updateAllNewsReadStatus(NewsToolFragment.BB_NEWS, true);
        goOffline();
        assertEquals(View.GONE, newsTileBadge(Robolectric.buildActivity(MainActivity.class).setup().get()).getVisibility());
    }

    /**
     * The unread badge inside the second start-screen tile.
     */
    private static TextView newsTileBadge(MainActivity main) {
        return (TextView) ((GridView) main.findViewById(R.id.start_screen)).getChildAt(1).findViewById(R.id.txtNewNewsCnt);
    }
}
