package com.brimemex.bb_modules.newstool;

import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.bb_modules.infoview.extra.TemporaryDataManager;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.supporting_modules.dialog.Callback;
import com.brimemex.supporting_modules.utils.io.JSONReader;
import com.brimemex.supporting_modules.utils.io.LogCatManager;
import com.brimemex.supporting_modules.utils.network.FileDownloaderService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Loads the news: downloads a type's news JSON from its web service, stores it with
 * NewsDataBaseHandler and answers the stored lists. The selection (tab) the callers pass is not
 * needed to tell the sources apart: each news type has its own web service.
 */
public class NewsToolManager {

	private final AppCompatActivity activity;
	/** The news counter the web service reported last, stored once its news are downloaded. */
	private String serverCounter;
	/**
	 * 0 means no limit, and getLoadedNewsData then copies the whole list.
	 */
	private int loadedNews;

	public NewsToolManager(AppCompatActivity activity) {
		this.activity = activity;
	}

	private NewsToolBehaviour.NewsWebservices getWebservice(int newsType) {
		ArrayList<NewsToolBehaviour.NewsWebservices> webservices = NewsToolBehaviour.getInstance(activity).getWebservicesList();
		// A news type at or past the end of the list has no service.
		return newsType < webservices.size() ? webservices.get(newsType) : null;
	}

	/**
	 * Stores the news of a news file ({"All_News": [{id, header, content, date, link}, ...]}) as
	 * the news of the type and answers the stored news of the type. Dates are stored as
	 * milliseconds; a MM/dd/yyyy date (as the RSS conversion writes) is turned into them.
	 */
	public ArrayList<NewsToolProfile> readJSONFile(String filePath, int selection, int newsType) {
		try {
			JSONArray items = JSONReader.readJsonFileToObject(filePath).getJSONArray("All_News");
			ArrayList<NewsToolProfile> news = new ArrayList<>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				String date = item.optString("date");
				// A date of digits only is already milliseconds; anything else is parsed as
				// MM/dd/yyyy.
				if (!date.matches("\\d+")) {
					try {
						// Parsed as midnight in the device's default time zone, so the stored
						// milliseconds depend on it.
						date = String.valueOf(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(date).getTime());
					} catch (ParseException e) {
						// An unparseable date becomes 0 and so sorts after every later date in the
						// newest-first list.
						date = "0";
					}
				}
				news.add(new NewsToolProfile(item.optString("id"), item.optString("header"), item.optString("content"), date, item.optString("link"), false));
			}
			// All news of the type are replaced, and read flags carry over by id.
			new NewsDataBaseHandler(activity).replaceNews(newsType, news);
		} catch (IOException | JSONException e) {
			// When the read fails nothing is replaced, and the news stored before are answered.
			LogCatManager.printLog(e);
		}
		// The answer comes from the database, not the parsed list, so its read flags and order
		// match what is stored.
		return getAllNews(newsType);
	}

	/**
	 * The news counter stored with the last downloaded news of the type, or null before any.
	 */
	public String getNewsStatusCounter(int newsType) {
		String counter = getTemporaryString("news_status_counter_" + newsType);
		// An empty stored value counts as none, so the first check always finds an update.
		return counter.isEmpty() ? null : counter;
	}

	/**
	 * Asks the type's web service (SOAP action soapAction) for its news counter: true when it
	 * differs from the stored one. False when the service can't be reached.
	 */
	public boolean isUpdateAvailable(String soapAction, int selection, int newsType) {
		NewsToolBehaviour.NewsWebservices webservice = getWebservice(newsType);
		if (webservice == null)
			return false;
		// For "ns/Name" the namespace is "ns/" and the method "Name". Without "/", the namespace
		// is "" and the whole string is the name.
		int nameStart = soapAction.lastIndexOf('/') + 1;
		SoapObject request = new SoapObject(soapAction.substring(0, nameStart), soapAction.substring(nameStart));
		request.addProperty("newsType", newsType);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// ksoap2's dotNet mode, which writes the parameter in the form .NET services read.
		envelope.dotNet = true;
		envelope.setOutputSerializationObject(request);
		try {
			new HttpTransportSE(webservice.getSoapUrl()).call(soapAction, envelope);
			// The counter is held in the field, not stored, until its news are downloaded. A
			// failed download therefore still shows as an update at the next check.
			serverCounter = ((SoapObject) envelope.bodyIn).getPropertyAsString(0);
			return !serverCounter.equals(getNewsStatusCounter(newsType));
		} catch (IOException e) {
			LogCatManager.printLog(e);
			return false;
		}
	}

	/**
	 * Downloads the type's news JSON on a worker thread, stores it and hands the stored news to
	 * the callback (on that thread). When the download fails, the news stored before are handed on.
	 */
	public void getNewsDataFromServer(AppCompatActivity activity, int selection, int newsType, Callback<Void, ArrayList<NewsToolProfile>> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NewsToolBehaviour.NewsWebservices webservice = getWebservice(newsType);
				// Each type has its own file, client/news.json or bb/news.json, under the news
				// folder.
				String target = Constants.getNewsJsonFilePath(activity) + File.separator + (newsType == NewsToolFragment.CLIENT_NEWS ? "client" : "bb") + "/news.json";
				ArrayList<NewsToolProfile> news;
				if (webservice != null && FileDownloaderService.download(webservice.getNewsJsonFilePath(), target)) {
					news = readJSONFile(target, selection, newsType);
					// The counter is stored only after its news were downloaded and stored.
					if (serverCounter != null)
						setTemporaryString("news_status_counter_" + newsType, serverCounter);
				} else {
					news = getAllNews(newsType);
				}
				// Reached on both paths, so the callback fires exactly once per call.
				callback.callback(news);
			}
		}).start();
	}

	/**
	 * Stores the BB news of the news file an RSS feed was turned into and hands them to the callback.
	 */
	public void getNewsFromLocalJSON(Callback<Void, ArrayList<NewsToolProfile>> callback) {
		// Runs on the calling thread, database work included.
		callback.callback(readJSONFile(Constants.getNewsJsonFilePath(activity) + File.separator + "bb/news.json", 0, NewsToolFragment.BB_NEWS));
	}

	public void getLocalNewsData(int newsType, Callback<Void, ArrayList<NewsToolProfile>> callback) {
		callback.callback(getAllNews(newsType));
	}

	/**
	 * Fills shown with the first news of main, as many as were loaded before (all at first).
	 */
	public void getLoadedNewsData(ArrayList<NewsToolProfile> main, ArrayList<NewsToolProfile> shown) {
		// Copying a list into itself would clear it first and lose it, hence the main == shown
		// check.
		if (main == null || shown == null || main == shown)
			return;
		shown.clear();
		// With loadedNews 20 and 12 news, all 12 are shown; with 20 and 50, the first 20; with 0,
		// all.
		shown.addAll(main.subList(0, loadedNews > 0 ? Math.min(loadedNews, main.size()) : main.size()));
	}

	public void setLoadedNews(int loadedNews) {
		this.loadedNews = loadedNews;
	}

	/**
	 * The number of unread news in the list.
	 */
	public int getNewsCount(ArrayList<NewsToolProfile> news) {
		int count = 0;
		// A null list counts 0.
		for (int i = 0; news != null && i < news.size(); i++) {
			if (!news.get(i).isIsvisited())
				count++;
		}
		return count;
	}

	/**
	 * Stores the unread count that the info tile's badge shows.
	 */
	public void setUnreadNewsCounter(int count) {
		setTemporaryString("news_counter", String.valueOf(count));
	}

	public ArrayList<NewsToolProfile> getAllNews(int newsType) {
		return new NewsDataBaseHandler(activity).getNews(newsType);
	}

	private String getTemporaryString(String key) {
		// A new helper for each access, opened and closed around the single read or write.
		TemporaryDataManager manager = new TemporaryDataManager(activity);
		manager.connectDB();
		String value = manager.getString(key);
		manager.closeDB();
		return value;
	}

	private void setTemporaryString(String key, String value) {
		TemporaryDataManager manager = new TemporaryDataManager(activity);
		manager.connectDB();
		manager.setString(key, value);
		manager.closeDB();
	}
}
