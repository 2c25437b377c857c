package com.brimemex.supporting_modules.animations.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.supporting_modules.dataholders.BitmapsHolder;

import java.io.File;

/**
 * Base of the app's screens: each saves itself in the host's history and may have a background
 * image from the content folder.
 */
public abstract class BaseFragment extends Fragment {

    private String backgroundImage;

    /**
     * Stores what is needed to reopen this screen in the host's history.
     */
    public abstract void saveInHistory();

    /**
     * Sets the screen's background image: a path, or the name of an image in the common images
     * folder. A missing file leaves the background as it is.
     */
    public void setBackgroundImage(String image) {
        backgroundImage = image;
        // Before the view exists the image is only stored; onViewCreated applies it once the view
        // is made.
        if (getView() != null) {
            applyBackgroundImage(getView());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyBackgroundImage(view);
    }

    private void applyBackgroundImage(View view) {
        // A null or empty name leaves the background as it is.
        if (backgroundImage == null || backgroundImage.isEmpty()) {
            return;
        }
        // A leading separator marks a full path; any other value is a name in the common images
        // folder, so "bg.png" becomes <common images path>/bg.png.
        String path = backgroundImage.startsWith(File.separator) ? backgroundImage
                : Constants.getCommonImagesPath(getActivity()) + File.separator + backgroundImage;
        BitmapsHolder.findOrCreateBitmapHolder(getActivity()).setBitmapWithoutBound(view, path);
    }
}
