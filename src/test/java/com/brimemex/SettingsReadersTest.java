/*
 * Robolectric tests for three settings readers that cache their result per instance: extra
 * home-screen icons read from a JSON file in the content folder, and the cross-app package list
 * and email entries read from the static Constants.BehaviouralAppModuleObject. Each test changes
 * the source (a file or the static object), then calls reset() so the next getInstance() reads it
 * again. The first counts asserted (five icons, two apps, two mails) come from what MainActivity's
 * startup leaves in place. The @After resets keep a list cached in one test from reaching the
 * next.
 */
package com.brimemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.MainActivity;
import com.brimemex.bb_modules.home.home_screen_association.tools_and_extra.ExtraIconItem;
import com.brimemex.bb_modules.home.home_screen_association.tools_and_extra.GuidelinesExtraIconsBehaviour;
import com.brimemex.bb_modules.infoview.jumping.CrossAppBehaviour;
import com.brimemex.bb_modules.infoview.jumping.EmailConfigurationBehaviour;
import com.brimemex.bb_modules.toc.main_toc.EmailContentDataNode;
import com.brimemex.behavior.appbehavior.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsReadersTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the content folder and the settings object are
        // in place before any reader is asked.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void resetReaders() {
        // Each reset drops the cached instance; without these, a later test's getInstance would
        // return data read under this test's changes.
        GuidelinesExtraIconsBehaviour.reset();
        CrossAppBehaviour.reset();
        EmailConfigurationBehaviour.reset();
    }

    /**
     * The file goes into the same folder the icon reader reads from, replacing any file of that
     * name.
     */
    private void writeJson(String name, String json) throws Exception {
        Files.write(new File(Constants.getJsonFilesPath(activity), name).toPath(), json.getBytes("UTF-8"));
    }

    @Test
    public void extraIconsAreReadFromTheContentFolder() throws Exception {
        List<ExtraIconItem> shipped = GuidelinesExtraIconsBehaviour.getInstance(activity).getExtraItemList();
        assertEquals(5, shipped.size());

        writeJson("extraLinksTOC.json", "[{\"guidelineID\":\"7\",\"itemID\":\"70\",\"itemName\":\"Score\","
                + "\"positionOnHomeScreen\":4,\"isDownloaded\":true,\"onClick\":{\"viewID\":3004,\"extraParameter\":\"x\"},"
                + "\"iconName\":\"score\",\"googleAnalyticsName\":\"ScoreLog\"}]");
        // Still 5 after the file now holds one entry, which shows the list is kept from the first
        // read and the file is not read again.
        assertEquals(5, GuidelinesExtraIconsBehaviour.getInstance(activity).getExtraItemList().size());
        GuidelinesExtraIconsBehaviour.reset();
        // After reset the file is read anew, so its single entry is at index 0.
        ExtraIconItem item = GuidelinesExtraIconsBehaviour.getInstance(activity).getExtraItemList().get(0);
        // The nine fields are checked in one joined string; onClick's viewID 3004 and
        // extraParameter "x" end up as fields of the item itself.
        assertEquals("7 70 Score 4 true 3004 x score ScoreLog", item.getGuidelineID() + " " + item.getId() + " "
                + item.getName() + " " + item.getPositionOnHome() + " " + item.isDownloaded() + " " + item.getViewID()
                + " " + item.getExtraParameter() + " " + item.getIcon() + " " + item.getGoogleAnalyticsLogName());
    }

    @Test
    public void extraIconsStayNullWithoutTheFile() {
        new File(Constants.getJsonFilesPath(activity), "extraLinksTOC.json").delete();
        // A missing file gives a null list, not an empty one.
        assertNull(GuidelinesExtraIconsBehaviour.getInstance(activity).getExtraItemList());
    }

    @Test
    public void crossAppPackagesComeFromTheLoadedSettings() throws Exception {
        assertEquals(2, CrossAppBehaviour.getInstance().getCrossAppItemlist().size());

        // Replaces the shared static settings object; the reader only looks at
        // InfoView.jumpingAppDetails when a new instance is built, hence the reset below.
        Constants.BehaviouralAppModuleObject = new JSONObject("{\"InfoView\":{\"jumpingAppDetails\":[{\"packageName\":\"a.b\"}]}}");
        CrossAppBehaviour.reset();
        assertEquals(1, CrossAppBehaviour.getInstance().getCrossAppItemlist().size());

        Constants.BehaviouralAppModuleObject = new JSONObject("{\"InfoView\":{}}");
        CrossAppBehaviour.reset();
        // InfoView without jumpingAppDetails gives null, unlike the email reader, which gives an
        // empty list.
        assertNull(CrossAppBehaviour.getInstance().getCrossAppItemlist());
    }

    @Test
    public void emailEntriesWithAndWithoutAttachment() {
        ArrayList<EmailContentDataNode> mails = EmailConfigurationBehaviour.getInstance(activity).getEmailConfigurationList();
        assertEquals(2, mails.size());
        EmailContentDataNode plain = mails.get(0), attached = mails.get(1);
        assertNull(plain.getAttachmentPath());
        assertEquals("Feedback", plain.getSubject());
        assertEquals("office@example.org", plain.getCc()[0]);
        // An attachment is stored relative to the resource folder, so its path is that folder plus
        // "/docs/guide.pdf".
        assertEquals(Constants.getResoursePath(activity) + "/docs/guide.pdf", attached.getAttachmentPath());
        assertEquals("colleague@example.org", attached.getTo()[0]);
        // Address fields are arrays, and an absent one is null rather than empty.
        assertNull(attached.getCc());
    }

    @Test
    public void emailListIsEmptyWithoutInfoViewAndRereadAfterReset() throws Exception {
        Constants.BehaviouralAppModuleObject = new JSONObject("{\"InfoView\":{\"emailConfiguration\":[{\"subject\":\"S\"}]}}");
        EmailConfigurationBehaviour.reset();
        EmailContentDataNode mail = EmailConfigurationBehaviour.getInstance(activity).getEmailConfigurationList().get(0);
        // An entry with only a subject still loads; its missing "to" is null.
        assertNull(mail.getTo());

        Constants.BehaviouralAppModuleObject = new JSONObject("{}");
        // Without reset the cached list of one entry survives the settings change.
        assertEquals(1, EmailConfigurationBehaviour.getInstance(activity).getEmailConfigurationList().size());
        EmailConfigurationBehaviour.reset();
        // After reset, settings with no InfoView at all give an empty list rather than null or an
        // exception.
        assertTrue(EmailConfigurationBehaviour.getInstance(activity).getEmailConfigurationList().isEmpty());
    }
}
