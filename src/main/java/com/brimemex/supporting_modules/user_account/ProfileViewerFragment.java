/*
 * Shows the logged-in user's profile on a styled screen and offers Done and Log out actions.
 * onCreateView inflates the layout, binds the views in init, styles them from the
 * UserProfileViewerBehavior singleton in setDrawConfig, then starts the profile fetch and sets the
 * logout button's visibility in setInitConfig before wiring clicks. fetchUserData runs a
 * three-step BackgroundTaskRunner whose middle step asks UserAccountManager for the profile over
 * SOAP and stores the decoded result in userData. The last step fills the views from userData and
 * saves it on the device. The host activity must implement OnLoadFragment, because onAttach casts
 * it and logout reports through it.
 */
package com.brimemex.supporting_modules.user_account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.R;
import com.brimemex.behavior.appbehavior.CommonStringBehavior;
import com.brimemex.supporting_modules.dialog.Callback;
import com.brimemex.supporting_modules.dialog.ProgressDialog;
import com.brimemex.supporting_modules.graphics.ResourceManager;
import com.brimemex.supporting_modules.modules.OnLoadFragment;
import com.brimemex.supporting_modules.user_account.util.UserAccountInfoManager;
import com.brimemex.supporting_modules.user_account.view.HeaderBarHandler;
import com.brimemex.supporting_modules.utils.io.BackgroundTaskRunner;
import com.brimemex.supporting_modules.utils.network.OnSoapResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Show user details
 */
public class ProfileViewerFragment extends Fragment  implements View.OnClickListener
{
    private View backgroundView;
    private ViewGroup navigationContainer;
    private TextView textUsernameLabel;
    private TextView textFullName;
    private TextView textUsername;
    private TextView textSubjectArea;

    private TextView textSubGroupSponsor;
    private TextView textSponsor;

    private TextView textDocCheckStatus;

    private TextView textSubGroupWorkPlace;
    private TextView textWorkPlaceHospital;
    private TextView textWorkPlaceDepartment;
    private TextView textWorkPlaceHouseNo;
    private TextView textWorkPlacePostalCodePlace;

    private TextView textSubGroupHomePlace;
    private TextView textHomePlaceHouseNo;
    private TextView textHomePlacePostalCodePlace;

    private TextView textSubGroupTelephone;
    private TextView textTelephone1;
    private TextView textTelephone2;

    private Button btnDone;
    private Button btnLogOut;
    /**
     * Styling and label texts for this screen; assigned in setDrawConfig and read again by
     * setUserData to prefix status and telephone texts.
     */
    private UserProfileViewerBehavior behavior;
    private OnLoadFragment loadFragment;
    private UserAccountInfoManager uaInfo;
    /**
     * Email address taken from the stored account info; it is the key sent to fetchProfileInfo.
     */
    private String username;
    private UserAccountManager manager;
    /**
     * Written by the SOAP response listener inside fetchUserData and read by the last callback;
     * stays null when no profile has been decoded.
     */
    private UserDetails userData;
    /**
     * Set by the response listener to "Done" on status 200 or to an error text otherwise.
     */
    private String fetchStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_profile_viewer, container, false);
        init(view);
        // Must be assigned before setDrawConfig, which passes it to ResourceManager.setDrawable to
        // paint the screen background.
        backgroundView = view;
        // Must run after init, since it styles the fields init bound. It also assigns behavior,
        // which setUserData reads once the fetch finishes, so it comes before setInitConfig starts
        // that fetch.
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }
    private void init(View view)
    {
        navigationContainer = view.findViewById(R.id.layoutNavigationBar);
        textUsernameLabel = view.findViewById(R.id.textUsernameLabel);
        textFullName = view.findViewById(R.id.textFulltName);
        textUsername = view.findViewById(R.id.textUsername);

        textSubjectArea = view.findViewById(R.id.textSubjectArea);

        textSubGroupSponsor = view.findViewById(R.id.textSubGroupSponsor);
        textSponsor = view.findViewById(R.id.textSponsor);

        textDocCheckStatus = view.findViewById(R.id.textDocCheckStatus);

        textSubGroupWorkPlace = view.findViewById(R.id.textSubGroupWorkPlace);
        textWorkPlaceHospital = view.findViewById(R.id.textHospital);
        textWorkPlaceDepartment = view.findViewById(R.id.textDepartment);
        textWorkPlaceHouseNo = view.findViewById(R.id.textHouseNo);
        textWorkPlacePostalCodePlace = view.findViewById(R.id.textPostalCodePlace);

        textSubGroupHomePlace = view.findViewById(R.id.textSubGroupHomePlace);
        textHomePlaceHouseNo = view.findViewById(R.id.textHomeHouseNo);
        textHomePlacePostalCodePlace = view.findViewById(R.id.textHomePostalCodePlace);

        textSubGroupTelephone = view.findViewById(R.id.textSubGroupTelephone);
        textTelephone1 = view.findViewById(R.id.textTelephone1);
        textTelephone2 = view.findViewById(R.id.textTelephone2);

        btnDone = view.findViewById(R.id.btnProfileViewerNext);
        btnLogOut = view.findViewById(R.id.btnProfileLogout);

        // uaInfo must exist before setInitConfig, which reads the stored email address from it.
        uaInfo = new UserAccountInfoManager(getActivity());
        manager = new UserAccountManager();
    }
    private void setInitConfig()
    {
        // The username is set before fetchUserData because the background step reads this field,
        // not a parameter.
        username = uaInfo.getEmailAddress();
        fetchUserData();

        // The stored login flag decides whether Log out appears; GONE also removes the space the
        // button would take.
        if (new UserAccountInfoManager(getActivity()).isLoggedIn())
            btnLogOut.setVisibility(View.VISIBLE);
        else
            btnLogOut.setVisibility(View.GONE);
    }
    private void setEvents()
    {
        btnDone.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);
    }
    private void setDrawConfig()
    {
        behavior = UserProfileViewerBehavior.getInstance(getActivity());

        // One LayerDrawable is loaded here and handed to all four subgroup headers: sponsor, work
        // place, home place and telephone.
        LayerDrawable currentItemBackgroundDrawable = (LayerDrawable)ContextCompat.getDrawable(getActivity(), R.drawable.layer_subgroup_head);
        GradientDrawable gradientDrawable = (GradientDrawable)currentItemBackgroundDrawable.findDrawableByLayerId(R.id.itemBackground);
        // Only the first entry of the background color array tints the header layer, while the
        // whole array goes to ResourceManager.setDrawable below.
        gradientDrawable.setColor(behavior.getBackgroundColor()[0]);

        ResourceManager.setDrawable(backgroundView, behavior.getBackgroundColor());

        // The username label style is applied to both the caption view and the value view in one
        // call.
        behavior.getUsernameLabel().apply(getActivity(), textUsernameLabel, textUsername);
        behavior.getNameLabel().apply(getActivity(), textFullName);
        behavior.getSubjectAreaLabel().apply(getActivity(), textSubjectArea);

        behavior.getSponsorContentLabel().setBackgroundDrawable(currentItemBackgroundDrawable).apply(getActivity(), textSubGroupSponsor);
        behavior.getSponsorContentStatusLabel().apply(getActivity(), textSponsor);

        behavior.getDocCheckLoginStatusLabel().apply(getActivity(), textDocCheckStatus);

        behavior.getWorkPlaceLabel().setBackgroundDrawable(currentItemBackgroundDrawable).apply(getActivity(), textSubGroupWorkPlace);
        behavior.getWorkPlaceClinicLabel().apply(getActivity(), textWorkPlaceHospital);
        behavior.getWorkPlaceDepartmentLabel().apply(getActivity(), textWorkPlaceDepartment);
        behavior.getWorkPlaceStreetLabel().apply(getActivity(), textWorkPlaceHouseNo);
        behavior.getWorkPlaceCityPostalCodeLabel().apply(getActivity(), textWorkPlacePostalCodePlace);

        behavior.getHomePlaceLabel().setBackgroundDrawable(currentItemBackgroundDrawable).apply(getActivity(), textSubGroupHomePlace);
        behavior.getHomePlaceStreetLabel().apply(getActivity(), textHomePlaceHouseNo);
        behavior.getHomePlaceCityPostalCodeLabel().apply(getActivity(), textHomePlacePostalCodePlace);

        behavior.getTelephoneLabel().setBackgroundDrawable(currentItemBackgroundDrawable).apply(getActivity(), textSubGroupTelephone);
        behavior.getTelephoneLabel1().apply(getActivity(), textTelephone1);
        behavior.getTelephoneLabel2().apply(getActivity(), textTelephone2);

        behavior.getDoneButton().apply(getActivity(), btnDone);
        behavior.getLogoutButton().apply(getActivity(), btnLogOut);

        // The header bar is generated into the navigation container, with the title taken from the
        // same behavior.
        HeaderBarHandler headerBarHandler = new HeaderBarHandler(getActivity(), behavior);
        headerBarHandler.generateViews(navigationContainer, behavior.getTitle());
    }
    /**
     * Runs the profile request through three callbacks. The first shows the progress dialog, the
     * second calls fetchProfileInfo with username, and the third dismisses the dialog and fills
     * the views from userData, if the fetch gave one.
     */
    private void fetchUserData()
    {
        // The dialog is created on the calling thread and captured by the first and third
        // callbacks, so the same instance is shown and then dismissed.
        final ProgressDialog dialog = new ProgressDialog(getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
        new BackgroundTaskRunner(
                new Callback()
                {
                    @Override
                    public Object callback(Object... params)
                    {
                        if (dialog != null)
                            dialog.show();
                        return null;
                    }
                },
                new Callback()
                {
                    @Override
                    public Object callback(Object... params)
                    {
                        // The listener below does the real work: it parses the envelope and writes
                        // userData and fetchStatus, the fields the third callback relies on.
                        manager.fetchProfileInfo(username, new OnSoapResponse()
                        {
                            @Override
                            public Object OnResponseComplete(SoapSerializationEnvelope envelope)
                            {
                                SoapObject responseBody = (SoapObject) envelope.bodyIn;
                                // The service returns its payload as the first property of the
                                // SOAP body, a JSON string parsed next.
                                String response = responseBody.getPropertyAsString(0);

                                try
                                {
                                    JSONObject jsonObject = new JSONObject(response);

                                    // Only QueryStatus 200 decodes the Details object; any other
                                    // status leaves userData as it was. A missing key or malformed
                                    // JSON throws JSONException, which is printed and likewise
                                    // leaves userData unchanged.
                                    if (jsonObject.getInt("QueryStatus") == 200)
                                    {
                                        JSONObject data = jsonObject.getJSONObject("Details");
                                        userData = manager.decodeProfileInfo(data);
                                        fetchStatus = "Done";
                                    }
                                    else
                                        fetchStatus = "Something went wrong!";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        });
                        return null;
                    }

                },
                new Callback()
                {
                    @Override
                    public Object callback(Object... params)
                    {
                        if (dialog != null)
                            dialog.dismiss();

                        // Without decoded data the views keep their layout defaults and nothing is
                        // saved on the device.
                        if (userData != null)
                            setUserData(userData);

                        return null;
                    }
                }
        ).execute();

    }
    private void setUserData(UserDetails userData)
    {
        // A fresh info manager supplies the device-stored sponsor and DocCheck flags and saves the
        // profile at the end.
        UserAccountInfoManager infoManager = new UserAccountInfoManager(getActivity());

        textUsername.setText(userData.getEmailId());
        // Title, first name and surname are joined with single spaces, so title "Dr", first name
        // "A" and surname "B" show as "Dr A B".
        textFullName.setText(userData.getTitel() + " " + userData.getVorName() + " " + userData.getName());
        textSubjectArea.setText(userData.getArbeitAbteilung());

        // The status text is the label's configured text followed by the active or not-active
        // message. The choice comes from the flag stored on the device, not from the fetched
        // profile.
        String sponsorContentActiveStatusMsg = behavior.getSponsorContentStatusLabel().getText() + ((infoManager.isSponsorContentEnable())
                                                ? behavior.getActiveMsg()
                                                : behavior.getNotActiveMsg());
        textSponsor.setText(sponsorContentActiveStatusMsg);

        String docCheckActiveStatusMsg = behavior.getDocCheckLoginStatusLabel().getText() + ((infoManager.isDocCheckEnable())
                                                ? behavior.getActiveMsg()
                                                : behavior.getNotActiveMsg());
        textDocCheckStatus.setText(docCheckActiveStatusMsg);

        textWorkPlaceHospital.setText(userData.getArbeitKlinik());

        textWorkPlaceHouseNo.setText(userData.getArbeitStrasseHausnummer());
        textWorkPlaceDepartment.setText(userData.getArbeitAbteilung());
        // Postal code and place are joined with " - ", so code "12345" and place "X" show as
        // "12345 - X". The home address is joined the same way.
        textWorkPlacePostalCodePlace.setText(userData.getArbeitPostleitzahl() + " - " + userData.getArbeitOrt());

        textHomePlaceHouseNo.setText(userData.getZuhauseStrasseHausnummer());
        textHomePlacePostalCodePlace.setText(userData.getZuhausePostleitzahl() + " - " + userData.getZuhauseOrt());

        // Each telephone line is the configured label text directly followed by the number, with
        // no separator added here.
        String telephone1 = behavior.getTelephoneLabel1().getText() + userData.getTelefon1();
        textTelephone1.setText(telephone1);

        String telephone2 = behavior.getTelephoneLabel2().getText() + userData.getTelefon2();
        textTelephone2.setText(telephone2);

        // save data on device
        infoManager.saveProfileDataOnDevice(userData);
    }
    /**
     * Done leaves the profile like Back. For logout, both the login flag and the remember-me flag
     * are cleared before the host is asked to load fragment 4003, so the next screen sees a
     * logged-out state.
     */
    @Override
    public void onClick(View view)
    {
        // Clicks from any other view id fall through both branches and do nothing.
        if (view.getId() == R.id.btnProfileLogout)
        {
            UserAccountInfoManager infoManager = new UserAccountInfoManager(getActivity());
            infoManager.setLoggedIn(false);
            infoManager.setRemenberMeStatus(false);
            loadFragment.onLoadFragment(4003);
        }
        else if (view.getId() == R.id.btnProfileViewerNext)
        {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Both onAttach overloads assign the same field, so it is set whichever one the framework
        // calls. A host that does not implement OnLoadFragment fails here with ClassCastException.
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        loadFragment = (OnLoadFragment) context;
    }
}
