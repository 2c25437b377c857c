package com.brimemex.bb_modules.newstool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.MainActivity;
import com.brimemex.accorg.cardiosource.american_college_of_cardiology.R;
import com.brimemex.bb_modules.bottom_tab_bar.BottomTabBarManager;
import com.brimemex.bb_modules.bottom_tab_bar.TabBarBehavior;
import com.brimemex.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.brimemex.bb_modules.history.listener.OnSaveHistoryListener;
import com.brimemex.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.brimemex.bb_modules.history.pieces.NewsContentHistoryData;
import com.brimemex.bb_modules.infoview.bbtools.BBAppsAdapter;
import com.brimemex.bb_modules.infoview.bbtools.BBAppsBehaviour;
import com.brimemex.bb_modules.infoview.bbtools.GetDataInterface;
import com.brimemex.bb_modules.infoview.bbtools.LoadBBApps;
import com.brimemex.bb_modules.infoview.extra.TemporaryDataManager;
import com.brimemex.bb_modules.infoview.infoviewscreen.InfoViewBehaviour;
import com.brimemex.bb_modules.infoview.infoviewscreen.InfoViewGridAdapter;
import com.brimemex.behavior.appbehavior.AppInfoManager;
import com.brimemex.behavior.appbehavior.CommonStringBehavior;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.behavior.appbehavior.ExternalLinkBehavior;
import com.brimemex.behavior.appbehavior.TabBehavior;
import com.brimemex.behavior.viewBehavior.TextViewBehavior;
import com.brimemex.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.brimemex.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.brimemex.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.brimemex.supporting_modules.animations.fragments.BaseFragment;
import com.brimemex.supporting_modules.bb_update_views.NewsAdpater;
import com.brimemex.supporting_modules.dataholders.BitmapsHolder;
import com.brimemex.supporting_modules.dialog.Callback;
import com.brimemex.supporting_modules.dialog.MessageAlertDialog;
import com.brimemex.supporting_modules.utils.io.LogCatManager;
import com.brimemex.supporting_modules.utils.io.SdCardManager;
import com.brimemex.supporting_modules.utils.network.NetworkManager;
import com.brimemex.supporting_modules.views.NavigationBarFragment;
import com.brimemex.tablet_view.AppViewType;
import com.brimemex.tablet_view.TabletViewActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NewsToolFragment extends BaseFragment implements View.OnClickListener,GetDataInterface, NewstoolRecyclerAdapter.NewsItemClick{

	public static final int BB_NEWS = 0;
	public static final int CLIENT_NEWS = 1;
	private static final int BB_APPS = 2;
	private int newsType = BB_NEWS;
	private RecyclerView listViewNewsTools;
	private NewstoolRecyclerAdapter newstoolRecyclerAdapter;
	private NewsToolBehaviour newsToolBehaviour;
	private BBAppsBehaviour bbAppsBehaviour;
	private boolean refreshcall;
	private ImageView imgNewsRefresh;
	private Animation rotateAnimation;
	private LinearLayout linlayoutNewsToolsLoading;
	private boolean loading;
	private NetworkManager networkManager;
	private ArrayList<NewsToolProfile> newsMainNodes;
	private ArrayList<NewsToolProfile> customNewsMainNodes;
	private ArrayList<NewsToolProfile> newsShowNodes;
	private ArrayList<NewsToolProfile> customNewsShowNodes;
	private LoadBBApps loadBBApps;
	private String bbappsnews_link;
	private RelativeLayout subTitleNews;
	private TextView subTitleText;
	private SwipeRefreshLayout bbAppSwipe;
	public static boolean isRSSFeed;
	private AppCompatActivity activity;
	private LinearLayout subHeaderLayout;
	private TextView bbToolSubHeaderTextView;
	private SwipeRefreshLayout swipeRefreshList;
	private NavigationBarFragment navigationBar;
	private TabBehavior tabHandler;
	private String[][] bbToolChild, bbToolChildLink;
	private ExpandableListView expandableBBApps;
	private Button btnAddMoreNews;
	private int currentLength;
	private OnSaveHistoryListener historyManager;
	private NewsClickInterface newsClick;
	private FirebaseAnalyticsTracker firebaseAnalyticsTracker;
	private AdobeAnalyticsTracker adobeAnalyticsTracker;
	private AdobeLogDataItem adobeLogDataItem;
	private LinearLayout layoutTabContainer;
	private Context mainCtx;
	private NewsToolManager newsToolManager;
	private boolean bbNewsFullyRead;
	private boolean clientNewsFullyRead;
	private String[] jsonKeysForNews={"header","content","date","link","category"};
	private BitmapsHolder bitmapsHolder;
	private NewstoolRecyclerAdapter.NewsItemClick newsItemClick;
	private ProgressDialog dialogForNewsBackgroundCheck;
	private NewsAdpater newsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.newstools_listview, container, false);

		// The bitmap holder must exist before initializeNewsToolViews, which loads the refresh and
		// go-to-top icons through it.
		bitmapsHolder=BitmapsHolder.findOrCreateBitmapHolder(getActivity());

		activity = (AppCompatActivity) getActivity();
		mainCtx = activity;
		// Needs a newsType argument. getArguments() returning null throws here.
		newsType = getArguments().getInt("newsType");
		newsToolBehaviour = NewsToolBehaviour.getInstance(activity);
		bbAppsBehaviour = BBAppsBehaviour.getInstance(activity);
		newsToolManager = new NewsToolManager(activity);
		isRSSFeed = newsToolBehaviour.isRSSFeed();
		firebaseAnalyticsTracker = new FirebaseAnalyticsTracker(activity);
		initializeNewsToolViews(view);
		bbNewsFullyRead = false; //initially setting as false for bbNews tab
		clientNewsFullyRead = false; //initially setting as false for clientNews tab
		// Builds navigationBar, which the read-all button lookups just below rely on.
		setNewsToolBehaviour(view);


		// The starting view follows the first configured tab id, not the newsType argument.
		// setNewsToolBehaviour may already have changed newsType from that id.
		if (BB_APPS == newsToolBehaviour.getTabIdList().get(0)) {
			bbAppSwipe.setVisibility(View.GONE);
			expandableBBApps.setVisibility(View.GONE);
			showProgress();
			listViewNewsTools.setVisibility(View.GONE);
			expandableBBApps.setVisibility(View.VISIBLE);
			setBbApps(view);
			if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
				navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
			}
		} else {
			if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
				navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
			}
			checkAndFetchNews();
		}

		//setting image behavior
		int orientation = getResources().getConfiguration().orientation;
		setBackgroundImage(newsToolBehaviour.getBgImage(orientation));

		// The refresh reloads the BB Apps list after 2000 ms. setBbApps always returns true, so
		// the spinner is always cleared.
		bbAppSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				bbAppSwipe.postDelayed(new Runnable() {
					@Override
					public void run() {
						linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
						expandableBBApps.setVisibility(View.GONE);
						Boolean refresh = setBbApps(view);
						if(refresh)
							if(bbAppSwipe.isRefreshing())
								bbAppSwipe.setRefreshing(false);
					}
				}, 2000);

			}
		});

		//adobe analytics
		adobeAnalyticsTracker  = new AdobeAnalyticsTracker(getActivity());
		// Key "13" selects this screen's analytics item. When it is missing, the start event and
		// the later tab and event sends are skipped.
		adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(13));
		if(adobeAnalyticsTracker.isOn())
			sendAdobeAnalyticsForOnStartNewstool();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnSaveHistoryListener and NewsClickInterface, otherwise
		// the casts throw.
		historyManager = ((OnSaveHistoryListener)activity);
		newsClick = (NewsClickInterface) activity;
		newsItemClick = this;
	}

	private void sendAdobeAnalyticsForOnStartNewstool(){
		if(adobeLogDataItem != null){
			HashMap<String, Object> map = new HashMap<>();
			map.put("@pageType", adobeLogDataItem.getCategoryName());
			map.put("@section", adobeLogDataItem.getCategoryName());
			if(adobeAnalyticsTracker.isOn())
				adobeAnalyticsTracker.sendAnalyticsState(adobeLogDataItem.getViewName(),map);
		}
	}
	public String selectedTabName() {
		String name = "";
		if (BB_APPS == newsType) {
			name = "NewsTool: BB Apps Tab Selected";
		} else if (BB_NEWS == newsType) {
			name = "NewsTool: BB News Tab Selected";

		} else {
			name =  "NewsTool: Client News Tab Selected";


		}
		return name;
	}

	private void sendAdobeAnalytics(String viewName, String pageType, String section, String events){
			HashMap<String, Object> map = new HashMap<>();
			map.put("@pageType", pageType);
			map.put("@section", pageType);
			if(adobeAnalyticsTracker.isOn())
				adobeAnalyticsTracker.sendAnalyticsState(viewName,map);
	}

	private void sendAdobeAnalyticsEvent (String viewName, String category, String action, String label){
		HashMap<String, Object> map = new HashMap<>();
		map.put("@category", category);
		map.put("@action", action);
		map.put("@label", label);

		// Events are sent only when the tracker is on and note-event tracking is enabled.
		if(adobeAnalyticsTracker.isOn() && newsToolBehaviour.isEnableNotesEventTracking())
			adobeAnalyticsTracker.sendAnalyticsEvent(viewName,map);
	}

	private void initializeNewsToolViews(View view) {
		
		layoutTabContainer = view.findViewById(R.id.layout_tab_container);
		subTitleNews = view.findViewById(R.id.subTitleNews);
		subTitleNews.setVisibility(View.VISIBLE);
		subTitleText = view.findViewById(R.id.subTitleText);
		subHeaderLayout = view.findViewById(R.id.subHeaderLayout);
		bbToolSubHeaderTextView = view.findViewById(R.id.bbtoolsubheader);
		expandableBBApps = view.findViewById(R.id.expandblelistTools);
		imgNewsRefresh = view.findViewById(R.id.imgNewsRefresh);
		imgNewsRefresh.setOnClickListener(this);
		bitmapsHolder.setBitmap(imgNewsRefresh, Constants.getNewsToolViewImagesPath(activity)+ File.separator+newsToolBehaviour.getRefreshImageName(),getResources().getInteger(R.integer.icon_height));
		// swipe refresh
		swipeRefreshList = view.findViewById(R.id.swipe_refresh_list);

		bbAppSwipe = view.findViewById(R.id.bbSwipe);

		ImageView newsTopImage = view.findViewById(R.id.imgNewsTop);
		newsTopImage.setOnClickListener(this);
		bitmapsHolder.setBitmap(newsTopImage, Constants.getNewsToolViewImagesPath(activity)+ File.separator+newsToolBehaviour.getGoToTopNewsImageName(),getResources().getInteger(R.integer.icon_height));

		linlayoutNewsToolsLoading = view.findViewById(R.id.linearLayoutNewsToolsLoading);
		TextView textPleaseWaitMsg = linlayoutNewsToolsLoading.findViewById(R.id.textPleaseWaitMsg);
		textPleaseWaitMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		linlayoutNewsToolsLoading.setVisibility(View.GONE);

		listViewNewsTools = view.findViewById(R.id.listviewNewsTools);
		customNewsShowNodes = new ArrayList<NewsToolProfile>();
		customNewsMainNodes = new ArrayList<NewsToolProfile>();
		networkManager = new NetworkManager(getActivity());
		getNewsNodes();
		// The load-more button is built in code and styled later by setNewsToolBehaviour.
		btnAddMoreNews = new Button(mainCtx);
		btnAddMoreNews.setVisibility(View.VISIBLE);
		btnAddMoreNews.setPadding(5, 20, 5, 20);

		rotateAnimation = AnimationUtils.loadAnimation(mainCtx, R.anim.self_rotate);
		// The list is reloaded at once, and the spinner is cleared after a fixed 2000 ms, whether
		// or not the load has finished.
		swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reloadNews();
				swipeRefreshList.postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshList.setRefreshing(false);
					}
				}, 2000);
			}
		});

		expandableBBApps.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				com.brimemex.bb_modules.infoview.extra.NetworkManager networkConnection = new com.brimemex.bb_modules.infoview.extra.NetworkManager(
						getActivity());
				Boolean isConnectedToInternet = networkConnection.isConnected();
				if (isConnectedToInternet) {
					try {
						// Group 0 takes its link from the child text after the last "#". Other
						// groups use the link table. If there is no "#", the whole text is used.
						bbappsnews_link = bbToolChildLink[groupPosition][childPosition];
						if (groupPosition == 0) {
							bbappsnews_link = bbToolChild[groupPosition][childPosition];
							bbappsnews_link = bbappsnews_link.substring(bbappsnews_link.lastIndexOf("#") + 1, bbappsnews_link.length());
						}
						if (bbappsnews_link == null) {
							CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
							MessageAlertDialog networkAlert = new MessageAlertDialog(commonStringBehavior.getBbiThisProduct(), new Callback() {

								@Override
								public Object callback(Object... parameter) {
									return null;
								}
							});
							networkAlert.setPositiveButtonText(commonStringBehavior.getOkButtonTitle());
							FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
							networkAlert.show(ft, "", true);
							return false;
						}
						// Launches the app if it is installed. If launching fails, the catch opens
						// its Play Store page with the same link.
						startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(bbappsnews_link));

					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bbappsnews_link));
						startActivity(intent);
					}
				} else {
					CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
					MessageAlertDialog networkAlert = new MessageAlertDialog(commonStringBehavior.getInternetConnErrorMsg(), new Callback() {

						@Override
						public Object callback(Object... parameter) {
							return null;
						}
					});
					networkAlert.setPositiveButtonText(commonStringBehavior.getOkButtonTitle());
					networkAlert.show(getActivity().getFragmentManager().beginTransaction(), "", true);
				}

				return false;
			}
		});

	}

	/**
	 * Implemented by the host activity to open a clicked news item
	 */
	public interface NewsClickInterface {
		void onNewsItemClick(String newsid,int newstype);
	}

	private void setNewsToolBehaviour(View view) {
		try{
		navigationBar = new NavigationBarFragment(newsToolBehaviour);
		// Read All marks only the active type as read, and only once its shown list exists. It
		// then resets the stored news counter to 0 and fetches again so the list shows the new
		// read state.
		navigationBar.getRightButtonsFragment().setReadAllClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NewsDataBaseHandler newsDataBaseHandler = new NewsDataBaseHandler(getActivity());
				if(newsType == BB_NEWS && newsShowNodes != null){
				newsDataBaseHandler.updateAllNewsReadStatus(newsType, true);
				bbNewsFullyRead = true;
				}
				if(newsType == CLIENT_NEWS && customNewsShowNodes != null){
					newsDataBaseHandler.updateAllNewsReadStatus(newsType, true);
					clientNewsFullyRead = true;
				}
				//updating newscount to zero on readAll button click
				TemporaryDataManager temporaryDataManager = new TemporaryDataManager(activity.getApplicationContext());
				temporaryDataManager.connectDB();
				temporaryDataManager.setString("news_counter",String.valueOf(0));
				temporaryDataManager.closeDB();
				checkAndFetchNews();
			}
		});
		navigationBar.onCreateView(getActivity(), view, R.id.headerNewsToc);
		newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(0)).apply(activity, navigationBar.getTitleView());

		tabHandler = newsToolBehaviour.getTabBehavior();
		// Tabs are used only when they are enabled and at least two titles exist. The first tab id
		// decides the starting newsType.
		if (newsToolBehaviour.isEnableTabs() && newsToolBehaviour.getTabsTitleList().size() > 1) {
			subTitleNews.setVisibility(View.GONE);
			ArrayList<Integer> tabIdList = newsToolBehaviour.getTabIdList();
			tabHandler.setTabContainer(layoutTabContainer, newsToolBehaviour.getTabsTitleList());
			tabHandler.setSelection(activity, 0);
			if (BB_APPS == tabIdList.get(0)) {
				newsType = BB_APPS;
			} else if (BB_NEWS == tabIdList.get(0)) {
				newsType = BB_NEWS;
			} else {
				newsType = CLIENT_NEWS;
			}

			// Click listener for first tab
			tabHandler.setClickListeners(0, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabHandler.setSelection(activity, 0);
					if (BB_NEWS == tabIdList.get(0)) {
						if(adobeAnalyticsTracker.isOn() && adobeLogDataItem != null){
							sendAdobeAnalytics(selectedTabName(),adobeLogDataItem.getCategoryName(),"","");
						}
						// check news source and fetch news
						newsType = BB_NEWS;
						showProgress();
						subHeaderLayout.setVisibility(View.GONE);
						swipeRefreshList.setVisibility(View.VISIBLE);
						listViewNewsTools.setVisibility(View.GONE);
						newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(0)).apply(activity, navigationBar.getTitleView());
						if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
							navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
						}
						if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
							if (bbNewsFullyRead) {
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
							} else {
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
							}
							if(new NewsDataBaseHandler(mainCtx).getAllBBNewsUnReadCount() == 0)
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
							else
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
						}
						bbAppSwipe.setVisibility(View.GONE);
						expandableBBApps.setVisibility(View.GONE);
						checkAndFetchNews();
					} else if (CLIENT_NEWS == tabIdList.get(0)) {
						if(adobeAnalyticsTracker.isOn() && adobeLogDataItem != null){
							sendAdobeAnalytics(selectedTabName(),adobeLogDataItem.getCategoryName(),"","");
						}
						newsType = CLIENT_NEWS;
						// Clearing loading makes selectSource show the progress view again for the
						// client tab.
						loading = false;
						subHeaderLayout.setVisibility(View.GONE);
						showProgress();
						swipeRefreshList.setVisibility(View.VISIBLE);
						listViewNewsTools.setVisibility(View.GONE);
						newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(0)).apply(activity, navigationBar.getTitleView());
						if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
							navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
						}
						if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
							if (clientNewsFullyRead) {
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
							} else {
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
							}
							if(new NewsDataBaseHandler(mainCtx).getAllClientNewsUnReadCount() == 0)
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
							else
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
						}
						bbAppSwipe.setVisibility(View.GONE);
						expandableBBApps.setVisibility(View.GONE);
						checkAndFetchNews();
					} else if (BB_APPS == tabIdList.get(0)) {
						if(adobeAnalyticsTracker.isOn() && adobeLogDataItem != null){
							sendAdobeAnalytics(selectedTabName(),adobeLogDataItem.getCategoryName(),"","");
						}
						bbAppSwipe.setVisibility(View.GONE);
						expandableBBApps.setVisibility(View.GONE);
						showProgress();
						newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(0)).apply(activity, navigationBar.getTitleView());
						if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
							navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
						}
						newsType = BB_APPS;
						listViewNewsTools.setVisibility(View.GONE);
						expandableBBApps.setVisibility(View.VISIBLE);
						setBbApps(v);
					}
				}
			});
			tabHandler.setClickListeners(1, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tabHandler.setSelection(activity, 1);
					if (BB_NEWS == tabIdList.get(1)) {
						if(adobeAnalyticsTracker.isOn() && adobeLogDataItem != null){
							sendAdobeAnalytics(selectedTabName(),adobeLogDataItem.getCategoryName(),"","");
						}
						// check news source and fetch news
						newsType = BB_NEWS;
						subHeaderLayout.setVisibility(View.GONE);
						showProgress();
						swipeRefreshList.setVisibility(View.VISIBLE);
						listViewNewsTools.setVisibility(View.GONE);
						newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(1)).apply(activity, navigationBar.getTitleView());
						if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
							navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
						}
						if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
							if (bbNewsFullyRead) {
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
							} else {
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
							}
							if(new NewsDataBaseHandler(mainCtx).getAllBBNewsUnReadCount() == 0)
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
							else
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
						}
						bbAppSwipe.setVisibility(View.GONE);
						expandableBBApps.setVisibility(View.GONE);
						checkAndFetchNews();
					} else if (CLIENT_NEWS == tabIdList.get(1)) {
						if(adobeAnalyticsTracker.isOn() && adobeLogDataItem != null){
							sendAdobeAnalytics(selectedTabName(),adobeLogDataItem.getCategoryName(),"","");
						}
						newsType = CLIENT_NEWS;
						loading = false;
						subHeaderLayout.setVisibility(View.GONE);
						showProgress();
						swipeRefreshList.setVisibility(View.VISIBLE);
						newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(1)).apply(activity, navigationBar.getTitleView());
						if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
							navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
						}
						if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
							if (clientNewsFullyRead) {
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
							} else {
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
							}
							if(new NewsDataBaseHandler(mainCtx).getAllClientNewsUnReadCount() == 0)
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
							else
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
						}
						listViewNewsTools.setVisibility(View.GONE);
						bbAppSwipe.setVisibility(View.GONE);
						expandableBBApps.setVisibility(View.GONE);
						checkAndFetchNews();
					} else if (BB_APPS == tabIdList.get(1)) {
						if(adobeAnalyticsTracker.isOn() && adobeLogDataItem != null){
							sendAdobeAnalytics(selectedTabName(),adobeLogDataItem.getCategoryName(),"","");
						}
						bbAppSwipe.setVisibility(View.GONE);
						expandableBBApps.setVisibility(View.GONE);
						showProgress();
						newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(1)).apply(activity, navigationBar.getTitleView());
						if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
							navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
						}
						newsType = BB_APPS;
						listViewNewsTools.setVisibility(View.GONE);
						expandableBBApps.setVisibility(View.VISIBLE);
						setBbApps(v);
					}
				}
			});
		} else {
			layoutTabContainer.setVisibility(View.GONE);
			if (newsToolBehaviour.isEnableToolBar()) {
				TextViewBehavior textViewBehavior = newsToolBehaviour.getToolBarTextViewBeh();
				textViewBehavior.setStyle(textViewBehavior.getStyle());
				textViewBehavior.apply(activity, subTitleNews);
				subTitleNews.setVisibility(View.VISIBLE);
			} else {
				subTitleNews.setVisibility(View.GONE);
			}
		}
		// The load-more button and the toolbar text styling apply only without tabs. With tabs,
		// the button stays hidden.
		if (!newsToolBehaviour.isEnableTabs()) {
			if (newsToolBehaviour.getToolBarTextViewBeh() != null)
				newsToolBehaviour.getToolBarTextViewBeh().apply(activity, subTitleText);
			if (newsToolBehaviour.getLoadMoreButtonBehaviour() != null)
				newsToolBehaviour.getLoadMoreButtonBehaviour().apply(activity, btnAddMoreNews);
		} else {
			btnAddMoreNews.setVisibility(View.GONE);
		}
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * Resets the shown BB list, then loads online, loads from cache, or shows the no-internet
	 * alert. Offline, the cache is used only when a status counter exists and the BB unread count
	 * is 0. Any other offline case shows the alert.
	 */
	private void checkAndFetchNews() {
		newsShowNodes = new ArrayList<NewsToolProfile>();
		if (networkManager.isConnectedToInternet()) {
			long newsFetchTimeStamp = AppViewType.getInstance(getActivity()).isTabletModeActivated() ? TabletViewActivity.newsFetchTimeStampTablet : MainActivity.newsFetchTimeStamp;
			// Within 4000 ms of the previous fetch finishing, a blocking please-wait dialog is
			// shown and the load is delayed a further 4000 ms. Example: a fetch finished at
			// t=10,000 and the tab opens at t=12,500, so the gap is 2,500 and the load starts at
			// about t=16,500. The timestamp is read from the tablet or phone activity, whichever
			// mode is active.
			if((System.currentTimeMillis() - newsFetchTimeStamp) < 4000){
				final ProgressDialog pDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.EN_please_wait));
				pDialog.setCancelable(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pDialog.dismiss();
						new LoadNewsDataFromRssFeed().execute();
					}
				}, 4000);
			} else new LoadNewsDataFromRssFeed().execute();
		} else if(newsToolManager.getNewsStatusCounter(newsType) != null && new NewsDataBaseHandler(activity).getNewsUnReadCount(BB_NEWS) == 0)
				fetchNews(0,newsType);
		else {
			alertDialog();
		}
	}

	/**
	 * Runs with a caller-supplied activity, so the behaviour, manager and network helpers are
	 * rebuilt from it. The work runs on a new thread that prepares its own Looper and only
	 * refreshes the unread counters. newsShowNodes is reset just before, so the size check inside
	 * always passes.
	 */
	public void checkAndFetchNews(AppCompatActivity callerActivity) {
		newsShowNodes = new ArrayList<NewsToolProfile>();
		newsToolBehaviour = NewsToolBehaviour.getInstance(callerActivity);
		newsToolManager = new NewsToolManager(callerActivity);
		networkManager = new NetworkManager(callerActivity);
		tabHandler = newsToolBehaviour.getTabBehavior();
		isRSSFeed = newsToolBehaviour.isRSSFeed();
		if (networkManager.isConnectedToInternet()) {
			Thread downloadThread = new Thread(new Runnable(){
				@Override
				public void run() {
					Looper.prepare();
					// Goes ahead only while no news is being shown. A null list or an empty list
					// both count as no news.
					if(newsShowNodes == null || (newsShowNodes != null && newsShowNodes.size() < 1)){
						if (isRSSFeed) {
							convertRssStreamToJSONString(BB_NEWS, callerActivity);
							fetchNewsToUpdateNewsCount(0,newsType, callerActivity);

						} else {
							// Without RSS, the counters are refreshed on the UI thread only when
							// the server reports an update. Otherwise nothing is updated.
							if(newsToolManager.isUpdateAvailable(newsToolBehaviour.getSoapAction(), tabHandler.getSelection(), newsType))
								callerActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
											selectNewsCountSource(callerActivity);
											Constants.appFirstDialogStatus = false;
											if(newsType == BB_NEWS)
												bbNewsFullyRead = false;
											else if(newsType == CLIENT_NEWS)
												clientNewsFullyRead = false;
									}
								});
						}
					}
				}
			});
			downloadThread.start();
		}
	}

	@SuppressWarnings("resource")
	private void convertRssStreamToJSONString(int newsType, AppCompatActivity activity) {
		String rssFeedUrl = newsToolBehaviour.getRemoteRssFeedUrl();
		String filepath=Environment.getExternalStorageDirectory() + File.separator + "android_app_" + Constants.LANGUAGE_NAME.toLowerCase() + "_acc_rss.xml";
		String jsonFilePath = Constants.getNewsJsonFilePath(activity)+File.separator+"bb/news.json";
		if (networkManager.isConnectedToInternet()) {
			InputStream reader = null;
			FileOutputStream output = null;
			try {
				JSONObject allNewsObject = new JSONObject();
				JSONArray allNewsJsonArray = new JSONArray();
				JSONObject newsDataObject = null;
				StringBuilder newsIdBuilder = null;

				// The raw feed is first copied to a file on external storage and then parsed from
				// that file, not from the network stream.
				reader = getFileStream(rssFeedUrl);
				output = new FileOutputStream(new File(filepath));
				int count;
				byte buffer[] = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1. A null stream from
				// getFileStream throws here, and the catch below then skips writing the JSON file.
				while ((count = reader.read(buffer)) != -1) {
					output.write(buffer, 0, count);
				}

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// the feed comes from a remote server, so external entities are not resolved
				try {
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				} catch (ParserConfigurationException e) {
					LogCatManager.printLog(e);
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new File(filepath));
				doc.getDocumentElement().normalize();

				NodeList nodeLst = doc.getElementsByTagName(newsToolBehaviour.getRssFeedXMLTagDetails().get(BB_NEWS).getXmlNewsItemParentTagName());
				for (int s = 0; s < nodeLst.getLength(); s++) {
					NodeList childNodeList = nodeLst.item(s).getChildNodes();
					// Each feed item starts with type NEWS and empty link fields, so these keys
					// are present even when the feed has no matching tag.
					newsDataObject = new JSONObject();
					newsIdBuilder = new StringBuilder();
					newsDataObject.put("type", "NEWS");
					newsDataObject.put("link","");
					newsDataObject.put("video_icon_link","");
					// Only element children are matched. Each known tag name maps to one key in
					// jsonKeysForNews: 0 header, 1 content, 2 date, 3 link, 4 category. A tag that
					// appears more than once overwrites the earlier value.
					for (int index = 0; index < childNodeList.getLength(); index++) {
						Node childNode = childNodeList.item(index);
						if (childNode.getNodeType() == Node.ELEMENT_NODE) {
							Element childElement = (Element) childNode;
							if (childElement.getTagName().equals(newsToolBehaviour.getRssFeedXMLTagDetails().get(BB_NEWS).getXmlTagForNewsHeader())) {
								if (childElement.getTextContent() != null && !childElement.getTextContent().equals("")) {
									newsDataObject.put(jsonKeysForNews[0], childElement.getTextContent());
									// Starts newsIdBuilder fresh from the header. A description that
									// appears before the header is dropped from the id, and one
									// that appears after it is appended.
									newsIdBuilder = new StringBuilder(childElement.getTextContent());
								}
							} else if (childElement.getTagName().equals(newsToolBehaviour.getRssFeedXMLTagDetails().get(BB_NEWS).getXmlTagForNewsDescription())) {
								if (childElement.getTextContent() != null && !childElement.getTextContent().equals("")) {
									newsDataObject.put(jsonKeysForNews[1], childElement.getTextContent());
									newsIdBuilder.append(childElement.getTextContent());
								}
							} else if (childElement.getTagName().equals(newsToolBehaviour.getRssFeedXMLTagDetails().get(BB_NEWS).getXmlTagForNewsExternalLink())) {
								if (childElement.getTextContent() != null && !childElement.getTextContent().equals("")) {
									newsDataObject.put(jsonKeysForNews[3], childElement.getTextContent());
								}
							}else if (childElement.getTagName().equals(newsToolBehaviour.getRssFeedXMLTagDetails().get(BB_NEWS).getXmlTagForNewsDate())) {
								// When the configured format is "milliseconds", the trimmed text
								// is stored unchanged. Any other value is treated as a
								// SimpleDateFormat pattern and the date is re-emitted as
								// MM/dd/yyyy. If it fails to parse, the date is stored as an empty
								// string.
								if(newsToolBehaviour.getDoDateLocalisationFormat().get(BB_NEWS).trim().equalsIgnoreCase("milliseconds")){
									if (childElement.getTextContent() != null && !childElement.getTextContent().equals("")) {
										newsDataObject.put(jsonKeysForNews[2], childElement.getTextContent().trim());
									}
								}
								else {
									SimpleDateFormat simpleDateFormat = new SimpleDateFormat(newsToolBehaviour.getDoDateLocalisationFormat().get(BB_NEWS));
									Date date = null;
									try {
										date = simpleDateFormat.parse(childElement.getTextContent());
										// Example: a date at 1,700,000,000,123 ms gives an id of
										// 1,700,000,000 seconds.
										long timeInSeconds = date.getTime() / 1000;
										/*
										 * use the news date in seconds as id when no header or description text was found
										 */
										if((newsDataObject.optString("id") == null || newsDataObject.optString("id").trim().equalsIgnoreCase("")) && newsIdBuilder.toString().trim().equalsIgnoreCase(""))
											newsDataObject.put("id", timeInSeconds);
									} catch (ParseException e1) {
										e1.printStackTrace();
									}
									SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
									System.out.println(newsDataObject.toString());
									if (childElement.getTextContent() != null && !childElement.getTextContent().equals("")) {
										if (date != null) {
											newsDataObject.put(jsonKeysForNews[2], sdf1.format(date));
										} else {
											newsDataObject.put(jsonKeysForNews[2], "");
										}
									}
								}
							} else if(childElement.getTagName().equals(newsToolBehaviour.getRssFeedXMLTagDetails().get(BB_NEWS).getXmlTagForNewsCategory())){
									if (childElement.getTextContent() != null && !childElement.getTextContent().equals("")) {
										newsDataObject.put(jsonKeysForNews[4], childElement.getTextContent());
									}
							}
						}
					}
					// Header plus description become the id. Without either, the seconds-based id
					// from the date branch stays. Items with the same header and description get
					// the same id.
					if (!newsIdBuilder.toString().trim().equalsIgnoreCase("") || !newsDataObject.has("id"))
						newsDataObject.put("id", newsIdBuilder.toString());
					allNewsJsonArray.put(newsDataObject);
				}
				allNewsObject.put("All_News", allNewsJsonArray);
				// The JSON is written only after every item has been parsed, so a failure partway
				// leaves the previous news.json in place.
				new SdCardManager(getActivity()).writeToFile(allNewsObject.toString(), jsonFilePath);
				Log.d("RSS JSON Object", allNewsObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream and the file are closed separately, so a failure closing one does not
				// keep the other open.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						LogCatManager.printLog(e);
					}
				}
				if (output != null) {
					try {
						output.close();

					} catch (IOException e) {
						LogCatManager.printLog(e);
					}
				}
			}
		}
	}

	/**
	 * Reads the stream fully as UTF-8 and always closes it. A null stream gives an empty string.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {

		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}

	/**
	 * Opens a GET with 10-second connect and read timeouts. It returns null on any failure. On a
	 * timeout it also shows an alert, which uses the activity.
	 */
	private InputStream getFileStream(String path) {
		URL url = null;
		InputStream reader = null;
		try {
			url = new URL(path);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.connect();
			reader = urlConnection.getInputStream();
			return reader;
		} catch (SocketTimeoutException e) {

			// this runs on a background thread, so the alert is shown on the UI thread
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(R.string.network_problem);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});

		} catch (Exception e) {
			Log.e("BBAPPS", "getfileStream:->error->" + e.getMessage());
			return null;
		}
		return null;
	}

	/**
	 * The sub-header gets the configured text followed by " Google Play". The app list loads
	 * asynchronously, and setBBToolData receives it.
	 */
	private Boolean setBbApps(View v) {
		if (bbAppsBehaviour.getSubHeaderBehavior().isVisible()) {
			TextViewBehavior behavior;
			subHeaderLayout.setVisibility(View.VISIBLE);
			bbAppsBehaviour = BBAppsBehaviour.getInstance(activity);
			behavior = bbAppsBehaviour.getSubHeaderBehavior();
			subHeaderLayout.setBackgroundColor(Color.parseColor(behavior.getBgColorBackground()));
			bbAppsBehaviour.getSubHeaderBehavior().apply(activity, bbToolSubHeaderTextView);
			String text = behavior.getText() + " Google Play";
			bbToolSubHeaderTextView.setText(text);
		}

		// Load the BB App details
		loadBBApps = new LoadBBApps(this, getActivity(), 0);
		if (getArguments() != null) {

			// A null key for the expanded-group list means the previous expanded state is restored
			// only if the arguments hold an entry under a null key.
			loadBBApps.setExpandedItem(getArguments().getIntegerArrayList(null));
		}
		loadBBApps.execute();

		return true;

	}

	/**
	 * Online, both types load from the server. Offline with cached items, they load locally under
	 * the current type. With no cache, BB_NEWS is loaded from local data.
	 */
	private void selectSource() {

		if (!loading)
			showProgress();

		boolean isConnectedToInternet = networkManager.isConnectedToInternet();
		if (newsType == BB_NEWS) {
			if (isConnectedToInternet) {
				fetchNews(1, newsType);
			} else if (newsShowNodes != null && newsShowNodes.size() > 0) {
				fetchNews(0, this.newsType);
			} else {
				fetchNews(0, BB_NEWS);
				linlayoutNewsToolsLoading.setVisibility(View.GONE);
			}
		} else if (newsType == CLIENT_NEWS) {
			if (isConnectedToInternet) {
				fetchNews(1, newsType);
			} else if (customNewsShowNodes != null && customNewsShowNodes.size() > 0) {
				fetchNews(0, this.newsType);
			} else {
				fetchNews(0, BB_NEWS);
				linlayoutNewsToolsLoading.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Refreshes the counters only when online. With no connection, or with the BB_APPS type, it
	 * does nothing.
	 */
	private void selectNewsCountSource(AppCompatActivity activity) {
		boolean isConnectedToInternet = networkManager.isConnectedToInternet();
		if (newsType == BB_NEWS) {
			if (isConnectedToInternet) {
				fetchNewsToUpdateNewsCount(1, newsType, activity);
			}
		} else if (newsType == CLIENT_NEWS) {
			if (isConnectedToInternet) {
				fetchNewsToUpdateNewsCount(1, newsType, activity);
			}
		}
	}
	private void reloadNews() {

		checkAndFetchNews();
	}

	private void showNoNewChangesPopup(){
		MessageAlertDialog messageAlertDialog = new MessageAlertDialog();
		messageAlertDialog.setMessage(CommonStringBehavior.getInstance().getNewsDataUpToDateMessage());
		messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
		messageAlertDialog.show(getActivity().getFragmentManager().beginTransaction(), "no-internet", true);
	}
	private void alertDialog(){
		MessageAlertDialog messageAlertDialog = new MessageAlertDialog();
		messageAlertDialog.setMessage(CommonStringBehavior.getInstance().getInternetConnErrorMsg());
		messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
		messageAlertDialog.show(getActivity().getFragmentManager().beginTransaction(), "no-internet", true);
		linlayoutNewsToolsLoading.setVisibility(View.GONE);
	}

	private void alertDialogForNoNews() {
		MessageAlertDialog messageAlertDialog = new MessageAlertDialog();
		messageAlertDialog.setMessage(CommonStringBehavior.getInstance().getNoNewsAvailableMessage());
		messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
		messageAlertDialog.show(getActivity().getFragmentManager().beginTransaction(), "no-internet", true);
		linlayoutNewsToolsLoading.setVisibility(View.GONE);
	}

	private void showProgress() {
		swipeRefreshList.setVisibility(View.GONE);
		linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
		btnAddMoreNews.setVisibility(View.GONE);
	}

	/**
	 * isOnline is 1 for a load from the server; any other value loads the stored news.
	 * Stores the type in this.newsType, so later callbacks read the type passed here.
	 */
	private void fetchNews(int isOnline, int newsType) {
		loading = true;
		this.newsType = newsType;
		if (newsType == BB_NEWS) {
			if (isOnline == 1) {
				newsToolManager.getNewsDataFromServer(activity, tabHandler.getSelection(),newsType, new Callback<Void, ArrayList<NewsToolProfile>>() {
					@Override
					@SafeVarargs
					public final Void callback(
							ArrayList<NewsToolProfile>... parameter) {
						if (parameter != null && parameter.length > 0) {
							newsMainNodes = parameter[0];
						}
						newsShowNodes = newsMainNodes;
						afterNewsLoadSettingBehaviour();
						return null;
					}
				});
			} else {
				// For an RSS feed while offline, the adapter is rebuilt straight from the stored
				// news. When online, the local JSON is appended to the shown list.
				if(isRSSFeed) {
					if (!networkManager.isConnectedToInternet())
						setAdapter();
					else
						newsToolManager.getNewsFromLocalJSON(new Callback<Void, ArrayList<NewsToolProfile>>() {
							@Override
							public Void callback(ArrayList<NewsToolProfile>... parameter) {
								if (parameter != null && parameter.length > 0)
									newsMainNodes = parameter[0];
								updateNewsDataList(newsShowNodes, newsMainNodes);
								afterNewsLoadSettingBehaviour();
								return null;
							}
						});
				}
				else{
					newsToolManager.getLocalNewsData(BB_NEWS, new Callback<Void, ArrayList<NewsToolProfile>>() {
						@Override
						@SafeVarargs
						public final Void callback(ArrayList<NewsToolProfile>... parameter) {
							if (parameter != null && parameter.length > 0)
								newsMainNodes = parameter[0];
							newsShowNodes = newsMainNodes;
							afterNewsLoadSettingBehaviour();
							return null;
						}
					});
				}
			}
		} else {
			if (isOnline == 1) {
				newsToolManager.getNewsDataFromServer(activity, tabHandler.getSelection(),newsType, new Callback<Void, ArrayList<NewsToolProfile>>() {
					@Override
					@SafeVarargs
					public final Void callback(ArrayList<NewsToolProfile>... parameter) {
						if (parameter != null && parameter.length > 0) {
							customNewsMainNodes = parameter[0];
						}
						customNewsShowNodes = customNewsMainNodes;
						afterNewsLoadSettingBehaviour();
						return null;
					}
				});
			} else {
				newsToolManager.getLocalNewsData(CLIENT_NEWS, new Callback<Void, ArrayList<NewsToolProfile>>() {
					@Override
					@SafeVarargs
					public final Void callback(ArrayList<NewsToolProfile>... parameter) {
						if (parameter != null && parameter.length > 0)
							customNewsMainNodes = parameter[0];
						customNewsShowNodes = customNewsMainNodes;
						afterNewsLoadSettingBehaviour();
						return null;
					}
				});
			}
		}
	}

	private void fetchNewsToUpdateNewsCount(final int isOnline, final int newsType, final AppCompatActivity activity) {
		loading = true;
		this.newsType = newsType;
		if (newsType == BB_NEWS) {
			if (isOnline == 1) {
				newsToolManager.getNewsDataFromServer(activity, tabHandler.getSelection(),newsType, new Callback<Void, ArrayList<NewsToolProfile>>() {
					@Override
					@SafeVarargs
					public final Void callback(
							ArrayList<NewsToolProfile>... parameter) {
						if (parameter != null && parameter.length > 0) {
							newsMainNodes = parameter[0];
						}
						newsShowNodes = newsMainNodes;
						setNewsCounter(activity);
						return null;
					}
				});
			} else {
				if(isRSSFeed)
				newsToolManager.getNewsFromLocalJSON(new Callback<Void, ArrayList<NewsToolProfile>>() {
					@Override
					public Void callback(ArrayList<NewsToolProfile>... parameter) {
						if (parameter != null && parameter.length > 0)
							newsMainNodes = parameter[0];
						updateNewsDataList(newsShowNodes, newsMainNodes);
						setNewsCounter(activity);
						return null;
					}
				});
			}
		} else {
			if (isOnline == 1) {
				newsToolManager.getNewsDataFromServer(activity, tabHandler.getSelection(), newsType, new Callback<Void, ArrayList<NewsToolProfile>>() {
					@Override
					@SafeVarargs
					public final Void callback(ArrayList<NewsToolProfile>... parameter) {
						if (parameter != null && parameter.length > 0) {
							customNewsMainNodes = parameter[0];
						}
						customNewsShowNodes = customNewsMainNodes;
						setNewsCounter(activity);
						return null;
					}
				});
			}
		}
	}

	/**
	 * Both counters are checked on their own, so when both settings are on, both views are
	 * updated.
	 */
	private void setNewsCounter(final AppCompatActivity activity){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int newsUnReadCount = new NewsDataBaseHandler(activity).getAllNewsUnReadCount();
				// There is no else before the second if on this line, so the icon check runs
				// whether or not this branch was taken.
				if(TabBarBehavior.getInstance(activity).isNewsCounterInInfoview()){
					updateNewsCountTextViewOnBottomBarAndInfoView(BottomTabBarManager.newscountText, newsUnReadCount, activity);
				} if(InfoViewBehaviour.getInstance(activity).isShowNewsCountOnIcon()){
					updateNewsCountTextViewOnBottomBarAndInfoView(InfoViewGridAdapter.notificationTextCount, newsUnReadCount, activity);
				}
			}
		});

	}

	/**
	 * Shows the count as "99+" above 99, hides the view at 0, and otherwise uses text size 10.
	 * Example: 150 shows "99+", 5 shows "5". The count and the opened flag are stored even when
	 * the view is null.
	 */
	private void updateNewsCountTextViewOnBottomBarAndInfoView(TextView textView, int newsUnReadCount, AppCompatActivity activity){
		if (textView != null) {
			if (newsUnReadCount > 0) {
				textView.setVisibility(View.VISIBLE);
			}
			textView.setText(String.valueOf(newsUnReadCount));
			if(newsUnReadCount > 99)
			{
				textView.setText("99+");
				textView.setTextSize(8);
			}
			else if(newsUnReadCount==0)
			{
				textView.setVisibility(View.GONE);
			}
			else{
				textView.setTextSize(10);
			}
		}
		TemporaryDataManager manager = new TemporaryDataManager(activity);
		manager.connectDB();
		manager.setBoolean("newstool_opened", true);
		manager.setString("news_counter",String.valueOf(newsUnReadCount));
		manager.closeDB();
	}

	/**
	 * Callbacks can arrive after the fragment has been detached, and a null activity would stop
	 * runOnUiThread. The loading flag is cleared even in that case.
	 */
	private void afterNewsLoadSettingBehaviour() {
		loading = false;
		if(getActivity() == null)
			return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (newsType == BB_NEWS) {
					// With tabs the shown list is the full main list. Without tabs the manager
					// fills the shown list from the main list. Only BB news updates the unread
					// counter.
					if (newsToolBehaviour.isEnableTabs())
						newsShowNodes = newsMainNodes;
					else
						newsToolManager.getLoadedNewsData(newsMainNodes, newsShowNodes);
					newsToolManager.setUnreadNewsCounter(newsToolManager.getNewsCount(newsMainNodes));
				} else {
					if (newsToolBehaviour.isEnableTabs())
						customNewsShowNodes = customNewsMainNodes;
					else
						newsToolManager.getLoadedNewsData(customNewsMainNodes, customNewsShowNodes);
				}
				// The loaded lists are saved to the shared Constants holders before the adapter is
				// rebuilt, so getNewsNodes finds them when the fragment is created again.
				setNewsNodes();
				setAdapter();
			}
		});
	}

	private void setAdapter() {

		// With tabs, the list of the selected type is read again from the manager. Without tabs,
		// only newsShowNodes is sorted and shown, for either type.
		if (newsToolBehaviour.isEnableTabs()) {
			if (newsType == BB_NEWS) {
				newsShowNodes = newsToolManager.getAllNews(newsType);
				newstoolRecyclerAdapter = new NewstoolRecyclerAdapter((AppCompatActivity)getActivity(), newsShowNodes, tabHandler.getSelection());
				linlayoutNewsToolsLoading.setVisibility(View.GONE);
				// An empty list keeps the recycler hidden, and the no-news alert at the end of
				// this method is shown instead.
				if (newsShowNodes.size() > 0) {
					swipeRefreshList.setVisibility(View.VISIBLE);
					listViewNewsTools.setVisibility(View.VISIBLE);
					listViewNewsTools.setAdapter(newstoolRecyclerAdapter);
					listViewNewsTools.setLayoutManager(new LinearLayoutManager(mainCtx));
					newstoolRecyclerAdapter.setNewsItemClickListener(newsItemClick);
				}
				newsToolManager.setLoadedNews(newsShowNodes.size());
				// The Read All button follows the fully-read flag first, and then the unread count
				// in the database overrides it. With 0 unread the button is always hidden.
				if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
					if (bbNewsFullyRead) {
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
					} else {
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
					}
					if(new NewsDataBaseHandler(mainCtx).getAllBBNewsUnReadCount() == 0)
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
					else
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
				}
			} else if (newsType == CLIENT_NEWS) {
				customNewsShowNodes = newsToolManager.getAllNews(newsType);
				newstoolRecyclerAdapter = new NewstoolRecyclerAdapter((AppCompatActivity) getActivity(), customNewsShowNodes, tabHandler.getSelection());
				linlayoutNewsToolsLoading.setVisibility(View.GONE);
				if (customNewsShowNodes.size() > 0) {
					swipeRefreshList.setVisibility(View.VISIBLE);
					listViewNewsTools.setVisibility(View.VISIBLE);
					listViewNewsTools.setAdapter(newstoolRecyclerAdapter);
					listViewNewsTools.setLayoutManager(new LinearLayoutManager(mainCtx));
					newstoolRecyclerAdapter.setNewsItemClickListener(newsItemClick);
				}
				newsToolManager.setLoadedNews(customNewsShowNodes.size());
				if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
					if (clientNewsFullyRead) {
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
					} else {
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
					}
					if(new NewsDataBaseHandler(mainCtx).getAllClientNewsUnReadCount() == 0)
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
					else
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
				}
			}
			linlayoutNewsToolsLoading.setVisibility(View.GONE);
		} else {
			parseAndSortNewsByDate();
			newstoolRecyclerAdapter = new NewstoolRecyclerAdapter((AppCompatActivity)getActivity(), newsShowNodes, tabHandler.getSelection());
			linlayoutNewsToolsLoading.setVisibility(View.GONE);
			if (newsShowNodes.size() > 0) {
				swipeRefreshList.setVisibility(View.VISIBLE);
				listViewNewsTools.setVisibility(View.VISIBLE);
				listViewNewsTools.setAdapter(newstoolRecyclerAdapter);
				listViewNewsTools.setLayoutManager(new LinearLayoutManager(mainCtx));
				newstoolRecyclerAdapter.setNewsItemClickListener(newsItemClick);
			}
			if(newsType == CLIENT_NEWS){
				if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
					if (clientNewsFullyRead) {
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
					} else {
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
					}
					if(new NewsDataBaseHandler(mainCtx).getAllClientNewsUnReadCount() == 0)
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
					else
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
				}
			}
			else if(newsType == BB_NEWS){
				if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
					if (bbNewsFullyRead) {
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
					} else {
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
					}
					if(new NewsDataBaseHandler(mainCtx).getAllBBNewsUnReadCount() == 0)
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
					else
						navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
				}
			}
		}

		// The bottom-bar counter and the icon counter are exclusive here: the icon counter is
		// updated only when the bottom-bar counter is off. Counts above 99 show "99+" at size 8,
		// and a count of 0 hides the view.
		if(TabBarBehavior.getInstance(mainCtx).isNewsCounterInInfoview()){
			if (BottomTabBarManager.newscountText != null) {
				int newsUnReadCount = new NewsDataBaseHandler(mainCtx).getAllNewsUnReadCount();
				if (newsUnReadCount > 0) {
					BottomTabBarManager.newscountText.setVisibility(View.VISIBLE);
				}
				BottomTabBarManager.newscountText.setText(String.valueOf(newsUnReadCount));
				if(newsUnReadCount > 99)
				{
					BottomTabBarManager.newscountText.setText("99+");
					BottomTabBarManager.newscountText.setTextSize(8);
				}
				else if(newsUnReadCount==0)
				{
					BottomTabBarManager.newscountText.setVisibility(View.GONE);
				}
				else
					BottomTabBarManager.newscountText.setTextSize(10);

				TemporaryDataManager manager = new TemporaryDataManager(activity);
				manager.connectDB();
				manager.setBoolean("newstool_opened", true);
				manager.setString("news_counter",String.valueOf(newsUnReadCount));
				manager.closeDB();
			}
		}
		else if(InfoViewBehaviour.getInstance(mainCtx).isShowNewsCountOnIcon()){
			int newsUnReadCount = new NewsDataBaseHandler(mainCtx).getAllNewsUnReadCount();
			if (null != InfoViewGridAdapter.notificationTextCount) {
				if (newsUnReadCount > 0) {
					InfoViewGridAdapter.notificationTextCount.setVisibility(View.VISIBLE);
				}
				InfoViewGridAdapter.notificationTextCount.setText(String.valueOf(newsUnReadCount));
				if (newsUnReadCount > 99) {
					InfoViewGridAdapter.notificationTextCount.setText("99+");
					InfoViewGridAdapter.notificationTextCount.setTextSize(8);
				} else if (newsUnReadCount == 0) {
					InfoViewGridAdapter.notificationTextCount.setVisibility(View.GONE);
				} else
					InfoViewGridAdapter.notificationTextCount.setTextSize(10);
			}
			TemporaryDataManager manager = new TemporaryDataManager(mainCtx);
			manager.connectDB();
			manager.setBoolean("newstool_opened", true);
			manager.setString("news_counter",String.valueOf(newsUnReadCount));
			manager.closeDB();
		}
		// A null adapter is reported as no internet. An adapter with no rows is reported as no
		// news.
		if(newstoolRecyclerAdapter== null)
			alertDialog();
		else if(newstoolRecyclerAdapter.getItemCount() < 1){
			alertDialogForNoNews();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imgNewsRefresh) {
			refreshcall = true;
			imgNewsRefresh.startAnimation(rotateAnimation);
			swipeRefreshList.setVisibility(View.GONE);
			if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
				sendAdobeAnalyticsEvent("Refreshed Click: ", adobeLogDataItem.getEventName(), "", "");
			}
			reloadNews();
		} else if (id == R.id.imgNewsTop) {
			// The go-to-top icon scrolls the list back to the first item.
			listViewNewsTools.smoothScrollToPosition(0);
		}
	}

	class LoadNewsDataFromRssFeed extends AsyncTask<Void, Void, Boolean> {
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			dialogForNewsBackgroundCheck = ProgressDialog.show(activity, "", getPleaseWaitMsg(AppInfoManager.getInstance(activity).getCurrentLanguage()));
			dialogForNewsBackgroundCheck.setCancelable(false);
		}

		/**
		 * Only EN and DE have their own text. Every other language falls back to the EN string.
		 */
		private String getPleaseWaitMsg(String selectedLanguage) {

			if (selectedLanguage.equals("EN"))

				return activity.getResources().getString(R.string.EN_please_wait);
			else if (selectedLanguage.equals("DE"))
				return activity.getResources().getString(R.string.DE_please_wait);

			return activity.getResources().getString(R.string.EN_please_wait);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on a background thread. The RSS branch downloads and parses in this thread. The
			// other branch hands UI work to the main thread through runOnUiThread.
			if(isRSSFeed) {
				convertRssStreamToJSONString(BB_NEWS, (AppCompatActivity) getActivity());
				fetchNews(0, newsType);
			}
			 else {
				 // When the server reports an update, the source is chosen again and the
				 // fully-read flag of the current type is cleared. Otherwise the news is loaded
				 // from the local store.
				 if(newsToolManager.isUpdateAvailable(NewsToolBehaviour.getInstance(getActivity()).getSoapAction(), tabHandler.getSelection(), newsType))
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							selectSource();
							Constants.appFirstDialogStatus = false;
							if(newsType == BB_NEWS)
								bbNewsFullyRead = false;
							else if(newsType == CLIENT_NEWS)
								clientNewsFullyRead = false;
							}
					});
				 else{
					// refreshcall is set only by the refresh icon, so the up-to-date popup appears
					// once per manual refresh and not on tab switches. It is shown on the UI thread.
					if(refreshcall){
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showNoNewChangesPopup();
							}
						});
						refreshcall = false;
					}
					fetchNews(0,newsType);
				 }
			 }
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog created in onPreExecute is dismissed here, and again in onPause and
			// onDestroy if the fragment leaves while a load is running.
			if(dialogForNewsBackgroundCheck.isShowing()){
				dialogForNewsBackgroundCheck.dismiss();
			}
			// Records when this load finished so checkAndFetchNews can hold back a repeat load
			// that starts within 4000 ms. The field written must match the one checkAndFetchNews
			// reads for the same tablet or phone mode.
			if(AppViewType.getInstance(getActivity()).isTabletModeActivated()){
				TabletViewActivity.newsFetchTimeStampTablet = System.currentTimeMillis();
			} else {
				MainActivity.newsFetchTimeStamp = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void saveInHistory(){
		// The saved history entry is always tagged 135, with "0" as the id and the current
		// newsType.
		InfoviewHistoryPiece historyPiece = new InfoviewHistoryPiece(135);
		NewsContentHistoryData dataNode = new NewsContentHistoryData("0", newsType);
		historyPiece.setDataNode(dataNode);
		historyManager.onSaveHistory(historyPiece);
	}

	/**
	 * Restores the lists that setNewsNodes last saved, so a recreated fragment starts with them.
	 */
	private void getNewsNodes(){
		if(newsType == BB_NEWS) {
			newsMainNodes = Constants.getAllBBNewsnodes();
		}else if(newsType == CLIENT_NEWS) {
			customNewsMainNodes = Constants.getAllClientNewsNodes();
		}
	}

	private void setNewsNodes(){
		if(newsType == BB_NEWS) {
			Constants.setAllBBNewsnodes(newsMainNodes);
		}else if(newsType == CLIENT_NEWS) {
			Constants.setAllClientNewsNodes(customNewsMainNodes);
		}
	}

	@Override
	public void setBBToolData(String[][] child, String[][] childLink, String[] groups, String[][] childExtras) {
		bbToolChild = child;
		bbToolChildLink = childLink;
		BBAppsAdapter bbappsadapter = new BBAppsAdapter(getActivity(), groups,child,childExtras);
		bbappsadapter.setShowBBNews(bbAppsBehaviour.isNewsEnabled());
		expandableBBApps.setAdapter(bbappsadapter);
		linlayoutNewsToolsLoading.setVisibility(View.GONE);
		listViewNewsTools.setVisibility(View.GONE);
		expandableBBApps.setIndicatorBounds(0, 0);
		swipeRefreshList.setVisibility(View.GONE);
		bbAppSwipe.setVisibility(View.VISIBLE);
		expandableBBApps.setVisibility(View.VISIBLE);
		expandableBBApps.setDividerHeight(0);
		// Opens the groups that LoadBBApps reports as expanded, after the adapter is set.
		ArrayList<Integer> expandedList = loadBBApps.getExpandedItem();
		if (expandedList != null)
			for (int i = 0; i < expandedList.size(); i++) {
				expandableBBApps.expandGroup(expandedList.get(i));
			}
	}

	@Override
	public void onNewsClick(int position) {
		// For an RSS feed, a click opens the item's link from the BB list, whatever the tab.
		// Otherwise the item is opened in the app, marked read in the database and in memory, and
		// the list is rebuilt.
		if (isRSSFeed) {
			String videoLink = newsShowNodes.get(position).getVideoDownloadLink();
			if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
				sendAdobeAnalyticsEvent("News Detail: " + newsShowNodes.get(position).getTitle(), adobeLogDataItem.getCategoryName(), "", "");
			}
			loadExternalLink(videoLink, position, newsShowNodes.get(position).getTitle());
		} else {
			if (newsType == BB_NEWS) {
				newsClick.onNewsItemClick(newsShowNodes.get(position).getId(), newsType);
				NewsDataBaseHandler newsDataBaseHandler = new NewsDataBaseHandler(getActivity());
				newsDataBaseHandler.updateNewsReadStatus(newsShowNodes.get(position).getId(), newsType, true);
				newsShowNodes.get(position).setIsvisited(true);
				if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
					sendAdobeAnalyticsEvent("News Detail: " + newsShowNodes.get(position).getTitle(), adobeLogDataItem.getCategoryName(), "", "");
				}
				setAdapter();
				subTitleNews.setVisibility(View.GONE);
			} else if (newsType == CLIENT_NEWS) {
				newsClick.onNewsItemClick(customNewsShowNodes.get(position).getId(), newsType);
				NewsDataBaseHandler newsDataBaseHandler = new NewsDataBaseHandler(getActivity());
				newsDataBaseHandler.updateNewsReadStatus(customNewsShowNodes.get(position).getId(), newsType, true);
				customNewsShowNodes.get(position).setIsvisited(true);
				if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
					sendAdobeAnalyticsEvent("News Detail: " + customNewsShowNodes.get(position).getTitle(), adobeLogDataItem.getCategoryName(), "", "");
				}
				setAdapter();
				subTitleNews.setVisibility(View.GONE);
			}
		}
	}

	private void loadExternalLink(String link, final int position, final String newsTitle) {
		CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
		if (!networkManager.isConnectedToInternet()) {
			MessageAlertDialog messageDialog = new MessageAlertDialog(commonStringBehavior.getInternetConnErrorMsg());
			messageDialog.setPositiveButton(true);
			messageDialog.setPositiveButtonText(commonStringBehavior.getOkButtonTitle());
			messageDialog.show(getFragmentManager(), "popUp");
		} else {
			if(newsToolBehaviour.getUrlComponentTextForNewsExternalLink()!= null && !newsToolBehaviour.getUrlComponentTextForNewsExternalLink().trim().equalsIgnoreCase("")) {
				link = newsToolBehaviour.getUrlComponentTextForNewsExternalLink() + link; //making final external link
			}

			if(link.startsWith("www.")){
				link = "https://" + link;
			}

			ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
			final String url = link;
			MessageAlertDialog messageAlertDialog = new MessageAlertDialog(externalLinkBehavior.getMessage(), new Callback() {

				@Override
				public Object callback(Object... parameter) {
					if (url.length() > 0 && url != null) {
						NewsDataBaseHandler dataBaseHandler = new NewsDataBaseHandler(getActivity());
						dataBaseHandler.updateNewsReadStatus(newsShowNodes.get(position).getId(), newsType, true);
						newsShowNodes.get(position).setIsvisited(true);
						if(navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
							if (new NewsDataBaseHandler(getActivity()).getAllNewsUnReadCount() < 1)
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
							else
								navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
						}
						newstoolRecyclerAdapter.notifyDataSetChanged();
						if(TabBarBehavior.getInstance(getActivity()).isNewsCounterInInfoview()) {
							// The bottom-bar counter here counts BB unread news only, while the
							// icon path stores the count over all news.
							int newsUnReadCount = new NewsDataBaseHandler(getActivity()).getNewsUnReadCount(BB_NEWS);
							if (BottomTabBarManager.newscountText != null) {
								if (newsUnReadCount > 0) {
									BottomTabBarManager.newscountText.setText(String.valueOf(newsUnReadCount));
									if (newsUnReadCount > 99) {
										BottomTabBarManager.newscountText.setText("99+");
									}
									BottomTabBarManager.newscountText.setVisibility(View.VISIBLE);
								} else
									BottomTabBarManager.newscountText.setVisibility(View.GONE);
							}
						}
						else if(InfoViewBehaviour.getInstance(getActivity()).isShowNewsCountOnIcon()) {
							int newsUnReadCount = new NewsDataBaseHandler(getActivity()).getAllNewsUnReadCount();
							TemporaryDataManager temporaryDataManager = new TemporaryDataManager(getActivity());
							temporaryDataManager.connectDB();
							temporaryDataManager.setBoolean("newstool_opened", true);
							temporaryDataManager.setString("news_counter", String.valueOf(newsUnReadCount));
							temporaryDataManager.closeDB();
						}
						firebaseAnalyticsTracker.catchOnLoadedViewScreen(Constants.INFO_NEWSTOOL_CONTENT_SCREEN + "_" +newsTitle);
						if (url.contains("http://") || url.contains("https://")) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
							if(Constants.isValidLogName(url))
								firebaseAnalyticsTracker.catchOnClickEvent("event_name", url, "outbound_link");

						}
					}
					return null;
				}
			}, new Callback() {

				@Override
				public Object callback(Object... parameter) {
					return null;
				}
			});
			messageAlertDialog.setPositiveButtonText(externalLinkBehavior.getPositiveButtonText());
			messageAlertDialog.setNegativeButtonText(externalLinkBehavior.getNegativeButtonText());
			messageAlertDialog.show(getFragmentManager(), "externalLink");
		}
	}

	/**
	 * Appends a copy of each main node to the shown list without clearing it first, so calling it
	 * twice repeats every item. It needs both lists to be non-null.
	 */
	public void updateNewsDataList(ArrayList<NewsToolProfile> showNodes, ArrayList<NewsToolProfile> mainNodes) {
		for (NewsToolProfile node : mainNodes) {
			showNodes.add(new NewsToolProfile(node));
		}
	}


	private void parseAndSortNewsByDate() {
		newsShowNodes = newsToolManager.getAllNews(newsType);
		Collections.sort(newsShowNodes, new Comparator<NewsToolProfile>() {
			@Override
			public int compare(NewsToolProfile o1, NewsToolProfile o2) {
				String date2 = o2.getDate();
				String date1 = o1.getDate();
				// Compares o2 with o1, so the newest item comes first. The dates are still raw
				// strings here, so this order matches numeric time order only while all the
				// strings have the same number of digits. Example: "1700000000000" sorts before
				// "1600000000000".
				return date2.compareTo(date1);
			}
		});

		// Runs after the sort and replaces each raw millisecond string with MM/dd/yyyy text.
		// Swapping these steps would sort by month first. Example: 1700000000000 becomes
		// 11/14/2023. Long.parseLong throws on any date that is not a plain number.
		for(int i=0;i<newsShowNodes.size();i++) {
			long timeStamp = Long.parseLong(newsShowNodes.get(i).getDate());
			CharSequence format = DateFormat.format("MM/dd/yyyy", timeStamp);
			newsShowNodes.get(i).setDate(format.toString());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(dialogForNewsBackgroundCheck!=null){
			dialogForNewsBackgroundCheck.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(dialogForNewsBackgroundCheck!=null){
			dialogForNewsBackgroundCheck.dismiss();
		}
	}
}
