/*
 * Shows the home items of one guideline as a paged tile grid on tablets. The folder items for the
 * "ID" argument are read from the home-screen database, deduplicated, sorted by home-screen
 * position, filtered to downloaded items and cut into pages of Constants.itemsinSGLPage tiles,
 * each page a LandingPageGridFragment served by a ViewPager adapter. onCreateView sets the
 * background and builds the pager, then initialiseAllHome sets up the navigation bar, the search
 * bar, the analytics state log and the starting page. A row of indicator views, one per page, is
 * repainted as the pager scrolls, and saveInHistory records the guideline and current page index
 * through the host activity.
 */
package com.brimemex.bb_modules.home.home_screen_association.tools_and_extra;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.MainActivity;
import com.brimemex.accorg.cardiosource.american_college_of_cardiology.R;
import com.brimemex.bb_modules.history.HistoryBase;
import com.brimemex.bb_modules.history.listener.OnSaveHistoryListener;
import com.brimemex.bb_modules.history.pieces.FolderViewPageHistoryDataNode;
import com.brimemex.bb_modules.history.pieces.LandingPageHistoryDataNode;
import com.brimemex.bb_modules.home.home_screen_association.common.GridItem;
import com.brimemex.bb_modules.home.home_screen_association.common.OnLoadViewInterface;
import com.brimemex.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.brimemex.bb_modules.home.home_screen_association.subject_area.SubjectAreaHomeViewBehaviour;
import com.brimemex.bb_modules.search.SearchBehavior;
import com.brimemex.bb_modules.toc.main_toc.DrawableManager;
import com.brimemex.behavior.appbehavior.AppCommonUI;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.brimemex.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.brimemex.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.brimemex.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.brimemex.supporting_modules.animations.fragments.BaseFragment;
import com.brimemex.supporting_modules.dataholders.BitmapsHolder;
import com.brimemex.supporting_modules.graphics.ResourceManager;
import com.brimemex.supporting_modules.views.NavigationBarFragment;
import com.brimemex.tablet_view.AppViewType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tablet landing grid fragment; it also handles clicks on its own search field.
 */
public class LandingPageGridViewTablet extends BaseFragment implements View.OnClickListener {
    /**
     * Read by the scroll listener, so it must be assigned before any scroll callback runs.
     */
    private PagerAdapter pageAdapter;
    private ViewPager awesomePager;
    /**
     * Holds one inflated page_indicator child per adapter page, in page order.
     */
    private LinearLayout pagerButtons;
    private AppCompatActivity appCompatActivity;
    private LandingPageBehavior landingViewBehaviour;
    private OnLoadViewInterface onLoadViewInterface;
    private GuidelineHomeViewBehaviour homeBehaviour;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    private AdobeLogDataItem adobeLogDataItem;
    /**
     * Background file name; null, or empty before it is cleared, means the plain gradient
     * background is used instead.
     */
    private String backgroundImage;
    private static final String BACKGROUND_TAG = "backgroundTag";
    private String glId;
    private OnSaveHistoryListener historyListener;
    /**
     * STATE and ACTION select, in sendAdobeAnalytics, between a state log and an event log.
     */
    public static final int STATE = 1;
    public static final int ACTION = 2;
    /**
     * Static, so every instance shares it; it is replaced each time a PagerAdapter is built and so
     * holds the most recently built page list.
     */
    public static List<LandingPageGridFragment> fragmentsTemp;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These casts throw ClassCastException unless the host activity implements both
        // OnLoadViewInterface and OnSaveHistoryListener.
        appCompatActivity = (AppCompatActivity) activity;
        onLoadViewInterface = (OnLoadViewInterface) activity;
        historyListener = (OnSaveHistoryListener) activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void saveInHistory() {
        // Any exception, for example from the argument or database lookups, is printed and no
        // history entry is saved.
        try {
            // The node stores the view id 3004, the guideline ID, the subject area ID only when
            // the subject-area view is on (otherwise ""), and the pager's current index.
            HistoryBase<LandingPageHistoryDataNode> hb = new HistoryBase<>(158);
            if (SubjectAreaHomeViewBehaviour.getInstance(getActivity()).isSAViewEnable()) {
                hb.setDataNode(new LandingPageHistoryDataNode(3004, getArguments().getString("ID"), HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(getArguments().getString("ID")).getSubjectAreaID(), awesomePager.getCurrentItem()));
            } else {
                hb.setDataNode(new LandingPageHistoryDataNode(3004, getArguments().getString("ID"), "", awesomePager.getCurrentItem()));
            }
            historyListener.onSaveHistory(hb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Folder variant with no try block, so exceptions reach the caller. Its third value is
     * folderID when non-empty, else the guideline's subject area; when the subject-area view is
     * off it is always "", whatever folderID is.
     */
    public void saveInHistory(String folderID) {
        HistoryBase<FolderViewPageHistoryDataNode> hb = new HistoryBase<>(142);
        if (SubjectAreaHomeViewBehaviour.getInstance(getActivity()).isSAViewEnable()) {
            if (folderID != null && !folderID.equals("")) {
                hb.setDataNode(new FolderViewPageHistoryDataNode(3004, getArguments().getString("ID"), folderID));
            } else {
                hb.setDataNode(new FolderViewPageHistoryDataNode(3004, getArguments().getString("ID"), HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(getArguments().getString("ID")).getSubjectAreaID()));
            }
        } else {
            hb.setDataNode(new FolderViewPageHistoryDataNode(3004, getArguments().getString("ID"), ""));
        }
        historyListener.onSaveHistory(hb);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_grid_landing_page_pager, container, false);

        if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            // Forces landscape when 40% of the screen width is under 550 px. For example, 1280 px
            // gives 512, which locks landscape, while 1600 px gives 640 and leaves the orientation
            // alone.
            int width = getResources().getDisplayMetrics().widthPixels;
            int tabletWidth = (40 * width) / 100;
            if (tabletWidth < 550) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        homeBehaviour = GuidelineHomeViewBehaviour.getInstance(getActivity());
        landingViewBehaviour = LandingPageBehavior.getInstance(getActivity());
        glId = getArguments().getString("ID");
        BitmapsHolder bitmapHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        // finding the image to be set on this screen
        if (this.backgroundImage == null) {
            // Looked up only while the field is still null, so a view recreated on the same
            // fragment instance keeps the first name it found.
            this.backgroundImage = landingViewBehaviour.getBgImage(getResources().getConfiguration().orientation);
        }

        if (this.backgroundImage.length() == 0)
            this.backgroundImage = null;

        // Uses the per-guideline folder "/GL" + glId when guideline-specific images are enabled,
        // else the common images folder.
        if (this.backgroundImage != null && isAdded()) {
            if (landingViewBehaviour.isEnableGLSpecificBgImg()) {
                bitmapHolder.setBitmapWithoutBound(view, Constants.getGLLandingViewBgImagesPath((AppCompatActivity) getActivity()) + "/GL" + glId + File.separator + backgroundImage);
            } else {
                bitmapHolder.setBitmapWithoutBound(view, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + backgroundImage);
            }
        } else if (view.getTag() == null || !view.getTag().toString().equals(BACKGROUND_TAG)) {
            ResourceManager.setDrawable(view, ResourceManager.createGradientDrawable(AppCommonUI.getInstance(getActivity()).getDesignInformation().getBackgroundColor()));
        }


        awesomePager = view.findViewById(R.id.pager);

        pagerButtons = view.findViewById(R.id.llpageindicator);
        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
        // The log item is keyed by the string "3004" and may be null; every use below checks for
        // that.
        adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(3004));
        // setAdapter must run before initialiseAllHome, which moves the pager to the saved page.
        setAdapter();
        initialiseAllHome(view);

        return view;
    }

    private void setAdapter() {
        List<LandingPageGridFragment> fragments = getGridFragments();
        // Pages are managed by the activity's platform FragmentManager, which the legacy
        // FragmentStatePagerAdapter requires.
        pageAdapter = new PagerAdapter(getActivity().getFragmentManager(), fragments);

        //attaching pager adapter to awesomepager
        awesomePager.setAdapter(pageAdapter);
        awesomePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every indicator is repainted on each scroll callback. Only the page whose index
                // equals the leftmost visible position is drawn active. This relies on
                // pagerButtons holding one child per adapter page, which the loop in setAdapter
                // ensures.
                for (int i = 0; i < pageAdapter.getCount(); i++) {
                    if (position == i) {
                        // The resource is set first and its background is then cast to
                        // GradientDrawable so it can be tinted; both indicator drawables must
                        // therefore be shape drawables.
                        pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_active);
                        ((GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground()).setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getPageIndicatorActiveColor());
                    } else {
                        pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_passive);
                        ((GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground()).setColor(AppCommonUI.getInstance(getActivity()).getDesignInformation().getPageIndicatorPassiveColor());
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        // initializing pager indicator
        for (int i = 0; i < pageAdapter.getCount(); i++) {
            // Inflated with no parent, so each indicator takes its layout params from pagerButtons
            // when it is added.
            LayoutInflater inflater = (LayoutInflater) appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View btnToAdd = inflater.inflate(R.layout.page_indicator, null, false);
            pagerButtons.addView(btnToAdd);
        }


    }

    private List<LandingPageGridFragment> getGridFragments() {
        List<LandingPageGridFragment> fragments = new ArrayList<>();
        String lastGuidelineID = getArguments().getString("ID");
        ArrayList<GuidelineFolderItem> guidelineArrayList = HomeScreenDatabaseHandler.getInstance(appCompatActivity).getGuidelineFolderItemList(lastGuidelineID);
        // The HashSet drops items equal under GuidelineFolderItem's equals and hashCode and also
        // discards the database order, which the sort below restores.
        Set<GuidelineFolderItem> hs = new HashSet<>();
        hs.addAll(guidelineArrayList);
        ArrayList<GuidelineFolderItem> itemList = new ArrayList<>();
        itemList.addAll(hs);
        // sort array list with respect to the order on home screen
        Collections.sort(itemList, new Comparator<GuidelineFolderItem>() {
            @Override
            public int compare(GuidelineFolderItem lhs, GuidelineFolderItem rhs) {
                // When both positions are 0, the items are ordered by type, ignoring case, so
                // "Guideline" comes before "Tool". Otherwise the positions are subtracted:
                // positions 0 and 5 give -5, so the item at 0 comes first.
                if (lhs.getPositionOnHomeScreen() == 0 && rhs.getPositionOnHomeScreen() == 0) {
                    return lhs.itemType.compareToIgnoreCase(rhs.itemType);
                } else {
                    return lhs.getPositionOnHomeScreen() - rhs.getPositionOnHomeScreen();
                }
            }
        });

        ArrayList<GridItem> array = new ArrayList<>();

        try {
            for (int i = 0; i < itemList.size(); i++) {
                GuidelineFolderItem item = itemList.get(i);
                // Items not yet downloaded get no tile and do not count toward the page break
                // below.
                if (!item.isDownloaded) {
                    continue;
                }
                String itemType = item.getItemType();
                int positionIndex = item.getPositionOnHomeScreen();
                String iconName = item.getIconName();
                String guidelineID = item.getGuidelineID();
                // the last page is tagged with the guideline of the last downloaded item
                lastGuidelineID = guidelineID;
                // An item of any other type adds no tile, but it has already updated
                // lastGuidelineID above.
                if (itemType.equalsIgnoreCase("Guideline")) {
                    GridItem gridItem = new GridItem(positionIndex, item.getItemID(), item.getItemName(), 0, DrawableManager.getGuidelineDrawableBitmapPath(appCompatActivity, 1, guidelineID, iconName, Constants.getDensityFolderName(appCompatActivity), new MainActivity()), "Guideline", item.getPositionOnHomeScreen());
                    array.add(gridItem);
                } else if (itemType.equalsIgnoreCase("Tool")) {
                    GridItem gridItem = new GridItem(positionIndex, item.getItemID(), item.getItemName(), 0, DrawableManager.getToolDrawableBitmapPath(appCompatActivity, 1, guidelineID, iconName, Constants.getDensityFolderName(appCompatActivity), new MainActivity()), "Tool", item.getPositionOnHomeScreen());
                    array.add(gridItem);
                } else if (itemType.equalsIgnoreCase("Extra")) {
                    GridItem gridItem = new GridItem(positionIndex, item.getItemID(), item.getItemName(), 0, DrawableManager.getExtraFolderDrawableBitmapPath(appCompatActivity, 1, guidelineID, iconName, Constants.getDensityFolderName(appCompatActivity), new MainActivity()), "Extra", item.getPositionOnHomeScreen());
                    array.add(gridItem);
                }

                // Close a page once it holds itemsinSGLPage tiles. With itemsinSGLPage = 9 and
                // 20 downloaded items, pages close after the 9th and 18th tile, and the last page
                // holds the other 2.
                if (array.size() == Constants.itemsinSGLPage) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("arrayList", array);
                    // A full page is tagged with the guideline ID of the last item placed on it.
                    bundle.putString("guidelineID", guidelineID);
                    LandingPageGridFragment fragment = new LandingPageGridFragment();
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    array = new ArrayList<>();
                }
            }
            // Whatever is left in array becomes the final page, unless it is empty after a full
            // page. This runs even when the list is empty or nothing is downloaded, so the pager
            // always has at least one page unless an exception is thrown earlier.
            if (array.isEmpty() && !fragments.isEmpty()) {
                return fragments;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("arrayList", array);
            // The guideline ID of the last downloaded item, or the fragment's "ID" argument when
            // none is downloaded.
            bundle.putString("guidelineID", lastGuidelineID);
            LandingPageGridFragment fragment = new LandingPageGridFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return fragments;
    }

    private void initialiseAllHome(View view) {
        String guidelineName = getArguments().getString("NAME");
        int pageNo;
        // A missing "pageNumber" reads as 0, and negative values are also treated as 0.
        if (getArguments().getInt("pageNumber") > 0) {
            pageNo = getArguments().getInt("pageNumber");
        } else {
            pageNo = 0;
        }
        // The navigation bar object is created here and its onCreateView is called by hand to fill
        // the top bar container in this view.
        NavigationBarFragment navigationBarFragment = new NavigationBarFragment(this.landingViewBehaviour, guidelineName);
        navigationBarFragment.onCreateView(getActivity(), view, R.id.rl_homeTopBar);
        //Changing the search bar
        final View searchBar = view.findViewById(R.id.search_view_search_bar);
        if (!this.landingViewBehaviour.isSearchBar()) {

            searchBar.setVisibility(View.GONE);
        }
        // The sub-header colour is applied even when the search bar has just been hidden.
        ResourceManager.setDrawable(searchBar, ResourceManager.createGradientDrawable(AppCommonUI.getInstance(getActivity()).getDesignInformation().getSubHeaderBarColor()));

        // The state log is sent only when tracking is on and a log item is configured for view
        // 3004.
        if (this.adobeAnalyticsTracker != null && this.adobeAnalyticsTracker.isOn() && this.adobeLogDataItem != null) {
            this.sendAdobeAnalyticsStateLog(this.adobeLogDataItem.getViewName() + ":" + guidelineName);
        }

        AutoCompleteTextView searchBarEditText = view.findViewById(R.id.edittextHomeSearch);
        SearchBehavior searchBehaviourInstance = SearchBehavior.getInstance(getActivity());
        // The shared search behaviour styles the field. Only the first entry of the hint colour
        // array is used.
        searchBehaviourInstance.getSearchEditTextBehavior().apply(getActivity(), searchBarEditText);
        searchBarEditText.setHint(searchBehaviourInstance.getSearchBarHintText());
        searchBarEditText.setHintTextColor(searchBehaviourInstance.getSearchBarHintTextColor()[0]);
        // Handles taps on the search field, which onClick sends to the host.
        searchBarEditText.setOnClickListener(this);

        // With the half-width more-button option, the search field gets a rectangle shape with the
        // configured corner radius.
        if (this.homeBehaviour.isGLMoreButtonHalfWidth()) {
            ResourceManager.setDrawable(searchBarEditText, ResourceManager.createSearchBarRectangleShape(null, this.homeBehaviour.getMoreGlBtnRediousCorners()));
        }
        if (this.landingViewBehaviour.isEnableGLSpecificBgImg()) {
            // The path is built as in onCreateView, but the name is read again for the current
            // orientation and is passed even when it is empty.
            this.setBackgroundImage(Constants.getGLLandingViewBgImagesPath((AppCompatActivity) getActivity()) + "/GL" + glId + File.separator + this.landingViewBehaviour.getBgImage(getResources().getConfiguration().orientation));
        } else {
            this.setBackgroundImage(this.landingViewBehaviour.getBgImage(getResources().getConfiguration().orientation));
        }
        // Page 0 is already current after setAdapter, so only a later page needs moving to.
        if (pageNo > 0) {
            awesomePager.setCurrentItem(pageNo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.edittextHomeSearch:
                // A search tap asks the host activity to load view (3, 1) rather than searching in
                // place.
                onLoadViewInterface.loadViews(3, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a state log under the given name with the common context data, only when a log item
     * exists.
     */
    private void sendAdobeAnalyticsStateLog(String name) {
        if (adobeLogDataItem != null) {

            this.sendAdobeAnalytics(STATE, name, this.getAdobeLogData());
        }
    }

    /**
     * Event names are built as the log item's event name, ":" and the given id.
     */
    private void sendEventAdobeTrack(String eventID) {
        if (this.adobeLogDataItem != null) {
            this.sendAdobeAnalytics(ACTION, this.adobeLogDataItem.getEventName() + ":" + eventID, this.getAdobeLogData());
        }
    }

    HashMap<String, Object> getAdobeLogData() {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        if (this.adobeLogDataItem != null) {
            contextData.put("@pageType", this.adobeLogDataItem.getCategoryName());
            contextData.put("@section", this.adobeLogDataItem.getCategoryName());
        }

        return contextData;
    }

    private void sendAdobeAnalytics(int trackState, String trackName, HashMap<String, Object> contextData) {
        // Nothing is sent while tracking is off. STATE sends a state log and any other value sends
        // an event.
        if (this.adobeAnalyticsTracker.isOn()) {

            if (trackState == STATE) {
                this.adobeAnalyticsTracker.sendAnalyticsState(trackName, contextData);
            } else {
                this.adobeAnalyticsTracker.sendAnalyticsEvent(trackName, contextData);
            }
        }

    }

    /**
     * Serves the prebuilt page fragments and also controls the indicator row through the outer
     * fragment's pagerButtons.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        private final List<LandingPageGridFragment> fragments;

        public PagerAdapter(final FragmentManager fm, List<LandingPageGridFragment> listFragments) {
            super(fm);
            fragments = listFragments;
            // Publishes the list to the shared static field each time an adapter is built.
            fragmentsTemp = listFragments;
        }

        @Override
        public LandingPageGridFragment getItem(int position) {

            // With a single page, its only indicator is made invisible; INVISIBLE keeps the space
            // it takes, unlike GONE.
            if (this.getCount() == 1) {
                pagerButtons.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count is the size of the list passed in, which also set how many indicators
            // setAdapter inflated.
            return fragments.size();
        }
    }
}
