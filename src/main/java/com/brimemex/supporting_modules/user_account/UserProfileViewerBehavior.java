/*
 * Keeps one shared instance holding the "ProfileViewer" JSON section and the application context.
 * It stores the raw section and builds a fresh Label or ButtonBehavior on each getter call. So
 * anything a caller sets on a returned object, such as a background drawable, does not carry over
 * to the next call. reset() drops the instance, and the next getInstance takes the section from
 * UserAccountBehavioralFile again; that class keeps its own cache with its own reset().
 */
package com.brimemex.supporting_modules.user_account;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.brimemex.behavior.appbehavior.Behavior;
import com.brimemex.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.behavior.viewBehavior.ButtonBehavior;
import com.brimemex.behavior.viewBehavior.TextViewBehavior;

import org.json.JSONObject;

/**
 * The profile screen's settings, the "ProfileViewer" section of the user-account behaviour file:
 * background colours, title, the labels and buttons (each with its text and style) and the texts
 * of an active and an inactive status.
 */
public class UserProfileViewerBehavior extends Behavior
{
    private static UserProfileViewerBehavior instance;
    private final Context context;
    private final JSONObject settings;

    private UserProfileViewerBehavior(Context context) throws ResourceNotFoundOrCorruptException
    {
        // The application context is kept rather than the activity passed in, so the static
        // instance does not hold on to one screen.
        this.context = context.getApplicationContext();
        settings = optObject(UserAccountBehavioralFile.getInstance(context), "ProfileViewer");
    }

    /**
     * A missing or corrupt behaviour file fails as an unchecked RuntimeException.
     */
    public static UserProfileViewerBehavior getInstance(Activity activity)
    {
        if (instance == null)
        {
            try
            {
                instance = new UserProfileViewerBehavior(activity);
            }
            catch (ResourceNotFoundOrCorruptException e)
            {
                // Wrapped so callers need not handle a checked exception; instance stays null, so
                // a later call tries again.
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public static void reset()
    {
        instance = null;
    }

    /**
     * Each call builds a new Label from the object under key, using the stored application
     * context.
     */
    private Label label(String key)
    {
        return new Label(context, optObject(settings, key));
    }

    public int[] getBackgroundColor() {
        // Read from the section on every call, with white as the fallback.
        return getColors(settings, "backgroundColor", "#FFFFFF");
    }

    public TextViewBehavior getTitle() {
        // Declared as TextViewBehavior although a Label is built, so callers see only the base
        // type.
        return label("title");
    }

    public Label getUsernameLabel() {
        return label("usernameLabel");
    }

    public Label getNameLabel() {
        return label("nameLabel");
    }

    public Label getSubjectAreaLabel() {
        return label("subjectAreaLabel");
    }

    public Label getSponsorContentLabel() {
        return label("sponsorContentLabel");
    }

    public Label getSponsorContentStatusLabel() {
        return label("sponsorContentStatusLabel");
    }

    public Label getDocCheckLoginStatusLabel() {
        return label("docCheckLoginStatusLabel");
    }

    public Label getWorkPlaceLabel() {
        return label("workPlaceLabel");
    }

    public Label getWorkPlaceClinicLabel() {
        return label("workPlaceClinicLabel");
    }

    public Label getWorkPlaceDepartmentLabel() {
        return label("workPlaceDepartmentLabel");
    }

    public Label getWorkPlaceStreetLabel() {
        return label("workPlaceStreetLabel");
    }

    public Label getWorkPlaceCityPostalCodeLabel() {
        return label("workPlaceCityPostalCodeLabel");
    }

    public Label getHomePlaceLabel() {
        return label("homePlaceLabel");
    }

    public Label getHomePlaceStreetLabel() {
        return label("homePlaceStreetLabel");
    }

    public Label getHomePlaceCityPostalCodeLabel() {
        return label("homePlaceCityPostalCodeLabel");
    }

    public Label getTelephoneLabel() {
        return label("telephoneLabel");
    }

    public Label getTelephoneLabel1() {
        return label("telephoneLabel1");
    }

    public Label getTelephoneLabel2() {
        return label("telephoneLabel2");
    }

    public ButtonBehavior getDoneButton() {
        return new ButtonBehavior(context, optObject(settings, "doneButton"));
    }

    public ButtonBehavior getLogoutButton() {
        return new ButtonBehavior(context, optObject(settings, "logoutButton"));
    }

    /**
     * "active" and "not active" are the fallbacks when the keys are missing.
     */
    public String getActiveMsg() {
        return settings.optString("activeMsg", "active");
    }

    public String getNotActiveMsg() {
        return settings.optString("notActiveMsg", "not active");
    }

    /**
     * A label's settings (its text is empty when none is set), drawn over the background drawable
     * when one is given.
     */
    public static class Label extends TextViewBehavior
    {
        private Drawable background;

        Label(Context context, JSONObject object)
        {
            super(context, object);
            // Runs after super has read the settings, so it only replaces a text that came back
            // null.
            if (getText() == null)
                setText("");
        }

        public Label setBackgroundDrawable(Drawable background)
        {
            this.background = background;
            // Returns this so it can be chained onto a getter, e.g.
            // getNameLabel().setBackgroundDrawable(d).apply(activity, view).
            return this;
        }

        @Override
        public void apply(Activity activity, View view)
        {
            super.apply(activity, view);
            // Set after super.apply so the drawable replaces any background the base settings put
            // on the view.
            if (background != null)
                view.setBackground(background);
        }

        /**
         * Applies the label to label, and its style and visibility to value, the text beside it.
         */
        public void apply(Activity activity, TextView label, TextView value)
        {
            // Label is a View, so this goes through the override above and includes the background
            // drawable.
            apply(activity, label);
            // The value text takes the label's style only, not its text.
            getStyle().apply(value);
            // Copied after apply, so the value hides together with the label when the settings
            // hide it.
            value.setVisibility(label.getVisibility());
        }
    }
}
