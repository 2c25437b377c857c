/*
 * Supplies the grid tiles of the info view from a list of InfoViewProfile entries, each tile
 * showing a PNG named by the profile's image field, taken from the info-screen images path and the
 * device density folder and loaded through BitmapsHolder. getView recycles rows through a
 * ListRowHolder stored in the view tag. For the tile with id 13, when the behaviour enables it and
 * the ESC calendar is not loaded, a news-count badge is filled from the "news_counter" value in
 * TemporaryDataManager. That value is refreshed from NewsDataBaseHandler, or, in one branch, after
 * a background news JSON download whose result updates the badge on the UI thread. With the new
 * in-house design, every tile also gets a shadow image.
 */
package com.brimemex.bb_modules.infoview.infoviewscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.R;
import com.brimemex.accorg.cardiosource.american_college_of_cardiology.ResourceNotFoundOrCorruptListener;
import com.brimemex.bb_modules.infoview.esc_calendar.view.ESCCalendarFragment;
import com.brimemex.bb_modules.infoview.extra.TemporaryDataManager;
import com.brimemex.bb_modules.infoview.extra.WebManager;
import com.brimemex.bb_modules.newstool.NewsDataBaseHandler;
import com.brimemex.bb_modules.newstool.NewsToolBehaviour;
import com.brimemex.bb_modules.newstool.NewsToolFragment;
import com.brimemex.bb_modules.newstool.NewsToolManager;
import com.brimemex.behavior.appbehavior.AppCommonUI;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.supporting_modules.dataholders.BitmapsHolder;
import com.brimemex.supporting_modules.utils.network.FileDownloaderService;

import java.io.File;
import java.util.ArrayList;

public class InfoViewGridAdapter extends BaseAdapter {

    /**
     * Public and static, so it is shared by all adapter instances and holds the badge of the last
     * bound news tile; the download callback reads it when the callback runs, not when the row was
     * bound.
     */
    public static TextView notificationTextCount;
    private final Activity context;
    int newsCount = 0;
    /**
     * Written on the background parsing thread and read inside the runOnUiThread runnable that
     * follows it.
     */
    int unreadCount = 0;
    private TextView notification;
    private TemporaryDataManager temporaryDataManager;
    private WebManager webManager;
    /**
     * Replaced in the constructor with the device's density folder; every image path in getView
     * uses it.
     */
    private String densityFolder = "hdpi";
    /**
     * Overwritten on each getView call with the current tile's image path.
     */
    private String path;
    private final ArrayList<InfoViewProfile> infoViewProfiles;
    private final BitmapsHolder bitmapsHolder;

    public InfoViewGridAdapter(AppCompatActivity context, ArrayList<InfoViewProfile> infoViewProfiles) {
        this.context = context;
        ResourceNotFoundOrCorruptListener listener = (ResourceNotFoundOrCorruptListener) context;
        this.infoViewProfiles = infoViewProfiles;
        webManager = new WebManager(context);
        densityFolder = Constants.getDensityFolderName(context);
        // One holder per context, found or created here and reused for every tile's bitmap.
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(context);


        StringBuilder stringBuilderTemp = new StringBuilder();
        // for new inhouse design
        if (AppCommonUI.getInstance(context).getDesignInformation().isNewInhouseDesign()) {
            path = Constants.getInfoScreenImagesPath(context) + File.separator + densityFolder + File.separator + "background_shadow.png";
            if (!(new File(path).exists())) {
                stringBuilderTemp.append(path).append("\n");
            }
        }

// Opened with connectDB and closed with closeDB in getView around all badge reads and writes.
temporaryDataManager=new TemporaryDataManager(context);
    }

    @Override
    public int getCount() {
        return infoViewProfiles.size();
    }

    @Override
    public Object getItem(int position) {
        return infoViewProfiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0; rows are told apart by ListRowHolder.id instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;
        ListRowHolder viewHolder;
        // Inflates and finds the image view only when no recycled view is given; a recycled row
        // brings its holder back through the tag, so all holder fields are rewritten below for the
        // new position.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.layout_info_view_grid_item, parent, false);
            viewHolder = new ListRowHolder();
            viewHolder.infoViewImage = rowView.findViewById(R.id.infoImage);
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ListRowHolder) rowView.getTag();
        }

        // Example: image "news" with density "hdpi" gives <images path>/hdpi/news.png.
        path = Constants.getInfoScreenImagesPath((AppCompatActivity) context) + File.separator + densityFolder + File.separator +infoViewProfiles.get(position).image+".png";

        bitmapsHolder.setBitmapWithoutBound(viewHolder.infoViewImage,path);

        viewHolder.id = infoViewProfiles.get(position).getId();
        viewHolder.extra = infoViewProfiles.get(position).getExtra();
        viewHolder.googleLogName = infoViewProfiles.get(position).getGoogleLogName();


        // News count badge on the tile with id 13, unless the ESC calendar is loaded
        if (viewHolder.id == 13 && InfoViewBehaviour.getInstance(context).isShowNewsCountOnIcon() && !ESCCalendarFragment.isESCCalendarLoaded) {
            notification = rowView.findViewWithTag("notification");
            notificationTextCount = rowView.findViewById(R.id.txtNewNewsCnt);

            // The DB stays open through every branch below until the single closeDB after them.
            temporaryDataManager.connectDB();
            // First pass from the stored counter: empty or "0" hides the badge, above 99 shows
            // "99+". Example: "150" shows "99+", "42" shows "42".
            if (temporaryDataManager.getString("news_counter").equals("") || temporaryDataManager.getString("news_counter").equals("0")) {
                notificationTextCount.setVisibility(View.GONE);
            } else {
                if (Integer.parseInt(temporaryDataManager.getString("news_counter")) > 99) {
                    notificationTextCount.setText("99+");
                } else {
                    notificationTextCount.setText(temporaryDataManager.getString("news_counter"));
                }
            }

            // Together with isRSSFeed and the connection state, this flag picks which of the four
            // refresh paths below runs.
            boolean isNewsToolOpened = temporaryDataManager.getBoolean("newstool_opened");
            // RSS feed branch: the stored counter is first overwritten with the unread count from
            // the news database, so the text and visibility set below match it.
            if (NewsToolFragment.isRSSFeed) {
                // When the tool was opened or the device is online, the unread count of all news
                // is recounted and written back to "news_counter" before the badge is set.
                if (isNewsToolOpened || webManager.isConnected()) {
                    newsCount = new NewsDataBaseHandler(context).getAllNewsUnReadCount();
                    temporaryDataManager.setString("news_counter", String.valueOf(newsCount));
                    if (temporaryDataManager.getString("news_counter").equals("")
                            || temporaryDataManager.getString("news_counter").equals(
                            "0")) {
                        notificationTextCount.setVisibility(View.GONE);
                    } else {
                        notificationTextCount.setVisibility(View.VISIBLE);
                        if (newsCount > 99)
                            notificationTextCount.setText("99+");
                        else
                            notificationTextCount.setText(temporaryDataManager.getString("news_counter"));
                    }

                } else {
                    // Offline with the tool never opened: the same recount and write-back, but the
                    // text is set before the visibility check, and that check trims the value.
                    temporaryDataManager.connectDB();
                    newsCount = new NewsDataBaseHandler(context).getAllNewsUnReadCount();
                    temporaryDataManager.setString("news_counter", String.valueOf(newsCount));
                    if (newsCount > 99) {
                        notificationTextCount.setText("99+");
                    } else {
                        notificationTextCount.setText(temporaryDataManager.getString("news_counter"));
                    }
                    if (temporaryDataManager.getString("news_counter").trim().equals("")
                            || temporaryDataManager.getString("news_counter").equals("0")) {
                        notificationTextCount.setVisibility(View.GONE);
                    } else {
                        notificationTextCount.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // Non-RSS with the tool not opened: the stored counter is shown and made visible
                // as it is, with no hiding for empty or "0" and no 99 cap.
                if (!isNewsToolOpened) {
                    temporaryDataManager.connectDB();
                    notificationTextCount.setText(temporaryDataManager.getString("news_counter"));
                    notificationTextCount.setVisibility(View.VISIBLE);
                } else {
                    // Tool opened: shows the stored value at once, then refreshes it from the
                    // network or the database.
                    notificationTextCount.setText(temporaryDataManager.getString("news_counter"));
                    if (temporaryDataManager.getString("news_counter").equals("")
                            || temporaryDataManager.getString("news_counter").equals("0")) {
                        notificationTextCount.setVisibility(View.GONE);
                    } else {
                        notificationTextCount.setVisibility(View.VISIBLE);
                    }

                    newsCount = new NewsDataBaseHandler(context).getAllNewsReadCount();
                    // Takes the news JSON URL from the first configured webservice, so that list
                    // must hold at least one entry.
                    String tocJSONURL = NewsToolBehaviour.getInstance(context).getWebservicesList().get(0).getNewsJsonFilePath();
                    if (webManager.isConnected()) {
                        // Downloads to <news json path>/bb/news.json; the receiver's Handler is
                        // created on the calling thread, so onReceiveResult is delivered there.
                        FileDownloaderService.startAction(context, tocJSONURL,
                                Constants.getNewsJsonFilePath((AppCompatActivity) context) + File.separator + "bb/news.json",
                                new ResultReceiver(new Handler()) {
                                    @Override
                                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                                        // Any code other than RESULT_DOWNLOADED leaves the badge
                                        // as it is.
                                        if (resultCode == FileDownloaderService.RESULT_DOWNLOADED) {
                                            // The downloaded file's location comes back in the
                                            // result bundle; a null path skips parsing and leaves
                                            // the badge unchanged.
                                            final String targetFilePath = resultData.getString("targetFilePath");
                                            if (targetFilePath != null) {
                                                // Parsing and counting run on a new thread, and only
                                                // the view update is posted back through
                                                // runOnUiThread.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        NewsToolManager manager = new NewsToolManager((AppCompatActivity) context);
                                                        manager.readJSONFile(targetFilePath, 0, NewsToolFragment.BB_NEWS);
                                                        // Counts unread items of BB_NEWS only, while the
                                                        // offline branch below counts unread items across
                                                        // all news.
                                                        unreadCount = new NewsDataBaseHandler(context).getNewsUnReadCount(NewsToolFragment.BB_NEWS);
                                                        context.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Above 0 shows the count, above 99 shows "99+", and
                                                                // 0 hides the badge. Example: 7 shows "7", 120 shows
                                                                // "99+".
                                                                if (unreadCount > 0) {
                                                                    if (notificationTextCount != null) {
                                                                        Log.d("Value", unreadCount + " ");
                                                                        if (unreadCount > 99) {
                                                                            notificationTextCount.setText("99+");
                                                                            notificationTextCount.setVisibility(View.VISIBLE);
                                                                        } else {
                                                                            String countText = "" + unreadCount;
                                                                            notificationTextCount.setText(countText);
                                                                            notificationTextCount.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }
                                                                } else {
                                                                    notificationTextCount.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        });
                                                    }
                                                }).start();

                                            }
                                        }
                                    }
                                });
                    } else {
                        // Offline: recounts unread news across all feeds from the database,
                        // applying the same 0 and 99 thresholds as the download callback.
                        int allNewsUnReadCount = new NewsDataBaseHandler(context).getAllNewsUnReadCount();
                        if (allNewsUnReadCount > 0) {
                            if (notificationTextCount != null) {
                                Log.d("Value", allNewsUnReadCount + " ");
                                if (allNewsUnReadCount > 99) {
                                    notificationTextCount.setText("99+");
                                    notificationTextCount.setVisibility(View.VISIBLE);
                                } else {
                                    String countText = "" + allNewsUnReadCount;
                                    notificationTextCount.setText(countText);
                                    notificationTextCount.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (notificationTextCount != null) {
                                notificationTextCount.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            // Closes the DB for every branch; the asynchronous callback never touches
            // temporaryDataManager.
            temporaryDataManager.closeDB();
        }




        // for new inhouse design
        if (AppCommonUI.getInstance(context).getDesignInformation().isNewInhouseDesign()) {
            String shadowPath = Constants.getInfoScreenImagesPath((AppCompatActivity) context) + File.separator + densityFolder + File.separator + "background_shadow.png";
            FrameLayout frameLayout = rowView.findViewById(R.id.rl_infoview_item);
            // Uses the same shadow image path that the constructor checked, applied to the tile's
            // FrameLayout.
            bitmapsHolder.setBitmapWithoutBound(frameLayout,shadowPath);
        }

        return rowView;
    }

    /**
     * Kept in each row view's tag so a recycled row skips the findViewById lookups.
     */
    public static class ListRowHolder {
        String googleLogName;
        int id;
        String extra;
        ImageView infoViewImage;
    }




}
