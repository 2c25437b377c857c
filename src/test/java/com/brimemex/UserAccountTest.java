/*
 * Robolectric tests of the user account screens against a local StubServer that serves files from
 * stubs/server/data. Before each test the server starts on a free port, the activity is built, and
 * the UserAccount url in the shared settings object is pointed at that server. Profile tests seed
 * the "UserAccount" preferences to pick the user and login flags, open the profile screen, wait
 * for its dialog to close, then check the shown texts and what the logout and next buttons do. The
 * registration test rewrites userAccountBehaviour.json and resets the cached readers. Afterwards
 * the server stops and five cached singletons are reset.
 */
package com.brimemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.MainActivity;
import com.brimemex.accorg.cardiosource.american_college_of_cardiology.R;
import com.brimemex.behavior.appbehavior.CommonStringBehavior;
import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.supporting_modules.user_account.RegistrationBehavior;
import com.brimemex.supporting_modules.user_account.UserAccountBehavioralFile;
import com.brimemex.supporting_modules.user_account.UserAccountCommonUI;
import com.brimemex.supporting_modules.user_account.UserProfileViewerBehavior;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    private MainActivity activity;
    private StubServer server;
    private SharedPreferences preferences;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; getPort() reports which one.
        server = new StubServer(0, new File("stubs/server/data")).start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Done after setup, since the url is changed inside the settings object that startup
        // leaves in place; it throws JSONException if that object has no UserAccount entry.
        Constants.BehaviouralAppModuleObject.getJSONObject("UserAccount")
                .put("url", "http://localhost:" + server.getPort() + "/UserAccountService");
        // The tests seed login state and check stored results in this preferences file.
        preferences = activity.getSharedPreferences("UserAccount", Context.MODE_PRIVATE);
    }

    @After
    public void stop() {
        server.stop();
        // The resets drop singletons built from this test's activity and settings, so the next
        // test reads fresh ones.
        UserProfileViewerBehavior.reset();
        RegistrationBehavior.reset();
        UserAccountBehavioralFile.reset();
        UserAccountCommonUI.reset();
        CommonStringBehavior.reset();
    }

    private void openProfile() throws InterruptedException {
        // Opens view 4004, the profile screen; idling runs the posted work so the dialog is up
        // before the wait.
        activity.onLoadFragment(4004);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits up to 200 × 25 ms = 5 s: sleeping lets work on other threads proceed, and idling
        // runs what it posts back to the main thread.
        for (int i = 0; i < 200 && dialog.isShowing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(dialog.isShowing());
    }

    private String text(int id) {
        // Throws if the id is not a TextView in the current layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheFetchedUserAndLogoutReturnsToTheStart() throws Exception {
        // The email address chooses which user the profile request asks for; the flags make the
        // user count as logged in.
        preferences.edit().putString("emailAddress", "anna.meyer@example.org").putBoolean("loggedIn", true)
                .putBoolean("rememberMe", true).putBoolean("sponsorContent", true).commit();
        openProfile();
        // The expected texts include labels and joins added by the screen, such as "Phone 2: " and
        // " - " between postal code and place.
        assertEquals("Dr Anna Meyer", text(R.id.textFulltName));
        assertEquals("anna.meyer@example.org", text(R.id.textUsername));
        assertEquals("City Hospital", text(R.id.textHospital));
        assertEquals("12345 - Berlin", text(R.id.textPostalCodePlace));
        assertEquals("Garden Road 7", text(R.id.textHomeHouseNo));
        assertEquals("Phone 2: 0170 7654321", text(R.id.textTelephone2));
        assertEquals("Sponsor content: active", text(R.id.textSponsor));
        assertEquals("DocCheck login: not active", text(R.id.textDocCheckStatus));
        // The fetched profile is kept in preferences as JSON, checked here by one raw field of the
        // answer.
        assertTrue(preferences.getString("profile", "").contains("\"ZuhauseOrt\":\"Berlin\""));

        View logout = activity.findViewById(R.id.btnProfileLogout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        ShadowLooper.idleMainLooper();
        // getBoolean defaults to true here, so these asserts pass only if logout wrote false.
        assertFalse(preferences.getBoolean("loggedIn", true));
        assertFalse(preferences.getBoolean("rememberMe", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_screen).getVisibility());
        // After logout the profile layout is gone, so its button is no longer found.
        assertEquals(null, activity.findViewById(R.id.btnProfileLogout));
    }

    @Test
    public void unknownUserLeavesTheProfileEmptyAndHidesLogoutWhenLoggedOut() throws Exception {
        // Without loggedIn the user counts as logged out, and this address matches no stub user.
        preferences.edit().putString("emailAddress", "nobody@example.org").commit();
        openProfile();
        assertEquals("", text(R.id.textFulltName));
        assertEquals(View.GONE, activity.findViewById(R.id.btnProfileLogout).getVisibility());
        // A failed lookup leaves no cached profile.
        assertFalse(preferences.contains("profile"));
        activity.findViewById(R.id.btnProfileViewerNext).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_screen).getVisibility());
    }

    /**
     * The three readers are reset so the next getInstance parses the new file.
     */
    private void writeUserAccountFile(String json) throws Exception {
        Files.write(new File(Constants.getJsonFilesPath(activity), "userAccountBehaviour.json").toPath(), json.getBytes("UTF-8"));
        RegistrationBehavior.reset();
        UserAccountBehavioralFile.reset();
        UserAccountCommonUI.reset();
    }

    @Test
    public void registrationStylesComeFromTheViewOrTheCommonStyle() throws Exception {
        assertEquals("Register", RegistrationBehavior.getInstance(activity).getRegisterButton().getText());

        // The JSON uses single quotes, which the org.json parser accepts.
        String file = "{'CommonUI':{'backgroundColor':['#222222'],'editText':{'backgroundColor':'#333333'}},"
                + "'RegistrationView':{'secondryView':{'isEnable':true,'viewSecondryColor':['#111111'],"
                + "'emailAddressTextBox':{'backgroundColor':'#444444'},'passwordTextBox':{},'RePasswordTextBox':{},"
                + "'licenseAgreementCheckBox':{},'registrationButton':{},'errorMessageLabel':{}},"
                + "'usernameAlreadyExistDialog':{'message':'exists'},'inactiveAccountDialog':{'message':'inactive'}}}";
        writeUserAccountFile(file);
        RegistrationBehavior own = RegistrationBehavior.getInstance(activity);
        // With secondryView.isEnable true the view's own colours apply; "#111111" is read as
        // opaque 0xFF111111.
        assertEquals(0xFF111111, own.getBackgroundColor()[0]);
        assertEquals(0xFF444444, (int) own.getEmailAddressEditText().getStyle().getBackgroundColor());
        assertEquals("exists", own.getEmailAlreadyExistDialog().getMessage());

        // With isEnable false the CommonUI colours and editText style apply instead, while the
        // dialog texts still come from the file.
        writeUserAccountFile(file.replace("'isEnable':true", "'isEnable':false"));
        RegistrationBehavior common = RegistrationBehavior.getInstance(activity);
        assertEquals(0xFF222222, common.getBackgroundColor()[0]);
        // The (int) cast makes assertEquals compare two numbers rather than an int against an
        // object.
        assertEquals(0xFF333333, (int) common.getRePasswordEditText().getStyle().getBackgroundColor());
        assertEquals("inactive", common.getInactiveAccountDialog().getMessage());

        // Dropping errorMessageLabel must make building the reader fail.
        writeUserAccountFile(file.replace(",'errorMessageLabel':{}", ""));
        try {
            RegistrationBehavior.getInstance(activity);
            // fail() throws AssertionError, which the catch below does not take, so a missing
            // exception fails the test.
            fail();
        } catch (RuntimeException expected) {
            // The exception must be exactly RuntimeException, not a subclass.
            assertEquals(RuntimeException.class, expected.getClass());
        }
    }
}
