/*
 * Shows a full-screen dialog whose content comes from a DialogAttributes parcelable stored in the
 * intent extra "DialogAttributes". onCreate sends the first intent through onNewIntent, so the
 * first display and any later intent follow one path: read the attributes, rebuild the view with
 * loadView, then set up buttons with loadButtons. loadView picks a success, failure or generic
 * full-screen body from the dialog type. loadButtons shows the one-, two- or three-button row that
 * matches the number of button titles. Button taps go through onClick, which sends each tap to the
 * ok, yes or no handler. The back button does nothing.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.registration.FullScreenPopUp;

public class PopUpDialog extends HtmlTextDisplayDialog implements View.OnClickListener {

    /**
     * Replaced on every onNewIntent; loadView and loadButtons both read it, so it must be set
     * before they run.
     */
    protected DialogAttributes mAttributes;
    /**
     * Set up by the one-button or three-button row; onClick compares the tapped view against this
     * field to pick a handler.
     */
    protected Button mDialogOkButton;
    protected Button mDialogYesButton;
    protected Button mDialogNoButton;
    protected RelativeLayout mDialogWithSingleButton;
    protected RelativeLayout mDialogWithTwoButtons;
    protected RelativeLayout mDialogWithThreeButtons;

    /**
     * These match the number of button titles in loadButtons' switch.
     */
    protected static final int SINGLE_BUTTON = 1;
    protected static final int DOUBLE_BUTTON = 2;
    protected static final int TRIPPLE_BUTTON = 3;

    /**
     * Returns no view here; loadView sets the content through setContentView instead.
     */
    @Override
    protected View inflateContentView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The initial intent goes through onNewIntent, so the attributes, view and buttons are set
        // up the same way on creation as for later intents.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // loadView builds the content view from getIntent(), so a later intent replaces it first.
        setIntent(intent);
        mAttributes = (DialogAttributes) intent.getParcelableExtra("DialogAttributes");
        // loadView must come first because loadButtons uses the button rows that loadView looks
        // up.
        loadView();
        loadButtons();
        super.onNewIntent(intent);
    }

    @Override
    protected void loadButtons() {
        // With no title list, the method returns before any button row's visibility is changed.
        IStringList buttonNames = mAttributes.getOptionButtonTitles();

        if(null == buttonNames ) {
            return;
        }

        // A count other than 1, 2 or 3, such as 0 or 4, matches no case, so no row is changed and
        // no listener is set.
        switch (buttonNames.Count()) {
            case SINGLE_BUTTON:
                mDialogWithSingleButton.setVisibility(View.VISIBLE);
                mDialogWithTwoButtons.setVisibility(View.GONE);
                if (this.mDialogWithThreeButtons != null) {
                    this.mDialogWithThreeButtons.setVisibility(View.GONE);
                }

                mDialogOkButton = (Button)mDialogWithSingleButton.findViewById(R.id.btn_alert_ok);
                // Only the single button's title is parsed as compact HTML; titles in the two- and
                // three-button rows are set as plain text.
                mDialogOkButton.setText(Html.fromHtml(buttonNames.GetItem(0), Html.FROM_HTML_MODE_COMPACT));
                // add the listener to the ok button
                mDialogOkButton.setOnClickListener(this);
                break;

            case DOUBLE_BUTTON:
                mDialogWithSingleButton.setVisibility(View.GONE);
                mDialogWithTwoButtons.setVisibility(View.VISIBLE);
                if (this.mDialogWithThreeButtons != null) {
                    this.mDialogWithThreeButtons.setVisibility(View.GONE);
                }

                mDialogYesButton = (Button)mDialogWithTwoButtons.findViewById(R.id.btn_alert_yes);
                // In the two-button row, title 0 goes to yes and title 1 to no.
                mDialogYesButton.setText(buttonNames.GetItem(0));
                // add the listener to the yes button
                mDialogYesButton.setOnClickListener(this);
                mDialogNoButton = (Button)mDialogWithTwoButtons.findViewById(R.id.btn_alert_no);
                mDialogNoButton.setText(buttonNames.GetItem(1));
                // add the listener to the no button
                mDialogNoButton.setOnClickListener(this);
                break;
            case TRIPPLE_BUTTON:
                mDialogWithSingleButton.setVisibility(View.GONE);
                mDialogWithTwoButtons.setVisibility(View.GONE);
                // Titles are assigned in the order ok, yes, no; for example, ["A", "B", "C"] gives
                // ok "A", yes "B", no "C".
                mDialogWithThreeButtons.setVisibility(View.VISIBLE);
                mDialogOkButton = (Button)this.mDialogWithThreeButtons.findViewById(R.id.btn_alert_ok);
                mDialogOkButton.setText(buttonNames.GetItem(0));
                // add the listener to the ok button
                mDialogOkButton.setOnClickListener(this);
                mDialogYesButton = (Button)this.mDialogWithThreeButtons.findViewById(R.id.btn_alert_yes);
                mDialogYesButton.setText(buttonNames.GetItem(1));
                // add the listener to the yes button
                mDialogYesButton.setOnClickListener(this);
                mDialogNoButton = (Button)this.mDialogWithThreeButtons.findViewById(R.id.btn_alert_no);
                mDialogNoButton.setText(buttonNames.GetItem(2));
                // add the listener to the no button
                mDialogNoButton.setOnClickListener(this);
                break;
        }
    }

    /**
     * Public entry point that runs the same handler as tapping the no button.
     */
    public void OnNoButtonClick(){
        onNoButtonClick();
    }

    @Override
    protected void loadView() {
        // Each call inflates a fresh layout, so the row fields below must be looked up again every
        // time.
        setContentView(R.layout.alertdialog_popup_view_v221);
        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.dsm_translucent_color));
        mDialogWithSingleButton = findViewById(R.id.alert_dialog_relativelayout_for_one_button);
        mDialogWithTwoButtons = findViewById(R.id.alert_dialog_relativelayout_for_two_buttons);
        mDialogWithThreeButtons = findViewById(R.id.alert_dialog_relativelayout_for_three_buttons);
        ViewUtils.hideVirtualKeyboard(this);
        RelativeLayout fullScreenParentLayout = (RelativeLayout) this.findViewById(R.id.full_screen_dialog_parent_layout);
        RelativeLayout fullScreenDialogLayout = (RelativeLayout) this.findViewById(R.id.full_screen_dialog_layout);
        fullScreenDialogLayout.setVisibility(View.VISIBLE);
        // The attributes name a background drawable, which is resolved to a resource id in this
        // package.
        int backgroundImageResourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(this.mAttributes.GetDialogBackgroundImage(), "drawable", this.getPackageName());
        fullScreenParentLayout.setBackgroundResource(backgroundImageResourceId);
        View render = null;
        // The dialog type selects the body view; success and failure have their own views, and any
        // other type falls back to FullScreenPopUp. Each view is given the current intent.
        switch (mAttributes.GetDialogType()) {
            case IDialogAttributes.DIALOG_TYPE_SUCCESS:
                render = new SuccessDialog(this, getIntent());
                break;
            case IDialogAttributes.DIALOG_TYPE_FAILURE:
                render = new FailureDialog(this, getIntent());
                break;
            default:
                render = new FullScreenPopUp(this, getIntent(), MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider());
                break;
        }

        // The container is cleared so it holds only the one body view added next.
        fullScreenDialogLayout.removeAllViews();
        fullScreenDialogLayout.addView(render);
    }

    /**
     * Back button presses are ignored while the dialog is shown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Taps arriving while the window lacks focus are ignored.
        if(!v.hasWindowFocus()) return;
        // The button is disabled after the first accepted tap so repeat taps do nothing. It stays
        // disabled until loadButtons sets its listener again, because setOnClickListener makes a
        // view clickable.
        v.setClickable(false);
        if(v.equals(mDialogOkButton)) {
            onOkButtonClick();
        } else if(v.equals(mDialogYesButton)) {
            onYesButtonClick();
        } else if(v.equals(mDialogNoButton)) {
            onNoButtonClick();
        }
    }

    /**
     * Wraps the given body markup in a full HTML document that loads two font faces from the app's
     * assets. strColorState is placed as is as the CSS body color, and strHtmlTitle as the body
     * content; for example, "#333333" and "<b>Hi</b>" give text in that color with "Hi" in the
     * bold face.
     */
    public String GetHtmlString(String strColorState, String strHtmlTitle)
    {
        String htmlStrData =
                "<html>\n" +
                        "<head>\n" +
                        "\t<style type=\"text/css\">\n" +
                        "\t@font-face {\n" +
                        "\t\tfont-family: Museosans-Regular;\n" +
                        "\t\tsrc: url(\"file:///android_asset/Font/Museosans-Regular.otf\")\n" +
                        "\t}\n" +
                        "\t@font-face {\n" +
                        "\t\tfont-family: Museosans-Bold;\n" +
                        "\t\tsrc: url(\"file:///android_asset/Font/Museosans-Bold.otf\")\n" +
                        "\t}\n" +
                        "\tbody {\n" +
                        "\t\tfont-family: Museosans-Regular;\n" +
                        "\t\tfont-size: 18px;\n" +
                        "\t\tfont-weight: normal;\n" +
                        "\t\tcolor: " + strColorState + ";\n" +
                        "\t\tpadding: 0 10px 0 10px;\n" +
                        "\t}\n" +
                        "\tb {\n" +
                        "\t\tfont-family: Museosans-Bold;\n" +
                        "\t}\n" +
                        "\tdd {\n" +
                        "\t\tdisplay: list-item;\n" +
                        "\t\tlist-style-type: disc;\n" +
                        "\t}\n" +
                        "\tul {\n" +
                        "\t\tpadding-inline-start: 15px;\n" +
                        "\t}\n" +
                        "\t</style>\n" +
                        "</head>\n" +
                        "<body>" + strHtmlTitle + "\n" +
                        "</body>\n" +
                        "</html>";
        return  htmlStrData;
    }
}
