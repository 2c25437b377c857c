/*
 * Builds one landing page as a grid of tiles from its parcelled "arrayList" argument. Each tile
 * shows an icon loaded by path and its name. A tap looks the tile's folder item up in the
 * home-screen database and asks the host MainActivity to show that item's view. The fragment
 * therefore relies on the arguments "arrayList" and "guidelineID" and on a MainActivity host.
 */
package com.brimemex.bb_modules.home.home_screen_association.tools_and_extra;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.MainActivity;
import com.brimemex.accorg.cardiosource.american_college_of_cardiology.R;
import com.brimemex.bb_modules.home.home_screen_association.common.GridItem;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.brimemex.supporting_modules.dataholders.BitmapsHolder;

import java.util.ArrayList;

/**
 * One page of a guideline's landing page: the tiles (icon and name) of its "arrayList" argument. A tap
 * opens the view of the tile's folder item (of guideline "guidelineID") with its extra parameter as ID.
 */
public class LandingPageGridFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<GridItem> items = getArguments().getParcelableArrayList("arrayList");
        GridView grid = new GridView(getActivity());
        // The column count is the rounded-up square root of the page size, making the grid close
        // to square. For example, 9 items give 3 columns and 10 give 4.
        grid.setNumColumns((int) Math.ceil(Math.sqrt(Constants.itemsinSGLPage)));
        // Resource 0 is never inflated by ArrayAdapter, because getView is overridden and inflates
        // the tile layout itself.
        grid.setAdapter(new ArrayAdapter<GridItem>(getActivity(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled tile is reused, so both the icon and the name are set again for each
                // position.
                View tile = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.landing_page_grid_item, parent, false);
                BitmapsHolder.findOrCreateBitmapHolder(getActivity())
                        .setBitmapWithoutBound(tile.findViewById(R.id.gridItemIcon), getItem(position).getBitmap());
                ((TextView) tile.findViewById(R.id.gridItemName)).setText(getItem(position).getName());
                return tile;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is found by guideline id and the tile's stored id. If there is no
                // match, the tap does nothing.
                GuidelineFolderItem item = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineFolderItem(
                        getArguments().getString("guidelineID"), ((GridItem) parent.getItemAtPosition(position)).getItemRealID());
                if (item != null) {
                    Bundle arguments = new Bundle();
                    // HomeScreenDialogFolder reads these same "ID" and "NAME" arguments. The view
                    // is shown without a back-stack entry.
                    arguments.putString("ID", item.getExtraParameter());
                    arguments.putString("NAME", item.getItemName());
                    ((MainActivity) getActivity()).showView(item.getViewID(), arguments, false);
                }
            }
        });
        return grid;
    }
}
