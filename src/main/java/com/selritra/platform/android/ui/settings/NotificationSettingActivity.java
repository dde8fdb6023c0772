/*
 * Builds the notification and preferences settings screen and acts as the passive view for
 * NotificationSettingController. onCreate creates and registers the controller, then initViews
 * inflates the layout, wires listeners on the switches, radio groups and links, and finally calls
 * controller.OnViewLoaded. After that the controller pushes state back through the
 * INotificationSettingView setters and Show/Hide methods. User changes flow the other way: the
 * viewLoaded-guarded listeners log an analytics event through trackSettingChange (the weekly
 * challenge switch excepted) and forward a numeric id or a boolean to the controller. The
 * unit-of-measure radio buttons carry their UomId in the view tag, which passes it from the
 * Set*Uom setters to the change handlers.
 */
package com.selritra.platform.android.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.NotificationSettingController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.dtos.TargetItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.UomDTO;
import com.selritra.mobile.diabetes.views.IBaseView;
import com.selritra.mobile.diabetes.views.INotificationSettingView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.languageselection.LanguageSelectionActivity;

/**
 * Activity class for Notification Setting
 *
 */
public class NotificationSettingActivity extends DsmActivity implements
        INotificationSettingView {

    /**
     * Created in initController and registered with the application under
     * NotificationSettingController.TAG. Most listeners and lifecycle callbacks call into it, so
     * it must exist before initViews wires them.
     */
    private NotificationSettingController controller;
    private ScrollView scrollView;
    private NavigationBar navigationBar;
    private RelativeLayout languageLayout;
    private TextView bpTargetLabel;
    private TextView bpTargetMessage;
    private TextView marketingLabel;
    private SwitchCompat marketingSwitch;
    private TextView marketingBody;
    private RelativeLayout weeklyChallengeLayout;
    private TextView weeklyChallengeLabel;
    private SwitchCompat weeklyChallengeSwitch;
    private TextView weeklyChallengeMessage;
    private RelativeLayout a1cLayout;
    private RadioButton a1cLt7Button;
    private RadioButton a1cLt8Button;
    private TextView a1cMessage;
    private RelativeLayout bpLayout;
    private RadioButton bp130By80Button;
    private RadioButton bp140By90Button;
    /**
     * Hidden during initViews and made visible only inside SetBpTarget.
     */
    private RadioButton bp150By90Button;
    private TextView selectedLanguageText;
    private RelativeLayout heightLayout;
    private RadioButton heightInchButton;
    private RadioButton heightCmButton;
    private TextView heightTargetMessage;
    private RelativeLayout weightLayout;
    private RadioButton weightLbsButton;
    private RadioButton weightKgButton;
    private RelativeLayout bgTargetLayout;
    private RadioButton bgMgPerDlButton;
    private RadioButton bgMmolPerDlButton;
    private TextView languageLabel;
    /**
     * Assigned near the end of initViews, before controller.OnViewLoaded, so it is already set for
     * any ReloadStrings call, which reads GetApplicationType from it.
     */
    private IMobilePlatformFactory platformFactory;
    private RelativeLayout iobCardLayout;
    private TextView iobHeaderLabel;
    private SwitchCompat iobSwitch;
    private TextView iobBodyText;
    private TextView configureIobLink;
    private RelativeLayout productEmailsLayout;
    private TextView productEmailsHeader;
    private SwitchCompat productEmailsSwitch;
    private TextView productEmailsBody;
    /**
     * Stays false while initViews wires listeners and while OnViewLoaded pushes the initial state.
     * During that time, setChecked calls made by setters such as SetBgUom neither echo back to the
     * controller nor log analytics. It becomes true only after OnViewLoaded returns.
     */
    private boolean viewLoaded = false;
    /**
     * Used by ReloadStrings to fetch the marketing label by string key instead of through an
     * Android resource id.
     */
    private IResourceProvider resourceProvider;

    private RelativeLayout communityConsentLayout;
    private TextView communityBodyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited mIsSqlEnvironmentLost flag is set, the activity finishes before any
        // controller or view exists. Finishing inside onCreate makes Android skip onStart and
        // onResume, so onResume never reaches the null controller.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // Order matters: initViews ends by calling controller.OnViewLoaded, and the listeners it
        // installs call the controller.
        initController();
        initViews();
    }

    private void initController() {
        controller = new NotificationSettingController(this);
        // Registering under the TAG lets NavigateToSettingsListView find this controller and
        // remove it when the screen closes.
        mDsmApplication.registerController(NotificationSettingController.TAG,
                controller);
    }

    private void initViews() {
        // Must run before every findViewById below; without the inflated layout each lookup
        // returns null.
        setContentView(R.layout.activity_notification_setting);
        scrollView = (ScrollView) findViewById(R.id.notification_setting_view_for_itself);
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The navigation bar's back button goes through onBackPressed, so both it and the system
        // back key end in controller.OnBackButtonClick.
        navigationBar.mBackButton.setOnClickListener(this::onBackClicked);
        navigationBar.setTitle(getResources().getString(R.string.settings_label_NOTIFICATIONS));

        languageLayout = findViewById(R.id.language_realtive_layout);
        bpTargetLabel = findViewById(R.id.notification_setting_textView_for_bpTargetLabel);

        bpTargetMessage = findViewById(R.id.notification_setting_textView_for_bp_target_Message);
        marketingLabel = findViewById(R.id.notification_setting_textView_for_marketing_emails_label);
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();

        marketingSwitch = (SwitchCompat) findViewById(R.id.notification_setting_switch_for_marketing_emails_status_change);
        marketingSwitch.setOnCheckedChangeListener(this::onMarketingCheckedChanged);

        marketingBody = (TextView) findViewById(R.id.notification_setting_textView_for_marketing_emails);
        // The body text passes through the inherited getStringFromResource before display.
        // ReloadStrings repeats the same lookup, so the text follows a language change.
        String marketingMessage = getStringFromResource(getString(R.string.notification_settings_marketing_emails_body_content));
        marketingBody.setText(marketingMessage);

        weeklyChallengeLayout = (RelativeLayout) findViewById(R.id.notification_setting_layout_for_weeklyChallengeReminder);
        weeklyChallengeLabel = (TextView) findViewById(R.id.notification_setting_textView_for_weeklyChallengeReminderLabel);
        String weeklyLabel = getString(R.string.settings_notifications_Weekly_Challenge_Reminder_LABEL);
        weeklyChallengeLabel.setText(weeklyLabel);

        weeklyChallengeSwitch = (SwitchCompat) findViewById(R.id.notification_setting_switch_for_weeklyChallengeReminderStatusChange);
        weeklyChallengeSwitch.setOnCheckedChangeListener(this::onWeeklyChallengeCheckedChanged);
        weeklyChallengeMessage = (TextView) findViewById(R.id.notification_setting_textView_for_weeklyChallengeReminderMessage);


        String weeklyMessage = getStringFromResource(getString(R.string.settings_notifications_Weekly_Challenge_Reminder_MESSAGE));
        weeklyChallengeMessage.setText(weeklyMessage);

        a1cLayout = (RelativeLayout) findViewById(R.id.notification_setting_layout_for_a1c);
        RadioGroup a1cTargetButtonGroup = (RadioGroup) findViewById(R.id.notification_setting_radio_group_for_a1cChange);
        a1cLt7Button = (RadioButton) findViewById(R.id.notification_setting_radio_button_for_a1c_lt7);
        a1cLt8Button = (RadioButton) findViewById(R.id.notification_setting_radio_button_for_a1c_lt8);
        // The group reports the checked button's layout id; onA1cTargetChanged turns that id into
        // a numeric target.
        a1cTargetButtonGroup.setOnCheckedChangeListener(this::onA1cTargetChanged);
        a1cMessage = (TextView) findViewById(R.id.notification_setting_textView_for_a1cMessage);
        bpLayout = (RelativeLayout) findViewById(R.id.notification_setting_layout_for_bp);
        RadioGroup bpTargetButtonGroup = (RadioGroup) findViewById(R.id.notification_setting_radio_group_for_bpTargets);
        bp130By80Button = (RadioButton) findViewById(R.id.notification_setting_radio_button_for_bp_target130By80);
        bp140By90Button = (RadioButton) findViewById(R.id.notification_setting_radio_button_for_bp_target140By90);
        bp150By90Button = (RadioButton) findViewById(R.id.notification_setting_radio_button_for_bp_target150By90);
        bp150By90Button.setVisibility(View.GONE);
        bpTargetButtonGroup.setOnCheckedChangeListener(this::onBpTargetChanged);

        selectedLanguageText = (TextView) findViewById(R.id.notification_setting_textView_for_selectedlanguage);
        selectedLanguageText.setOnClickListener(this::onLanguageClicked);

        heightLayout = (RelativeLayout) findViewById(R.id.notification_setting_layout_for_height);
        RadioGroup heightUomButtonGroup = (RadioGroup) findViewById(R.id.notification_setting_radio_group_for_heightTargets);
        heightInchButton = (RadioButton) findViewById(R.id.notification_setting_radio_button_for_height_targetInch);
        heightCmButton = (RadioButton) findViewById(R.id.notification_setting_radio_button_for_height_targetCm);
        heightUomButtonGroup.setOnCheckedChangeListener(this::onHeightUomChanged);

        weightLayout = (RelativeLayout) findViewById(R.id.notification_setting_layout_for_weight);
        RadioGroup weightUomButtonGroup = (RadioGroup) findViewById(R.id.notification_setting_radio_group_for_weightTargets);
        weightLbsButton = (RadioButton) findViewById(R.id.notification_setting_radio_button_for_weight_target_lbs);
        weightKgButton = (RadioButton) findViewById(R.id.notification_setting_radio_button_for_weight_target_kg);
        weightUomButtonGroup.setOnCheckedChangeListener(this::onWeightUomChanged);

        bgTargetLayout = (RelativeLayout) findViewById(R.id.notification_setting_layout_for_bg);
        RadioGroup bgUomButtonGroup = (RadioGroup) findViewById(R.id.notification_setting_radio_group_for_bgTargets);
        bgMgPerDlButton = (RadioButton) findViewById(R.id.notification_setting_radio_button_for_bg_target_mgperdl);
        bgMmolPerDlButton = (RadioButton) findViewById(R.id.notification_setting_radio_button_for_bg_target_mmolperdl);
        // onBgUomChanged does not use the layout id it receives to pick a unit. It only finds the
        // button with it and reads the UomId tag that SetBgUom stored.
        bgUomButtonGroup.setOnCheckedChangeListener(this :: onBgUomChanged);

        languageLabel = (TextView) findViewById(R.id.notification_setting_textView_for_language);
        heightTargetMessage =(TextView) findViewById(R.id.notification_setting_textView_for_height_target_Message);

        iobCardLayout = findViewById(R.id.notification_setting_relative_layout_for_iob_card);
        iobHeaderLabel = findViewById(R.id.notification_setting_textView_for_iob_header_label);
        iobHeaderLabel.setText(getString(R.string.notification_setting_view_IOB_CARD_HEADER_LABEL));
        iobSwitch = findViewById(R.id.notification_setting_switch_for_iob);
        iobSwitch.setOnCheckedChangeListener(this::onIobCheckedChanged);
        iobBodyText = findViewById(R.id.notification_setting_textView_for_iob_body_content);
        configureIobLink = findViewById(R.id.notification_setting_textView_to_configure_iob);
        configureIobLink.setText(getString(R.string.notification_setting_view_CONFIGURE_IOB_LABEL));
        configureIobLink.setOnClickListener(this::onConfigureIobClicked);

        productEmailsLayout = findViewById(R.id.notification_setting_relative_layout_for_product_emails);
        productEmailsHeader = findViewById(R.id.notification_setting_textView_for_product_emails_header_label);
        String productEmailsLabel= getResources().getString(R.string.settings_notifications_product_emails_label);
        productEmailsHeader.setText(productEmailsLabel);
        productEmailsSwitch = findViewById(R.id.notification_setting_switch_for_product_emails);
        productEmailsSwitch.setOnCheckedChangeListener(this::onProductEmailsCheckedChanged);
        productEmailsBody = findViewById(R.id.notification_setting_textView_for_product_emails_body_content);

        communityConsentLayout = findViewById(R.id.notification_setting_relative_layout_for_community_consent_card);
        communityBodyText = findViewById(R.id.notification_setting_textView_for_community_body_content);

        final CheckBox checkbox = findViewById(R.id.community_guidelines_checkbox);
        // Bound to a static method because the handler touches no instance state.
        checkbox.setOnCheckedChangeListener(NotificationSettingActivity::onCommunityCheckedChanged);

        platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();

        // The label variant is chosen by the "CA" country code, compared case-insensitively;
        // ReloadStrings makes the same choice again.
        if (AppSupportResource.GetCountryCode().equalsIgnoreCase("CA")) {
            bpTargetLabel.setText(getStringFromResource(getString(R.string.settings_notifications_BP_TARGET_LABEL_CA)));
        } else {
            bpTargetLabel.setText(getStringFromResource(getString(R.string.settings_notifications_BP_TARGET_LABEL)));
        }

        // Hands control to the controller, which fills the widgets through this class's setters.
        // viewLoaded is still false during this call, so those programmatic changes skip the
        // change handlers.
        controller.OnViewLoaded();

        // From here on, checked-state changes are treated as user input.
        viewLoaded = true;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private static void onCommunityCheckedChanged(CompoundButton compoundButton, boolean b) {
        // UI only, no logic
    }

    private void onMarketingCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (viewLoaded) {
            // Setting id 2 maps to Marketing_Emails in getSettingEventName; the switch's new state
            // is then forwarded to the controller.
            final int MARKETING_SETTING_ID = 2;
            trackSettingChange(MARKETING_SETTING_ID);
            controller.OnMarketingCardCheckedChanged(b);
        }
    }

    private void onWeeklyChallengeCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (viewLoaded) {
            // This switch forwards its change without calling trackSettingChange, so it produces
            // no analytics event.
            controller.OnWeeklyChallengeRemainderStatusChanged(b);
        }
    }

    private void onA1cTargetChanged(RadioGroup radioGroup, int checkedId) {
        // Trace: tapping the lt7 button logs A1C_Target (id 3) and sends target 1, and lt8 sends
        // 2. Any other checkedId still logs the event but sends nothing to the controller.
        if (viewLoaded) {
            final int A1C_TARGET_SETTING_ID = 3;
            trackSettingChange(A1C_TARGET_SETTING_ID);
            if (checkedId == R.id.notification_setting_radio_button_for_a1c_lt7) {
                controller.OnA1CTargetChanged(1);
            } else if (checkedId == R.id.notification_setting_radio_button_for_a1c_lt8) {
                controller.OnA1CTargetChanged(2);
            }
        }
    }

    private void onBpTargetChanged(RadioGroup radioGroup, int checkedId) {
        // Buttons map to targets 1, 2 and 3 in layout order. SetBpTargetStatus also shows target 4
        // on the 140/90 button, but this handler only ever sends 2 for that button. So a user who
        // moves away from a stored 4 and back sends 2.
        if (viewLoaded) {
            final int BP_TARGET_SETTING_ID = 7;
            trackSettingChange(BP_TARGET_SETTING_ID);
            if (checkedId == R.id.notification_setting_radio_button_for_bp_target130By80) {
                controller.OnBPTargetChanged(1);
            } else if (checkedId == R.id.notification_setting_radio_button_for_bp_target140By90) {
                controller.OnBPTargetChanged(2);
            } else if (checkedId == R.id.notification_setting_radio_button_for_bp_target150By90) {
                controller.OnBPTargetChanged(3);
            }
        }
    }


    private void onLanguageClicked(View view) {
        // Not guarded by viewLoaded, since a click only comes from the user; the controller
        // decides whether to call NavigateToLanguageSelectionView.
        controller.OnLanguageItemClick();
    }

    private void onHeightUomChanged(RadioGroup radioGroup, int checkedId){
        // The unit id is read from the button's tag, which SetHeightUom sets from the DTO list, so
        // the layout ids never decide the unit. Example: if SetHeightUom tagged the cm button with
        // UomId 12, picking it sends 12. The button must already be tagged, because a null tag
        // fails the Integer unboxing with a NullPointerException.
        if (viewLoaded) {
            final int HEIGHT_UOM_SETTING_ID = 6;
            trackSettingChange(HEIGHT_UOM_SETTING_ID);
            RadioButton radioBtn = findViewById(checkedId);
            int selectedTargetId = (int)radioBtn.getTag();  /* set to UomDTO.UomId */
            controller.OnHeightUomChanged(selectedTargetId);
        }

    }

    private void onWeightUomChanged(RadioGroup radioGroup, int checkedId){
        // Works like onHeightUomChanged, with tags set by SetWeightUom and analytics id 5
        // (WEIGHT_UOM).
        if (viewLoaded) {
            final int WEIGHT_UOM_SETTING_ID = 5;
            trackSettingChange(WEIGHT_UOM_SETTING_ID);
            RadioButton radioBtn = findViewById(checkedId);
            int selectedTargetId = (int)radioBtn.getTag();  /* set to UomDTO.UomId */
            controller.OnWeightUomChanged(selectedTargetId);
        }

    }

    private void onBgUomChanged(RadioGroup radioGroup, int checkedId){
        // Works like onHeightUomChanged, with tags set by SetBgUom and analytics id 4 (BG_UOM).
        if (viewLoaded) {
            final int BG_UOM_SETTING_ID = 4;
            trackSettingChange(BG_UOM_SETTING_ID);
            RadioButton radioBtn = findViewById(checkedId);
            int selectedUomId = (int)radioBtn.getTag();   /* set to UomDTO.UomId */
            controller.OnBGUomChanged(selectedUomId);
        }

    }

    private void onIobCheckedChanged(CompoundButton compoundButton, boolean b){
        // Logs Insulin_On_Board (id 8) and forwards the switch state; a confirmation dialog, if
        // the controller asks for one, returns through onActivityResult.
        if (viewLoaded){
            final int IOB_SETTING_ID = 8;
            trackSettingChange(IOB_SETTING_ID);
            controller.OnIOBEnabledStatusChange(b);
        }
    }

    private void onConfigureIobClicked(View view){
        // Not guarded by viewLoaded; the controller answers through
        // NavigateToConfigureIOBSettingsView.
        controller.OnConfigureIOBSettingsButtonClick();
    }

    private void onProductEmailsCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (viewLoaded) {
            // Setting id 1 maps to Email_Reminders_For_Messages.
            final int PRODUCT_SETTING_ID = 1;
            trackSettingChange(PRODUCT_SETTING_ID);
            controller.OnEmailRemainderStatusChanged(b);
        }
    }

    private void trackSettingChange(int settingtype) {
        // Builds two strings from the same setting id: the bundle label "My_Preferences_Change:"
        // plus the name, sent with action "click", and the event name "MyPrefs_" plus the name.
        // Example: id 7 gives event MyPrefs_BP_Target with label My_Preferences_Change:BP_Target.
        // An unmapped id gives "MyPrefs_" and "My_Preferences_Change:" with nothing after them.
        String msgTemplate = "My_Preferences" + "_Change:";
        msgTemplate += getSettingEventName(settingtype);
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", msgTemplate);
        String finalMsgTemplate = "MyPrefs_" + getSettingEventName(settingtype);
        getAnalyticsInstance().logEvent(finalMsgTemplate, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, for example after ConfigureIOBSettingsActivity
        // closes. Because viewLoaded is already true here, any switch or radio state the
        // controller changes during this call passes through the change handlers.
        controller.OnViewUpdate();
        // Reports the screen name through the inherited analytics helper.
        setCurrentScreen("My_Preferences");
    }

    @Override
    public void SetLanguage(String language) {
         selectedLanguageText.setText(language);

    }

    @Override
    public void HideLanguageItemView() {
        languageLayout.setVisibility(View.GONE);
    }

    @Override
    public void ReloadStrings() {
        // Re-reads each translatable string so the screen follows a language change without being
        // recreated.
        navigationBar.setTitle(getResources().getString(R.string.settings_label_NOTIFICATIONS));
        marketingBody.setText(getStringFromResource(getString(R.string.notification_settings_marketing_emails_body_content)));
        weeklyChallengeLabel.setText(getString(R.string.settings_notifications_Weekly_Challenge_Reminder_LABEL));
        weeklyChallengeMessage.setText(getStringFromResource(getString(R.string.settings_notifications_Weekly_Challenge_Reminder_MESSAGE)));
        a1cMessage.setText(getStringFromResource(getString(R.string.settings_notifications_A1C_TARGET_MESSAGE)));

        // Example: application type 4 takes the FOR_BPSTAR message in any country. Type 3 with
        // country "ca" takes the CA message. Type 3 elsewhere, or any other type in CA, falls
        // through to the default message.
        if (platformFactory.GetApplicationType() == 4) {
            bpTargetMessage.setText(getStringFromResource(getString(R.string.settings_notifications_BP_TARGET_MESSAGE_FOR_BPSTAR)));
        } else if (platformFactory.GetApplicationType() == 3 && AppSupportResource.GetCountryCode().equalsIgnoreCase("CA")) {
            bpTargetMessage.setText(getStringFromResource(getString(R.string.settings_notifications_BP_TARGET_MESSAGE_CA)));
        } else {
            bpTargetMessage.setText(getStringFromResource(getString(R.string.settings_notifications_BP_TARGET_MESSAGE)));
        }
        if (AppSupportResource.GetCountryCode().equalsIgnoreCase("CA")) {
            bpTargetLabel.setText(getStringFromResource(getString(R.string.settings_notifications_BP_TARGET_LABEL_CA)));
        } else {
            bpTargetLabel.setText(getStringFromResource(getString(R.string.settings_notifications_BP_TARGET_LABEL)));
        }
        a1cMessage.setText(getStringFromResource(getString(R.string.settings_notifications_A1C_TARGET_MESSAGE)));
        languageLabel.setText(getString(R.string.Selected_language));

        // This label comes from resourceProvider by key, unlike its neighbours, which use Android
        // resource ids.
        marketingLabel.setText(resourceProvider.GetString("settings_notifications_EMAILREMINDER_LABEL"));
        heightTargetMessage.setText(getString(R.string.settings_notifications_HEIGHT_UNITS_MESSAGE));
    }

    @Override
    public void SetEmailRemainderForMessageNotificationStatus(boolean status){
        // setChecked fires onProductEmailsCheckedChanged only when the state actually changes, and
        // after viewLoaded that also logs an analytics event.
        productEmailsSwitch.setChecked(status);
    }

    @Override
    public void SetProductEmailsContentText(String txt){
        productEmailsBody.setText(txt);
    }

    @Override
    public void HideWeeklyChallengeReminderView() {
        weeklyChallengeLayout.setVisibility(View.GONE);
    }

    @Override
    public void SetWeeklyChallengeReminderNotificationStatus(boolean status) {
        // Making the layout visible undoes an earlier HideWeeklyChallengeReminderView before the
        // switch state is applied.
        weeklyChallengeLayout.setVisibility(View.VISIBLE);
        weeklyChallengeSwitch.setChecked(status);
    }

    @Override
    public void SetA1cTarget(IWDObjectList a1cTargetDTOs) {

        // Labels are copied by position: item 0 labels the lt7 button and item 1 the lt8 button.
        // An empty list leaves both labels unchanged, and items past the second are ignored. Only
        // labels change; the handler still sends the fixed ids 1 and 2.
        if (a1cTargetDTOs.Count() > 0) {
            TargetItemDTO dto = (TargetItemDTO) a1cTargetDTOs.GetItem(0);
            a1cLt7Button.setText(dto.DisplayName);
        }
        if (a1cTargetDTOs.Count() > 1) {
            TargetItemDTO dto = (TargetItemDTO) a1cTargetDTOs.GetItem(1);
            a1cLt8Button.setText(dto.DisplayName);
        }
    }

    @Override
    public void SetA1CTargetStatus(int targetId) {
        // Any target other than 1 or 2 leaves both buttons unchecked.
        if (targetId == 1) {
            a1cLt7Button.setChecked(true);
        } else if (targetId == 2) {
            a1cLt8Button.setChecked(true);
        } else {
            a1cLt7Button.setChecked(false);
            a1cLt8Button.setChecked(false);
        }

    }

    @Override
    public void HideA1CItemView() {
        a1cLayout.setVisibility(View.GONE);
    }

    @Override
    public void SetBpTarget(IWDObjectList bpTargetDTOs) {

        /**
         * There are three BP target options 130 by 80, 140 by 90, and 150 by 90.
         * The third one is only shown when the list provides it.
         */
        if (bpTargetDTOs.Count() > 0) {
            // Only the label comes from the DTO; the id each button sends stays fixed in
            // onBpTargetChanged.
            TargetItemDTO dto = (TargetItemDTO) bpTargetDTOs.GetItem(0);
            bp130By80Button.setText(dto.DisplayName);
        }
        if (bpTargetDTOs.Count() > 1) {
            TargetItemDTO dto = (TargetItemDTO) bpTargetDTOs.GetItem(1);
            bp140By90Button.setText(dto.DisplayName);
        }
        if (bpTargetDTOs.Count() > 2) {
            TargetItemDTO dto = (TargetItemDTO) bpTargetDTOs.GetItem(2);
            bp150By90Button.setVisibility(View.VISIBLE);
            bp150By90Button.setText(dto.DisplayName);
        }
    }

    @Override
    public void SetBpTargetStatus(int targetId) {
        /**
         * There are three BP target options 130 by 80, 140 by 90, and 150 by 90.
         * The 3 options correspond to 4 possible targetIds.
         */
        if (targetId == 1) {
            bp130By80Button.setChecked(true);
        } else if (targetId == 2 || targetId == 4) {
            bp140By90Button.setChecked(true);
        } else if (targetId == 3) {
            bp150By90Button.setChecked(true);
        } else {
            // Any id outside 1 to 4 unchecks all three buttons.
            bp130By80Button.setChecked(false);
            bp140By90Button.setChecked(false);
            bp150By90Button.setChecked(false);
        }

    }

    @Override
    public void HideBpTargetItemView() {
        bpLayout.setVisibility(View.GONE);
    }

    @Override
    public void SetBgUom(IWDObjectList bgUomDTOs, int selectedBgUomID) {
        // Unchecking both first means no earlier selection survives. Example: if neither DTO's
        // UomId equals selectedBgUomID, both buttons end unchecked.
        bgMgPerDlButton.setChecked(false);
        bgMmolPerDlButton.setChecked(false);

        if (bgUomDTOs.Count() > 0) {
            UomDTO dto = (UomDTO) bgUomDTOs.GetItem(0);
            bgMgPerDlButton.setText(dto.UomDisplayText);
            bgMgPerDlButton.setTag(dto.UomId);   /* tag is *NOT* the same as buttonId path */

            // The selection is found by comparing UomId values, not list positions, so the
            // selected unit may be either item.
            if (dto.UomId == selectedBgUomID) {
                bgMgPerDlButton.setChecked(true);
            }
        }

        if (bgUomDTOs.Count() > 1) {
            UomDTO dto = (UomDTO) bgUomDTOs.GetItem(1);
            bgMmolPerDlButton.setText(dto.UomDisplayText);
            bgMmolPerDlButton.setTag(dto.UomId);    /* tag is *NOT* the same as buttonId path */

            if (dto.UomId == selectedBgUomID) {
                bgMmolPerDlButton.setChecked(true);
            }
        }
    }


    @Override
    public void HideBgUomItemView() {
        bgTargetLayout.setVisibility(View.GONE);
    }

    @Override
    public void SetHeightUom(IWDObjectList heightUomDTOs, int selectedHeightUomID) {
        // Same pattern as SetBgUom: both cleared, then each button labelled, tagged and checked if
        // its UomId matches.
        heightInchButton.setChecked(false);
        heightCmButton.setChecked(false);

        if (heightUomDTOs.Count() > 0) {
            UomDTO dto = (UomDTO) heightUomDTOs.GetItem(0);
            heightInchButton.setText(dto.UomDisplayText);
            heightInchButton.setTag(dto.UomId);   /* tag is *NOT* the same as buttonId path */
            if (dto.UomId == selectedHeightUomID) {
                heightInchButton.setChecked(true);
            }
        }

        if (heightUomDTOs.Count() > 1) {
            UomDTO dto = (UomDTO) heightUomDTOs.GetItem(1);
            heightCmButton.setText(dto.UomDisplayText);
            heightCmButton.setTag(dto.UomId);   /* tag is *NOT* the same as buttonId path */
            if (dto.UomId == selectedHeightUomID) {
                heightCmButton.setChecked(true);
            }
        }
    }

    @Override
    public void HideHeightUomItemView() {
        heightLayout.setVisibility(View.GONE);
    }

    @Override
    public void SetWeightUom(IWDObjectList weightUomDTOs, int selectedWeightUomID) {
        // Same pattern as SetBgUom. With a one-item list, the kg button keeps whatever text and
        // tag it had before.
        weightLbsButton.setChecked(false);
        weightKgButton.setChecked(false);

        if (weightUomDTOs.Count() > 0) {
            UomDTO dto = (UomDTO) weightUomDTOs.GetItem(0);
            weightLbsButton.setText(dto.UomDisplayText);
            weightLbsButton.setTag(dto.UomId);   /* tag is *NOT* the same as buttonId path */
            if (dto.UomId == selectedWeightUomID) {
                weightLbsButton.setChecked(true);
            }
        }

        if (weightUomDTOs.Count() > 1) {
            UomDTO dto = (UomDTO) weightUomDTOs.GetItem(1);
            weightKgButton.setText(dto.UomDisplayText);
            weightKgButton.setTag(dto.UomId);  /* tag is *NOT* the same as buttonId path */

            if (dto.UomId == selectedWeightUomID) {
                weightKgButton.setChecked(true);
            }
        }
    }

    @Override
    public void HideWeightUomItemView() {
        weightLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowLoadingView(String s) {
        // Delegates to the inherited progress dialog helper; HideLoadingView dismisses it.
        createProgressDialog(s);
    }

    @Override
    public void HideLoadingView() {
        dismissProgressDialog();
    }

    @Override
    public IBaseView GetIBaseView() {
        // Fetches the controller registered as "BaseController" and casts its view, so that
        // controller must already be registered.
        return (IBaseView) mDsmApplication.getController("BaseController").GetView();
    }

    @Override
    public void NavigateToLanguageSelectionView(int i) {
        // The int parameter is not used; the launch mode extra is always 1.
        Intent intent = new Intent(getApplicationContext(), LanguageSelectionActivity.class);
        intent.putExtra("LAUNCH_MODE", 1);
        startActivity(intent);
        // Finishing here means onCreate runs again, with a new controller, if the user comes back
        // to this screen.
        finish();

    }

    @Override
    public void NavigateToSettingsListView() {
        // Removes the controller registered in initController; the null check skips removal when
        // nothing is registered under the TAG.
        if (mDsmApplication.getController(NotificationSettingController.TAG) != null) {
            mDsmApplication
                    .removeController(NotificationSettingController.TAG);
        }
        finish();
    }


    @Override
    public void SetA1cTargetMessageText(String msgText) {
        a1cMessage.setText(msgText);
    }

     /* Implementation for IOB Controller */
    @Override
    public void ShowIOBSettingsCard(boolean isFormularyEnabled){
        // Only the switch's visibility changes here. The whole card is hidden only by
        // HideIOBSettingsCard.
        if (isFormularyEnabled){
            iobSwitch.setVisibility(View.VISIBLE);
        }else{
            iobSwitch.setVisibility(View.GONE);
        }

    }

    @Override
    public void HideIOBSettingsCard(){
        iobCardLayout.setVisibility(View.GONE);
    }

    @Override
    public void SetIOBSettingsCardContent(String content){
        iobBodyText.setText(content);
    }

    @Override
    public void SetIOBSettingsLinkVisibility(boolean isVisible){
        if (isVisible == true){
            configureIobLink.setVisibility(View.VISIBLE);
        }else{
            configureIobLink.setVisibility(View.GONE);
        }
    }

    @Override
    public void SetIOBEnabledStatusSwitch(boolean isEnabled) {
        iobSwitch.setChecked(isEnabled);
    }

    @Override
    public void EnableIOBSettingsCardButton() {
        final Drawable greenCheckBox = ContextCompat.getDrawable(this, R.drawable.checkmark_green);
        // Puts the checkmark to the left of the header text, at its intrinsic size.
        iobHeaderLabel.setCompoundDrawablesWithIntrinsicBounds(greenCheckBox, null, null, null);
    }

    @Override
    public void DisableIOBSettingsCardButton() {
        // mutate gives this drawable its own state, so the gray tint does not also color other
        // checkmark_green drawables that share state, such as the one set by
        // EnableIOBSettingsCardButton.
        final Drawable grayCheckBox = ContextCompat.getDrawable(this, R.drawable.checkmark_green).mutate();
        final int grayColor = 0xff9b9b9b;
        grayCheckBox.setTint(grayColor);
        iobHeaderLabel.setCompoundDrawablesWithIntrinsicBounds(grayCheckBox, null, null, null);
    }
    /* End Impl for IOB Controller */

    @Override
    public void ShowMarketingCard() {
        marketingLabel.setVisibility(View.VISIBLE);
        marketingSwitch.setVisibility(View.VISIBLE);
        marketingBody.setVisibility(View.VISIBLE);
        // The separators are not kept in fields, so they are looked up on each call;
        // HideMarketingCard toggles the same five views.
        View separator1 = (View) findViewById(R.id.global_view_as_separator_1);
        View separator4 = (View) findViewById(R.id.global_view_as_separator_4);
        separator1.setVisibility(View.VISIBLE);
        separator4.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideMarketingCard() {
        marketingLabel.setVisibility(View.GONE);
        marketingSwitch.setVisibility(View.GONE);
        marketingBody.setVisibility(View.GONE);
        View separator1 = (View) findViewById(R.id.global_view_as_separator_1);
        View separator4 = (View) findViewById(R.id.global_view_as_separator_4);
        separator1.setVisibility(View.GONE);
        separator4.setVisibility(View.GONE);
    }

    @Override
    public void EnableMarketingCardButton() {
        // After viewLoaded, this fires onMarketingCheckedChanged whenever the state actually
        // changes, which logs an analytics event and notifies the controller.
        marketingSwitch.setChecked(true);
    }

    @Override
    public void DisableMarketingCardButton() {
        marketingSwitch.setChecked(false);
    }

    @Override
    public void HideEmailReminderOption() {
        productEmailsLayout.setVisibility(View.GONE);
    }

    @Override
    public void SetBPTargetContent(String targetContent) {
        // The content is parsed as HTML, so markup tags become text styling instead of showing
        // literally.
        bpTargetMessage.setText(Html.fromHtml(targetContent));
    }

    @Override
    public void ShowDisableIOBConfirmationDialog(IDialogAttributes dialogAttributes) {
        Intent dialogIntent = new Intent(this, PopUpDialog.class);

        // The cast needs the runtime object to implement Parcelable; otherwise it throws
        // ClassCastException.
        dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 0 pairs with case 0 in onActivityResult.
        startActivityForResult(dialogIntent, 0);
    }

    @Override
    public void NavigateToConfigureIOBSettingsView() {
        Intent configureIOBActivityIntent = new Intent(this, ConfigureIOBSettingsActivity.class);
        startActivity(configureIOBActivityIntent);
    }

    @Override
    public void NavigateToCommunityGuidelinesView() {
        // UI only, no logic
    }

    @Override
    public void ShowOrHideCommunityConsentCard(boolean isUserRegistered){
        int visible = (isUserRegistered)? View.VISIBLE : View.GONE;
        communityConsentLayout.setVisibility(visible);
    }

    @Override
    public void SetCommunityGuidelinesLabel(String wholeContent, int label_start_index, int label_end_index) {
        // Taps on the span go to the controller. updateDrawState does not call super, so the span
        // applies neither the default link color nor an underline; colorSpan supplies the color.
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                controller.OnCommunityGuidelinesLinkClicked();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.global_default_text_active_color));
        // Without LinkMovementMethod, the TextView does not pass touches to the ClickableSpan.
        communityBodyText.setMovementMethod(LinkMovementMethod.getInstance());
        final SpannableStringBuilder formattedString = new SpannableStringBuilder(wholeContent);
        // Example: for "Read the Guidelines" with indices 9 and 19, "Guidelines" becomes bold,
        // colored and clickable. The indices must satisfy 0 <= start <= end <= length, or setSpan
        // throws IndexOutOfBoundsException.
        formattedString.setSpan(new StyleSpan(Typeface.BOLD), label_start_index, label_end_index, 0);
        formattedString.setSpan(clickableSpan, label_start_index, label_end_index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span flags only affect text later inserted at the span edges.
        formattedString.setSpan(colorSpan, label_start_index, label_end_index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        communityBodyText.setText(formattedString);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Marks this activity as current again on the application before the result is handled,
        // since focus returns from PopUpDialog.
        mDsmApplication.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);
        // For request 0, RESULT_OK means yes; any other code, including a cancelled dialog, means
        // no. Results for other request codes are ignored.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnDisableIOBConfirmationDialogYesButtonClick();
                } else {
                    controller.OnDisableIOBConfirmationDialogNoButtonClick();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back does not finish the activity by itself. The screen closes
        // only when the controller calls a navigation method such as NavigateToSettingsListView.
        controller.OnBackButtonClick();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public String GetClassName() {
        // Returns the runtime class's simple name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    @Override
    public void OnDestroy() {
        // This is the view interface's OnDestroy, not Android's lowercase onDestroy callback. It
        // unbinds the scroll view tree through ViewUtils and then drops widget references. After
        // it runs, any setter that touches a nulled field throws NullPointerException.
        ViewUtils.UnbindReferences(scrollView);
        scrollView = null;
        navigationBar = null;
        marketingLabel = null;
        marketingSwitch = null;
        marketingBody = null;
        weeklyChallengeLabel = null;
        weeklyChallengeSwitch = null;
        weeklyChallengeMessage = null;
        a1cLt7Button = null;
        a1cLt8Button = null;
        bp130By80Button = null;
        bp140By90Button = null;
        bp150By90Button = null;
    }

    private String getSettingEventName(int settingtype){
        // Maps the setting ids hard-coded in the change handlers (1 to 8) to analytics names; any
        // other value returns an empty string.
        switch (settingtype){
            case 1:
                return "Email_Reminders_For_Messages";
            case 2:
                return "Marketing_Emails";
            case 3:
                return "A1C_Target";
            case 4:
                return "BG_UOM";
            case 5:
                return "WEIGHT_UOM";
            case 6:
                return "HEIGHT_UOM";
            case 7:
                return "BP_Target";
            case 8:
                return "Insulin_On_Board";
        }
        return "";
    }
}
