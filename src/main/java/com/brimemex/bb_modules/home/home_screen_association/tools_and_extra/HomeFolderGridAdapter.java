/*
 * Supplies a guideline folder's paged drag-and-drop grid. The constructor loads the folder's items
 * from the home screen database, removes duplicates, sorts them, turns the downloaded ones into
 * Item objects with their drawable paths, splits them into pages of a fixed size, and adds one
 * indicator view per page. The grid then asks for counts and item views, and calls back to swap,
 * move or delete items and to mark the active page; all of this works on the in-memory pages and
 * the indicator children built here. Deletions are reported through MsgSender only on instance 0.
 */
package com.brimemex.bb_modules.home.home_screen_association.tools_and_extra;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.MainActivity;
import com.brimemex.accorg.cardiosource.american_college_of_cardiology.R;
import com.brimemex.bb_modules.home.home_screen_association.common.Item;
import com.brimemex.bb_modules.home.home_screen_association.common.Page;
import com.brimemex.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.brimemex.bb_modules.toc.main_toc.DrawableManager;
import com.brimemex.behavior.appbehavior.AppCommonUI;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.brimemex.supporting_modules.drag_drop_pager_home_screen.PagedDragDropGridAdapter;
import com.brimemex.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class HomeFolderGridAdapter implements PagedDragDropGridAdapter {
	// Required to inflate list item
	private final Context context;
	/**
	 * One indicator child per page, in page order; setPager reaches the indicators by index.
	 */
	private final LinearLayout pagerButtons;
	// Data
	private final int instance;
	private final MsgSender msgSender;
	final boolean isIconDeleteAllowed;
	// store the page and Put in pages object.
	private final List<Page> pages;

	/**
	 * Receives the deleted item's ID as type_realID together with the adapter that removed it.
	 */
	public interface MsgSender {
		void onItemDeleted(String id, HomeFolderGridAdapter folderGridAdapter);
	}

	public HomeFolderGridAdapter(Activity context, LinearLayout mPagerIndicator,
			int noOfItemsPerPage, String guidelineID, int instance, String fileImagePath,
			MsgSender msgSender, boolean isIconDeleteAllowed) {
		this.context = context;
		this.isIconDeleteAllowed = isIconDeleteAllowed;
		this.pagerButtons = mPagerIndicator;
		this.instance = instance;
		this.msgSender = msgSender;
		pages = new ArrayList<>();
		Item item;
		ArrayList<GuidelineFolderItem> guidelineFolderItemList = HomeScreenDatabaseHandler
				.getInstance(context)
				.getGuidelineFolderItemList(guidelineID);

		//removing duplicates
		HashSet<GuidelineFolderItem> hashSet = new HashSet<>(guidelineFolderItemList);
		// The set collapses items that equal each other under GuidelineFolderItem.equals and loses
		// their order, so the list is sorted next.
		List<GuidelineFolderItem> arrayList = new ArrayList<>(hashSet);

		Collections.sort(arrayList, new Comparator<GuidelineFolderItem>() {
			@Override
			public int compare(GuidelineFolderItem o1, GuidelineFolderItem o2) {
				// Two unplaced items (position 0) order by type name ignoring case, e.g. Extra
				// before Tool; otherwise positions are subtracted, e.g. 0 against 3 gives -3, so
				// position 0 sorts first.
				if (o1.positionOnHomeScreen == 0 && o2.positionOnHomeScreen == 0) {
					return o1.getItemType().compareToIgnoreCase(o2.getItemType());
				} else {
					return o1.positionOnHomeScreen - o2.positionOnHomeScreen;
				}
			}
		});
		Page page = new Page(); // First page
		List<Item> list = new ArrayList<>();

		boolean showPdfItem;

		try {

			for (int i = 0; i < arrayList.size(); i++) {
				GuidelineFolderItem gfi = arrayList.get(i);
				// Items not downloaded are skipped entirely and take no place on a page.
				if (gfi.isDownloaded) {
					int type = 1;
					String itemType = gfi.getItemType();
					int tempPos = gfi.getPositionOnHomeScreen();
					String iconName = gfi.getIconName();
					String subjectAreaId = gfi.getGuidelineID();

					// Types match ignoring case; an item of any other type adds nothing and takes
					// no place on a page.
					if (itemType.equalsIgnoreCase("Guideline")) {
						item = new Item(tempPos, gfi.getItemID(), gfi.getItemName(), 0, DrawableManager.getGuidelineDrawableBitmapPath((AppCompatActivity) context, type, subjectAreaId, gfi.iconName, fileImagePath, new MainActivity()), "Guideline", gfi.getPositionOnHomeScreen(), gfi.showNotificationDot);
						list.add(item);
					} else if (itemType.equalsIgnoreCase("Tool")) {
						item = new Item(tempPos, gfi.getItemID(), gfi.getItemName(), 0, DrawableManager.getToolDrawableBitmapPath((AppCompatActivity) context, type, subjectAreaId, iconName, fileImagePath, new MainActivity()), "Tool", gfi.getPositionOnHomeScreen(), gfi.showNotificationDot);
						list.add(item);
					} else if (itemType.equalsIgnoreCase("Extra")) {
						item = new Item(tempPos, gfi.getItemID(), gfi.getItemName(), 0, DrawableManager.getExtraFolderDrawableBitmapPath((AppCompatActivity) context, type, subjectAreaId, iconName, fileImagePath, new MainActivity()), "Extra", gfi.getPositionOnHomeScreen(), gfi.showNotificationDot);
						list.add(item);
					} else if (itemType.equalsIgnoreCase("PDF_ITEM")) { //PDF case
						// A PDF item is shown only when the subject area's PDF flag is off.
						showPdfItem = !GuidelinesPDFManagerBehaviour.getInstance(context).isPdfEnableOnSubjectArea();
						if (showPdfItem) {
							item = new Item(tempPos, gfi.getItemID(), gfi.getItemName(), 0, DrawableManager.getPdfFolderDrawableBitmapPath((AppCompatActivity) context, type, subjectAreaId, iconName, fileImagePath, new MainActivity()), "PDF_ITEM", gfi.getPositionOnHomeScreen(), gfi.showNotificationDot);
							list.add(item);
						}
					}
					// Breaks pages by items actually added, e.g. with 9 per page a break follows
					// every 9th shown item; skipped items take no place on a page.
					if (list.size() == noOfItemsPerPage) {
						page.setItems(list);
						pages.add(page);
						page = new Page();
						list = new ArrayList<>();
					}
				}
			}
			// The last page is added unless it is empty after a full page, so at least one page
			// exists even with no items, unless an exception arises earlier.
			page.setItems(list);

			if (!list.isEmpty() || pages.isEmpty())
				pages.add(page);

		} catch (Exception e) {

			// On failure, the pages completed so far are kept, and the indicator loop below still
			// runs over them.
			LogCatManager.printLog(e);
		}
		//this code loop is being used for pager indicator....
		for (int j = 0; j < pages.size(); j++) {

			pagerButtons.addView(((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.page_indicator, null));
		}

		// The indicator strip itself is given a transparent background; the individual indicators
		// are styled in setPager.
		pagerButtons.setBackgroundResource(android.R.color.transparent);
	}

	@Override
	public int pageCount() {

		return pages.size();
	}

	public List<Item> itemsInPage(int page) {

		// A page index past the end gives an empty list instead of throwing, so itemCountInPage
		// returns 0 for it.
		if (pages.size() > page)
			return pages.get(page).getItems();
		else
			return Collections.emptyList();
	}

	@Override
	public View view(int page, int position) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.grid_item_with_circular_dot, null);
		View mNotificationDot = view.findViewById(R.id.notificationDot);
		ImageView gridItem = view.findViewById(R.id.gridItem);
		Item mItem = getItem(page, position);
		// The bitmap value taken from the item is handed to the shared bitmap holder, which loads
		// it into the image view.
		Constants.getBitmapsHolder((Activity) context).setBitmapWithoutBound(gridItem, mItem.getBitmap());

		view.setPadding(5, 5, 5, 15);
		String itemRealID = mItem.getItemRealID();
		// Tags the view as type#id with the type_ prefix stripped from the real ID, e.g. type Tool
		// and real ID Tool_12 give Tool#12.
		view.setTag(mItem.getType() + "#" + itemRealID.replace(mItem.getType() + "_", ""));
		int notificationDotValue = mItem.getShowNotificationDotValue();
		// Only the value 1 shows the dot; every other value hides it without keeping its space.
		if (notificationDotValue == 1) {
			mNotificationDot.setVisibility(View.VISIBLE);
		} else {
			mNotificationDot.setVisibility(View.GONE);
		}
		return view;
	}

	private Item getItem(int page, int position) {

		return itemsInPage(page).get(position);
	}

	@Override
	public int rowCount() {

		return -1;
	}

	@Override
	public int columnCount() {

		return -1;
	}

	@Override
	public int itemCountInPage(int page) {

		return itemsInPage(page).size();
	}

	@Override
	public int hashCode() {

		// Depends only on instance, so any two adapters with instance 0 share hash 0 and all
		// others share 1.
		return (instance == 0) ? 0 : 1;
	}

	@Override
	public void printLayout() {

		int pIndex = 0;
		for (Page p : pages) {
			Log.d("Page", Integer.toString(pIndex++));
			for (Item i : p.getItems()) {
				Log.d("Item", Long.toString(i.getId()));
			}
		}
	}
	/**
	 * Unlike itemsInPage, this throws for an index outside the page list.
	 */
	private Page getPage(int pageCurrent) {
		return pages.get(pageCurrent);
	}

	@Override
	public void swapItems(int pageCurrent, int itemCurrent, int itemSwitch) {
		getPage(pageCurrent).swapItems(itemCurrent, itemSwitch);
	}

	@Override
	public void setPagerIndex(int pagerIndex) {

		setPager(pagerIndex);
	}

	@Override
	public void moveItemToPreviousPage(int pageCurrent, int itemPosition) {
		int position;
		// Moves only when a previous page exists.
		if ((position = pageCurrent - 1) >= 0) {
			Page currentPage = getPage(pageCurrent);
			Page previousPage = getPage(position);
			Item item = currentPage.removeItem(itemPosition);

			previousPage.addItem(item);
			setPager(position);
		}
	}

	private void setPager(int pager) {
		int indicatorColor;
		int i;
		// With one page, its only indicator is hidden, though the loop below still styles it.
		if (pageCount() == 1) {

			pagerButtons.getChildAt(0).setVisibility(View.INVISIBLE);

		}
		for (i = 0; i < pageCount(); i++) {
			if (pager == i) {
				// The active page gets the active drawable tinted with the design's active color;
				// the rest get the passive drawable and passive color.
				pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_active);
				indicatorColor = AppCommonUI.getInstance(context).getDesignInformation().getPageIndicatorActiveColor();
				((GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground()).setColor(indicatorColor);
			} else {
				pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_passive);
				indicatorColor = AppCommonUI.getInstance(context).getDesignInformation().getPageIndicatorPassiveColor();
				((GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground()).setColor(indicatorColor);
			}
		}
	}

	@Override
	public void moveItemToNextPage(int pageCurrent, int itemPosition) {
		int position;
		// Moves only when a next page exists; the item is appended to the end of that page, which
		// is then marked active.
		if ((position = pageCurrent + 1) < pageCount()) {
			Page currentPage = getPage(pageCurrent);
			Page nextPage = getPage(position);
			Item item = currentPage.removeItem(itemPosition);
			nextPage.addItem(item);
			setPager(position);

		}
	}

	@Override
	public void setGridinEditMode(boolean mIsEditMode) {
		// Writes a static flag on HomeScreenDialogFolder, so the edit state is shared by every
		// adapter.
		HomeScreenDialogFolder.isGLEDit = mIsEditMode;
	}

	@Override
	public void deleteItem(int page, int position) {

		// The listener is told before the item is removed, while page and position still point to
		// it; the ID sent is type_realID.
		if (instance == 0 && isIconDeleteAllowed) {
			msgSender.onItemDeleted(getItem(page, position).getType() + "_" + getItem(page, position).getItemRealID(), this);
		}
		if (isIconDeleteAllowed) {
			// Removal needs only isIconDeleteAllowed, so when instance is not 0 the item is
			// removed without notifying the listener.
			getPage(page).deleteItem(position);
		}
	}

	@Override
	public boolean giveAllowingIconDeleteState() {
		return isIconDeleteAllowed;
	}
}
