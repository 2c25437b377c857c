/*
 * Starts the program and routes every screen change. On first run onCreate copies the bundled
 * resources folder out of the assets, then reads appBehaviour.json into Constants. In tablet mode
 * it hands the intent to TabletViewActivity; otherwise it shows the start grid of info-view tiles,
 * starts a news check and opens any screen named by EXTRA_VIEW_ID. Tile clicks, loadViews,
 * onLoadFragment, onBackPressed and the landing-page tiles all end in showView, which maps an id
 * to a fragment and shows it in main_container or as a dialog. Screens report history pieces back
 * through onSaveHistory into one list.
 */
package com.brimemex.accorg.cardiosource.american_college_of_cardiology;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.bb_modules.history.HistoryBase;
import com.brimemex.bb_modules.history.listener.OnSaveHistoryListener;
import com.brimemex.bb_modules.home.home_screen_association.common.OnLoadViewInterface;
import com.brimemex.bb_modules.home.home_screen_association.tools_and_extra.HomeScreenDialogFolder;
import com.brimemex.bb_modules.home.home_screen_association.tools_and_extra.LandingPageGridViewTablet;
import com.brimemex.bb_modules.infoview.infoviewscreen.InfoViewBehaviour;
import com.brimemex.bb_modules.infoview.infoviewscreen.InfoViewGridAdapter;
import com.brimemex.bb_modules.infoview.infoviewscreen.InfoViewProfile;
import com.brimemex.bb_modules.newstool.NewsDataBaseHandler;
import com.brimemex.bb_modules.newstool.NewsToolFragment;
import com.brimemex.bb_modules.newstool.NewsToolProfile;
import com.brimemex.behavior.appbehavior.CommonStringBehavior;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.supporting_modules.animations.fragments.BaseFragment;
import com.brimemex.supporting_modules.dialog.MessageAlertDialog;
import com.brimemex.supporting_modules.modules.OnLoadFragment;
import com.brimemex.supporting_modules.user_account.ProfileViewerFragment;
import com.brimemex.tablet_view.AppViewType;
import com.brimemex.tablet_view.TabletViewActivity;
import com.brimemex.supporting_modules.utils.io.JSONReader;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The program's start and the host of every screen: it puts the default content in place, loads
 * the behaviour settings and shows the screens.
 */
public class MainActivity extends AppCompatActivity implements OnLoadViewInterface, OnLoadFragment,
        OnSaveHistoryListener, ResourceNotFoundOrCorruptListener, NewsToolFragment.NewsClickInterface {

    public static long newsFetchTimeStamp;
    /** The intent extra naming the screen to open at start; the other extras are its arguments. */
    public static final String EXTRA_VIEW_ID = "viewId";
    /**
     * Grows by one entry for each onSaveHistory call, in call order. getHistory returns this same
     * list, so callers see later additions and can change it.
     */
    private final ArrayList<HistoryBase<?>> history = new ArrayList<>();
    /** The extra of the tile clicked last, handed on as the ID argument of the screen it opens. */
    private String tileExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the folder's existence is checked, so a folder that already exists is not copied
        // again.
        File resources = new File(Constants.getResoursePath(this));
        try {
            if (!resources.exists()) {
                copyAssets(getAssets(), Constants.RESOURCES_FOLDER, resources);
            }
            // This read comes after the copy so the JSON file is on disk on first run. A failed
            // copy or read is only printed and start-up goes on, leaving
            // BehaviouralAppModuleObject with whatever it held before.
            Constants.BehaviouralAppModuleObject = JSONReader.readJsonFileToObject(
                    Constants.getJsonFilesPath(this) + File.separator + "appBehaviour.json");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // The instanceof test keeps TabletViewActivity, which runs this same onCreate, from
        // starting itself again in a loop.
        if (AppViewType.getInstance(this).isTabletModeActivated() && !(this instanceof TabletViewActivity)) {
            // Copying the intent carries EXTRA_VIEW_ID and its arguments over to the tablet
            // activity. The return skips all the phone layout set-up below.
            startActivity(new Intent(getIntent()).setClass(this, TabletViewActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        GridView startScreen = (GridView) findViewById(R.id.start_screen);
        startScreen.setAdapter(new InfoViewGridAdapter(this, InfoViewBehaviour.getInstance(this).getInfoViewProfiles()));
        startScreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InfoViewProfile tile = (InfoViewProfile) parent.getItemAtPosition(position);
                // Stored before loadViews, which passes it on as the "ID" argument and then clears
                // it. A loadType of 0 keeps the screen off the back stack.
                tileExtra = tile.getExtra();
                loadViews(tile.getId(), 0);
            }
        });
        // Runs on every creation, including re-creation after a configuration change.
        new NewsToolFragment().checkAndFetchNews(this);
        Bundle extras = getIntent().getExtras();
        // The savedInstanceState test stops a recreated activity from opening the screen a second
        // time. Removing the id leaves only the screen's own arguments; for example, extras
        // {viewId=13, X} lead to showView(13, {X}, false).
        if (savedInstanceState == null && extras != null && extras.containsKey(EXTRA_VIEW_ID)) {
            int viewId = extras.getInt(EXTRA_VIEW_ID);
            extras.remove(EXTRA_VIEW_ID);
            showView(viewId, extras, false);
        }
    }

    @Override
    public void loadViews(int viewId, int loadType) {
        Bundle arguments = new Bundle();
        // The tile extra is used once: clearing it here stops a later loadViews call from another
        // source from reusing a stale ID.
        if (tileExtra != null) {
            arguments.putString("ID", tileExtra);
            tileExtra = null;
        }
        // Only loadType 1 adds the screen to the back stack; every other value replaces it without
        // doing so.
        showView(viewId, arguments, loadType == 1);
    }

    @Override
    public void onLoadFragment(int viewId) {
        // Shows the screen with no arguments and without adding it to the back stack.
        showView(viewId, new Bundle(), false);
    }

    /**
     * Shows the screen viewId with its arguments, kept on the back stack when addToBackStack; an id
     * with no screen in this program brings the start screen back. A dialog screen shows over the
     * current one. The current screen first saves itself in the history (the landing page saves the
     * folder it opens).
     */
    public void showView(int viewId, Bundle arguments, boolean addToBackStack) {
        Fragment fragment = null;
        // The ids map as 13 to the news tool, 3004 to the landing page, 142 to the folder dialog
        // and 4004 to the profile viewer. Any other id, such as the 0 sent by onBackPressed,
        // leaves fragment null.
        switch (viewId) {
            case 13:
                fragment = new NewsToolFragment();
                break;
            case 3004:
                fragment = new LandingPageGridViewTablet();
                break;
            case 142:
                fragment = new HomeScreenDialogFolder();
                break;
            case 4004:
                fragment = new ProfileViewerFragment();
                break;
            default:
                break;
        }
        Fragment current = getFragmentManager().findFragmentById(R.id.main_container);
        // The history save runs before any branch below, so it also happens when the start screen
        // is being restored. Opening folder 142 from the landing page saves the folder id taken
        // from the new arguments.
        if (current instanceof LandingPageGridViewTablet && viewId == 142) {
            ((LandingPageGridViewTablet) current).saveInHistory(arguments.getString("ID"));
        } else if (current instanceof BaseFragment) {
            ((BaseFragment) current).saveInHistory();
        }
        // A dialog is shown over the current screen. It leaves the container and the start-grid
        // visibility as they are and ignores addToBackStack.
        if (fragment instanceof DialogFragment) {
            fragment.setArguments(arguments);
            ((DialogFragment) fragment).show(getFragmentManager(), null);
            return;
        }
        if (fragment == null) {
            // Popping the whole stack does not remove a fragment that was added without a
            // back-stack entry, so the remaining one is removed next. commitNow empties the
            // container at once, so findFragmentById in onBackPressed returns null on the next
            // back press.
            getFragmentManager().popBackStackImmediate(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Fragment shown = getFragmentManager().findFragmentById(R.id.main_container);
            if (shown != null) {
                getFragmentManager().beginTransaction().remove(shown).commitNow();
            }
            findViewById(R.id.start_screen).setVisibility(View.VISIBLE);
            return;
        }
        fragment.setArguments(arguments);
        // The grid is hidden while a screen fills the container. replace drops the fragment that
        // was there before.
        findViewById(R.id.start_screen).setVisibility(View.GONE);
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Back on a screen brings the start screen back, the screen saving itself in the history first;
     * on the start screen it leaves the app.
     */
    @Override
    public void onBackPressed() {
        // Back does not walk the back stack entry by entry. Any screen in the container goes
        // straight back to the start grid through the unmapped id 0.
        if (getFragmentManager().findFragmentById(R.id.main_container) != null) {
            showView(0, new Bundle(), false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveHistory(HistoryBase<?> piece) {
        history.add(piece);
    }

    public ArrayList<HistoryBase<?>> getHistory() {
        return history;
    }

    /**
     * Shows the clicked news item's header and content.
     */
    @Override
    public void onNewsItemClick(String newsid, int newstype) {
        // The item is looked up by both id and news type. If none is found, nothing is shown.
        NewsToolProfile news = new NewsDataBaseHandler(this).getNews(newsid, newstype);
        if (news != null) {
            MessageAlertDialog dialog = new MessageAlertDialog(news.getTitle() + "\n\n" + news.getContent());
            dialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
            dialog.show(getFragmentManager(), "newsItem");
        }
    }

    /**
     * Copies the asset folder assetPath with all it holds to target.
     */
    private static void copyAssets(AssetManager assets, String assetPath, File target) throws IOException {
        // A path that lists no children is treated as a file and copied. A path that lists
        // children is treated as a folder and is recursed into.
        String[] children = assets.list(assetPath);
        if (children == null || children.length == 0) {
            // Creates the missing parent folders, because a nested file can be reached before any
            // folder was made for it.
            target.getParentFile().mkdirs();
            try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop. Try-with-resources closes
                // both streams, even when a read or write fails.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return;
        }
        for (String child : children) {
            // Asset paths always use "/", while the target side is built with File, which mirrors
            // the asset tree under target.
            copyAssets(assets, assetPath + "/" + child, new File(target, child));
        }
    }
}
