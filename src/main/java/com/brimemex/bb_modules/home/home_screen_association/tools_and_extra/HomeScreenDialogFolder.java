package com.brimemex.bb_modules.home.home_screen_association.tools_and_extra;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.R;
import com.brimemex.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.brimemex.supporting_modules.drag_drop_pager_home_screen.PagedDragDropGrid;

/**
 * The folder of a guideline (arguments "ID" and "NAME") as a dialog: its items on pages, which
 * can be rearranged by dragging; a deleted item is removed from the database.
 */
public class HomeScreenDialogFolder extends DialogFragment implements HomeFolderGridAdapter.MsgSender {

    /** Whether the folder's grid is in edit mode. */
    public static boolean isGLEDit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads "NAME" for the title and "ID" as the folder to show; showView sets the arguments
        // before the dialog is shown.
        View view = inflater.inflate(R.layout.home_folder_dialog, container, false);
        ((TextView) view.findViewById(R.id.folderTitle)).setText(getArguments().getString("NAME"));
        // Pages hold Constants.itemsinSGLPage items, the same count the landing page uses to
        // derive its columns; the delete option follows iconDeleteAllowed.
        HomeFolderGridAdapter adapter = new HomeFolderGridAdapter(getActivity(),
                (LinearLayout) view.findViewById(R.id.folderPageIndicator), Constants.itemsinSGLPage,
                getArguments().getString("ID"), 0, Constants.getDensityFolderName(getActivity()), this,
                GuidelineHomeViewBehaviour.getInstance(getActivity()).isIconDeleteAllowed());
        ((PagedDragDropGrid) view.findViewById(R.id.folderGrid)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemDeleted(String id, HomeFolderGridAdapter folderGridAdapter) {
        // Removes the item from this dialog's folder in the database, with the folder named again
        // by the "ID" argument.
        HomeScreenDatabaseHandler.getInstance(getActivity()).deleteGuidelineFolderItem(getArguments().getString("ID"), id);
    }
}
