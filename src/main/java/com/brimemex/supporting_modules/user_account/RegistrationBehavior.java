/*
 * Loads the registration screen's styles and texts from the "RegistrationView" section of the
 * user-account behaviour file and keeps them in one shared instance. The constructor builds
 * behaviours for three text boxes, the licence checkbox, the register button and the error label
 * from the inherited secondryView object, and two message dialogs from the registration section
 * itself. When the secondary view style is disabled, it overwrites those view styles and the
 * background color with the common user-account UI. getInstance builds the instance lazily, and
 * reset drops it so the next call rebuilds it from the file.
 */
package com.brimemex.supporting_modules.user_account;

import android.content.Context;

import com.brimemex.behavior.appbehavior.MessageDialog;
import com.brimemex.behavior.appbehavior.MessageDialogBehavior;
import com.brimemex.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.behavior.viewBehavior.ButtonBehavior;
import com.brimemex.behavior.viewBehavior.CheckBoxBehavior;
import com.brimemex.behavior.viewBehavior.EditTextBehavior;
import com.brimemex.behavior.viewBehavior.TextViewBehavior;
import com.brimemex.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationBehavior extends UserAccountBaseBehavior
{
    // private fragment Name to load configuration
    private static final String REGISTRATION = "RegistrationView";
    // key name of view secondary color
    public static final String VIEW_SECONDRY_COLOR = "viewSecondryColor";

    /**
     * key name of registration view contents
     */
    private static final String EMAIL_ADDRESS_TEXT_BOX = "emailAddressTextBox";
    private static final String PASSWORD_TEXT_BOX = "passwordTextBox";
    private static final String RE_PASSWORD_TEXT_BOX = "RePasswordTextBox";
    private static final String LICENSE_AGREEMENT_CHECK_BOX = "licenseAgreementCheckBox";
    private static final String REGISTRATION_BUTTON = "registrationButton";
    private static final String ERROR_MESSAGE_LABEL = "errorMessageLabel";
    /**
     * These two dialog keys are looked up in the registration section itself, not in secondryView
     * like the keys above.
     */
    private static final String USER_NAME_ALREADY_EXISTS_DIALOG = "usernameAlreadyExistDialog";
    private static final String INACTIVE_ACCOUNT_DIALOG = "inactiveAccountDialog";

    // context behavior of views
    private EditTextBehavior emailAddressEditText;
    private EditTextBehavior passwordEditText;
    private EditTextBehavior rePasswordEditText;

    private CheckBoxBehavior agreementCheckbox;

    private ButtonBehavior registerButton;

    private TextViewBehavior errorMessageTextView;
    private MessageDialog emailAlreadyExistDialog;
    private MessageDialog inactiveAccountDialog;

    // singleton instance
    private static RegistrationBehavior instance;

    /**
     * Any key missing from the behaviour file surfaces as JSONException and is turned into
     * ResourceNotFoundOrCorruptException, so no half-built object is returned.
     */
    private RegistrationBehavior(Context context) throws ResourceNotFoundOrCorruptException
    {
        super(context, UserAccountBehavioralFile.getInstance(context), REGISTRATION);

        try
        {
            // The section is fetched again here because the dialog entries live directly under it.
            JSONObject registrationView = UserAccountBehavioralFile.getInstance(context).getJSONObject(REGISTRATION);

            emailAddressEditText = new EditTextBehavior(context, secondryView.getJSONObject(EMAIL_ADDRESS_TEXT_BOX));
            passwordEditText = new EditTextBehavior(context, secondryView.getJSONObject(PASSWORD_TEXT_BOX));
            rePasswordEditText = new EditTextBehavior(context, secondryView.getJSONObject(RE_PASSWORD_TEXT_BOX));

            agreementCheckbox = new CheckBoxBehavior(context, secondryView.getJSONObject(LICENSE_AGREEMENT_CHECK_BOX));

            registerButton = new ButtonBehavior(context, secondryView.getJSONObject(REGISTRATION_BUTTON));
            errorMessageTextView = new TextViewBehavior(context, secondryView.getJSONObject(ERROR_MESSAGE_LABEL));

            emailAlreadyExistDialog = MessageDialogBehavior.init(context, registrationView.getJSONObject(USER_NAME_ALREADY_EXISTS_DIALOG));
            inactiveAccountDialog = MessageDialogBehavior.init(context, registrationView.getJSONObject(INACTIVE_ACCOUNT_DIALOG));

            // if secondary view style is disabled then apply common style
            if (!isSecondryViewEnable())
            {
                UserAccountCommonUI commonUI = UserAccountCommonUI.getInstance(context);
                backgroundColor = commonUI.getBackgroundColor();

                emailAddressEditText.copyStyle(commonUI.getEditText());
                passwordEditText.copyStyle(commonUI.getEditText());
                rePasswordEditText.copyStyle(commonUI.getEditText());

                agreementCheckbox.copyStyle(commonUI.getCheckBox());

                registerButton.copyStyle(commonUI.getButton());

                errorMessageTextView.copyStyle(commonUI.getTextView());
            }
        }
        catch (JSONException e)
        {
            // The error is logged before being rethrown as the checked resource exception declared
            // by the constructor.
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    public static RegistrationBehavior getInstance(Context context)
    {
        // Lazy and unsynchronized: the context passed on the first call builds the instance, and
        // later calls ignore their argument until reset.
        if (instance == null)
        {
            try
            {
                instance = new RegistrationBehavior(context);
            }
            catch (ResourceNotFoundOrCorruptException e)
            {
                // A load failure becomes an unchecked RuntimeException; instance stays null, so
                // the next call tries to build it again.
                throw new RuntimeException();
            }
        }

        return instance;
    }

    public static void reset()
    {
        // The next getInstance call builds a fresh instance from the behaviour file.
        instance = null;
    }

    public EditTextBehavior getEmailAddressEditText() {
        return emailAddressEditText;
    }

    /**
     * Setters replace parts of the shared instance, so the change is seen by every caller of
     * getInstance until reset.
     */
    public void setEmailAddressEditText(EditTextBehavior emailAddressEditText) {
        this.emailAddressEditText = emailAddressEditText;
    }

    public EditTextBehavior getPasswordEditText() {
        return passwordEditText;
    }

    public void setPasswordEditText(EditTextBehavior passwordEditText) {
        this.passwordEditText = passwordEditText;
    }

    public EditTextBehavior getRePasswordEditText() {
        return rePasswordEditText;
    }

    public void setRePasswordEditText(EditTextBehavior rePasswordEditText) {
        this.rePasswordEditText = rePasswordEditText;
    }

    public CheckBoxBehavior getAgreementCheckbox() {
        return agreementCheckbox;
    }

    public void setAgreementCheckbox(CheckBoxBehavior agreementCheckbox) {
        this.agreementCheckbox = agreementCheckbox;
    }

    public ButtonBehavior getRegisterButton() {
        return registerButton;
    }

    public void setRegisterButton(ButtonBehavior registerButton) {
        this.registerButton = registerButton;
    }

    public TextViewBehavior getErrorMessageTextView() {
        return errorMessageTextView;
    }

    public void setErrorMessageTextView(TextViewBehavior errorMessageTextView) {
        this.errorMessageTextView = errorMessageTextView;
    }

    public MessageDialog getEmailAlreadyExistDialog() {
        return emailAlreadyExistDialog;
    }

    public void setEmailAlreadyExistDialog(MessageDialog emailAlreadyExistDialog) {
        this.emailAlreadyExistDialog = emailAlreadyExistDialog;
    }

    public MessageDialog getInactiveAccountDialog() {
        return inactiveAccountDialog;
    }

    public void setInactiveAccountDialog(MessageDialog inactiveAccountDialog) {
        this.inactiveAccountDialog = inactiveAccountDialog;
    }
}
