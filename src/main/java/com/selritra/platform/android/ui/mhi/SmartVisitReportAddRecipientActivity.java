/*
 * Screen for adding a report recipient: first name, last name, fax, email and a relationship
 * picked from a list. The activity is a passive view for SmartVisitAddRecipientController, which
 * it registers with the application under a fixed key. The activity forwards clicks and "edit
 * complete" events, identifying each text field by a numeric tag (1 first name, 2 last name, 3
 * fax, 4 email). The controller calls back through the view interface to show or hide errors, the
 * relationship dialog, the loading spinner and the failure popup, and to close the screen. Edit
 * completion is raised from focus loss, IME actions, IME back, the clear icon and, for fax and
 * email, each non-empty text change.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.SmartVisitAddRecipientController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.ISmartVisitAddRecipientView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.CustomEditText;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.util.PreferenceUtils;

public class SmartVisitReportAddRecipientActivity extends DsmActivity implements View.OnFocusChangeListener,
        View.OnTouchListener, TextView.OnEditorActionListener, ISmartVisitAddRecipientView,
        CustomEditText.TextInputEditTextImeBackListener {

    /**
     * Key used both to register the controller in onCreate and to remove it in OnDestroy, so the
     * two must stay identical.
     */
    private final static String RECIPIENT_CONTROLLER = "SmartVisitAddRecipientController";

    private NavigationBar navigationBar;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText faxEditText;
    private EditText emailEditText;
    private TextView andOrLabel;
    private TextView relationshipTextView;
    private TextView relationshipErrorTextView;
    private TextView firstNameErrorTextView;
    private TextView lastNameErrorTextView;
    private TextView faxErrorTextView;
    private TextView emailErrorTextView;
    private SmartVisitAddRecipientController recipientController;
    /**
     * Last field that gained focus; hideKeyboard uses it to close the keyboard and does nothing
     * while it is still null.
     */
    private EditText focusedEditText;
    /**
     * Set only by the Done button, so NavigateToPreviousView can tell a completed add from a
     * cancel and log analytics only for the former.
     */
    private boolean doneButtonClicked;
    /**
     * Rebuilt on every showRelationshipDialog call; the cancel handler and
     * DismissRelationShipDialog dereference it, so they require that a dialog has been shown
     * first.
     */
    private Dialog relationshipDialog;
    private TextView relationshipHeaderTextView;
    private View relationshipLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SQL environment check
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // The controller must exist before initViews, because the listeners installed there call
        // it and initViews ends by calling OnViewLoaded.
        initController();
        initViews();
    }

    private void initController() {
        recipientController = new SmartVisitAddRecipientController(this);
        mDsmApplication.registerController(RECIPIENT_CONTROLLER, recipientController);
    }

    private void initViews() {
        setContentView(R.layout.activity_smart_visit_report_add_recipient);
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.setTitle(getResources().getString(R.string.SmartVisitReportView_LBL_Add_Person));
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        // Cancel goes through onBackPressed so the header button and the system back key both end
        // in OnCancelButtonClick.
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navigationBar.mRightButton.setText(getResources().getString(R.string.global_label_DONE));
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the controller call because the controller may navigate
                // back from inside OnDoneButtonClick, and the flag must already be true then.
                doneButtonClicked = true;
                recipientController.OnDoneButtonClick();
            }
        });

        firstNameEditText = findViewById(R.id.firstname_selected_edittextview);
        // The tag is the field id later sent to OnEditComplete and switched on in
        // FieldTextWatcher; every field wired to these listeners needs one.
        firstNameEditText.setTag(1);
        firstNameEditText.setOnFocusChangeListener(this);
        firstNameEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        firstNameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        firstNameEditText.setOnTouchListener(this);
        firstNameEditText.addTextChangedListener(new FieldTextWatcher(firstNameEditText));

        lastNameEditText = findViewById(R.id.lastname_selected_edittextview);
        lastNameEditText.setTag(2);
        lastNameEditText.setOnFocusChangeListener(this);
        lastNameEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        lastNameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        lastNameEditText.setOnTouchListener(this);
        lastNameEditText.addTextChangedListener(new FieldTextWatcher(lastNameEditText));

        faxEditText = findViewById(R.id.fax_selected_edittextview);
        faxEditText.setTag(3);
        faxEditText.setOnFocusChangeListener(this);
        // Only fax and email get an editor-action listener; the name fields report completion
        // through focus loss when NEXT moves focus away.
        faxEditText.setOnEditorActionListener(this);

        // The selected country code comes from the flag lookup and defaults to "US" when unset. It
        // sets the fax digit limit: DE allows 11, ES 9, any other code 10. The comparison ignores
        // case, so "de" also gives 11.
        String etDeviceRegion = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getFlagManagerLookUpDAO().Read(null, false)
                .GetString("Flag_SELECTED_COUNTRY_CODE", "US");
        if (etDeviceRegion.equalsIgnoreCase("DE")) {
            // setFilters replaces the whole filter array, so any filter declared in the layout for
            // this field no longer applies.
            faxEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (etDeviceRegion.equalsIgnoreCase("ES")) {
            faxEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        } else {
            faxEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

        faxEditText.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        faxEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        faxEditText.setOnTouchListener(this);
        faxEditText.addTextChangedListener(new FieldTextWatcher(faxEditText));

        emailEditText = findViewById(R.id.mail_selected_edittextview);
        emailEditText.setTag(4);
        emailEditText.setOnFocusChangeListener(this);
        emailEditText.setOnEditorActionListener(this);
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        emailEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailEditText.setOnTouchListener(this);
        emailEditText.addTextChangedListener(new FieldTextWatcher(emailEditText));

        andOrLabel = findViewById(R.id.recipient_and_or_label);
        // The whole relationship row is clickable; the controller supplies the list and the
        // current index back through ShowRelationShipDailog.
        findViewById(R.id.recipient_container_layout).setOnClickListener(this::onRelationshipContainerClick);
        relationshipTextView = findViewById(R.id.relationship_selected_textview);
        relationshipErrorTextView = findViewById(R.id.relationship_selected_textview_errormsg);
        relationshipHeaderTextView = findViewById(R.id.relationship_selected_header_textview);
        relationshipLine = findViewById(R.id.relationship_selected_line);


        firstNameErrorTextView = findViewById(R.id.svr_selected_textview_errormsg_firstname);
        lastNameErrorTextView = findViewById(R.id.svr_selected_textview_errormsg_lastname);
        faxErrorTextView = findViewById(R.id.svr_selected_textview_errormsg_fax);
        emailErrorTextView = findViewById(R.id.svr_selected_textview_errormsg_mail);

        // Called last so every view field is bound before the controller starts pushing initial
        // state such as the relationship name or the and/or label.
        recipientController.OnViewLoaded();
    }

    private void onRelationshipContainerClick(View view) {
        recipientController.OnRelationshipButtonClick();
    }


    @Override
    public void ShowRelationShipDailog(IStringList relationList, int selectedIndex) {
        showRelationshipDialog(relationList, selectedIndex);
    }

    @Override
    public void ShowFaxOption() {

    }

    @Override
    public void ShowSelectedRelationshipName(String name) {
        relationshipTextView.setText(name);
    }

    @Override
    public void ShowRelationShipError() {
        relationshipErrorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideRelationshipError() {
        relationshipErrorTextView.setVisibility(View.GONE);
    }

    @Override
    public String GetFirstName() {
        return firstNameEditText.getText().toString();
    }

    @Override
    public String GetLastName() {
        return lastNameEditText.getText().toString();
    }

    @Override
    public String GetFaxNo() {
        return faxEditText.getText().toString();
    }

    @Override
    public String GetEmailId() {
        return emailEditText.getText().toString();
    }

    @Override
    public void ShowFirstNameErrorMessage(String error) {
        // The message text changes with each call, so the controller can reuse one label for
        // different validation errors.
        firstNameErrorTextView.setVisibility(View.VISIBLE);
        firstNameErrorTextView.setText(error);
    }

    @Override
    public void ShowLastNameErrorMessage(String error) {
        lastNameErrorTextView.setVisibility(View.VISIBLE);
        lastNameErrorTextView.setText(error);
    }

    @Override
    public void ShowFaxNoErrorMessage(String error) {
        faxErrorTextView.setVisibility(View.VISIBLE);
        faxErrorTextView.setText(error);
    }

    @Override
    public void ShowEmailIdErrorMessage(String error) {
        emailErrorTextView.setVisibility(View.VISIBLE);
        emailErrorTextView.setText(error);
    }

    @Override
    public void HideFirstNameErrorMessage() {
        firstNameErrorTextView.setVisibility(View.GONE);
    }

    @Override
    public void HideLastNameErrorMessage() {
        lastNameErrorTextView.setVisibility(View.GONE);
    }

    @Override
    public void HideFaxNoErrorMessage() {
        faxErrorTextView.setVisibility(View.GONE);
    }

    @Override
    public void HideEmailErrorMessage() {
        emailErrorTextView.setVisibility(View.GONE);
    }

    @Override
    public void onImeBack(EditText ctrl, String text) {
        notifyEditComplete(ctrl);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast holds because this listener is attached only to the four EditText fields.
        EditText editText = (EditText) v;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // touch on the right-hand clear drawable empties the field
            if (event.getRawX() >= (editText.getRight() - editText.getCompoundPaddingRight())) {
                editText.setText("");
                editText.requestFocus();
                notifyEditComplete(editText);
                // Returning true consumes the release, so the tap clears the text instead of also
                // moving the cursor.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        if (hasFocus) {
            focusedEditText = editText;
            // Focus gain records the field for hideKeyboard; focus loss is one of the points where
            // the controller is told the field's edit finished.
            ViewUtils.showVirturalKeyboard(this.getApplicationContext());
        } else {
            notifyEditComplete(editText);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the Enter key of a hardware keyboard, which arrives without an IME
        // action id.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_NULL) {
            notifyEditComplete((EditText) v);
        }
        // Returning false leaves the event unhandled, so the framework still runs its default
        // action, such as moving focus on NEXT.
        return false;
    }

    private void notifyEditComplete(EditText editText) {
        // The tag is an Integer set in initViews; converting it through toString and parseInt
        // yields 1 to 4, and a field without a tag would fail here with a null dereference.
        int tag = Integer.parseInt(editText.getTag().toString());
        recipientController.OnEditComplete(tag);
    }

    @Override
    public void NavigateToPreviousView() {
        // Only the Done path is tracked; cancel reaches here with the flag still false.
        if (doneButtonClicked)
            trackAddedRecipient();

        // The keyboard is closed before finish so it does not linger over the previous screen.
        hideKeyboard();
        finish();
    }

    /**
     * Chooses one event by which contact fields are non-empty: both give "_Fax_And_Email", only
     * fax gives "_Fax", only email gives "_Email". For example, a fax-only recipient gets the
     * label "Smart_Visit_Report:Add_Recipient_With_Fax". If both are empty, no event is logged but
     * the user property step below still runs.
     */
    private void trackAddedRecipient() {
        Bundle params = new Bundle();
        params.putString("action", "click");
        String label = "Smart_Visit_Report" + ":Add_Recipient_With";
        if (!TextUtils.isEmpty(GetFaxNo()) && !TextUtils.isEmpty(GetEmailId())) {
            params.putString("label", label + "_Fax_And_Email");
            getAnalyticsInstance().logEvent("SVR_AddedRecipientWithFaxAndEmail", params);
        } else if (!TextUtils.isEmpty(GetFaxNo())) {
            params.putString("label", label + "_Fax");
            getAnalyticsInstance().logEvent("SVR_AddedRecipientWithFax", params);
        } else if (!TextUtils.isEmpty(GetEmailId())) {
            params.putString("label", label + "_Email");
            getAnalyticsInstance().logEvent("SVR_AddedRecipientWithEmail", params);
        }

        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        // The analytics user property is set only when both external ids are present; otherwise it
        // is left unchanged.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
    }


    @Override
    public void ShowLoadingView(String message) {
        hideKeyboard();
        // sLoadingDialog is an inherited field; each call builds a new non-cancelable spinner and
        // overwrites the reference, so only the latest one can be hidden.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideLoadingView() {
        // The null and showing checks let the controller call this even when no spinner is on
        // screen.
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void ShowRecipientFaliureDialog(IDialogAttributes dialogAttributes) {
        // The failure popup runs as its own activity with request code 1; the attributes object
        // must be Parcelable or the cast throws.
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 1);
    }

    @Override
    public void SetAndOrOrText(String andOrString, boolean visibilityState) {
        // The visible branch only sets text and shows the label. The hidden branch also hides both
        // divider views, and the visible branch does not show them again.
        if (visibilityState) {
            andOrLabel.setText(andOrString);
            andOrLabel.setVisibility(View.VISIBLE);
        } else {
            View view3 = findViewById(R.id.smartvisit_view_for_divider3);
            View view2 = findViewById(R.id.smartvisit_view_for_divider2);
            andOrLabel.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        if (focusedEditText != null) {
            ViewUtils.hideVirturalKeyboard(focusedEditText);
        }
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // Back is delegated to the controller, and super is not called, so the screen closes only
        // when the controller calls NavigateToPreviousView.
        recipientController.OnCancelButtonClick();
    }

    @Override
    protected void onDestroy() {
        // Controller and view references are released before the framework's own teardown.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public Presenter GetPresenter() {
        return recipientController;
    }

    /**
     * One watcher per field, holding that field so afterTextChanged can read its tag and change
     * its icon.
     */
    private class FieldTextWatcher implements TextWatcher {

        EditText editText;

        public FieldTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence cS, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence cS, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Non-empty text hides that field's error and shows the delete icon; empty text only
            // removes the icon and sends nothing to the controller.
            if (editText.length() > 0) {
                int tag = (Integer) editText.getTag();
                switch (tag) {
                    case 1:
                        HideFirstNameErrorMessage();
                        break;
                    case 2:
                        HideLastNameErrorMessage();
                        break;
                    case 3:
                        // Fax and email, unlike the names, notify the controller on every
                        // non-empty change, so their validation updates while typing rather than
                        // only when the edit ends.
                        recipientController.OnEditComplete(3);
                        HideFaxNoErrorMessage();
                        break;
                    case 4:
                        recipientController.OnEditComplete(4);
                        HideEmailErrorMessage();
                        break;
                }
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_delete, 0);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void OnDestroy() {
        // Without the application reference there is no registry to remove the controller from, so
        // teardown is skipped entirely.
        if (mDsmApplication == null) {
            return;
        }
        navigationBar = null;
        // Removing the key frees the registry entry so a later instance of this screen can
        // register its own controller under the same name.
        mDsmApplication.removeController(RECIPIENT_CONTROLLER);
        firstNameEditText = null;
        lastNameEditText = null;
        faxEditText = null;
        emailEditText = null;
    }

    private void showRelationshipDialog(IStringList relations, int selectedIndex) {
        try {
            // A full-screen light theme without an action bar, so the dialog covers the whole
            // window like a separate screen.
            relationshipDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
            relationshipDialog.setContentView(R.layout.smartvisitreport_recipients_relation_dialog);
            int statusBarHeight = getStatusBarHeight();
            relationshipDialog.getWindow().getDecorView().setSystemUiVisibility(9216);
            relationshipDialog.getWindow().setStatusBarColor(getResources().getColor(R.color.Ghost_white));
            // The top padding equals the status bar height so the list content starts below the
            // status bar the dialog draws over.
            relationshipDialog.findViewById(R.id.main_containerview).setPadding(0, statusBarHeight, 0, 0);
            RecyclerView recyclerView = relationshipDialog.findViewById(R.id.categories_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecipientRelationAdapter recipientRelationAdapter = new RecipientRelationAdapter(this, relations, selectedIndex);
            recyclerView.setAdapter(recipientRelationAdapter);

            TextView cancelButton = relationshipDialog.findViewById(R.id.cancel_button);
            cancelButton.setOnClickListener(this::onRelationshipCancelClick);
            relationshipDialog.show();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    private void onRelationshipCancelClick(View view) {
        relationshipDialog.dismiss();
    }

    @Override
    public void DismissRelationShipDialog() {
        relationshipDialog.dismiss();
    }

    /**
     * Lists relationship names with a check mark on selectedIndex and passes the tapped position
     * to the controller. The index is fixed at construction, so the mark moves only when the
     * controller shows a new dialog.
     */
    public class RecipientRelationAdapter extends RecyclerView.Adapter<RecipientRelationAdapter.viewholder> {
        Context context;
        IStringList relations;
        int selectedIndex;

        public RecipientRelationAdapter(Context context, IStringList relations, int selectedIndex) {
            this.context = context;
            this.relations = relations;
            this.selectedIndex = selectedIndex;
        }

        @NonNull
        @Override
        public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new viewholder(LayoutInflater.from(context).inflate(R.layout.smartvisitreport_recipient_relationship_view_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull viewholder holder, int position) {
            if (selectedIndex == position) {
                holder.selectedImage.setVisibility(View.VISIBLE);
            } else {
                holder.selectedImage.setVisibility(View.GONE);
            }
            holder.relationTypeText.setText(relations.GetItem(position));
            // The lambda captures the position this row was bound at; a rebind installs a new
            // listener with the new position.
            holder.relationTypeText.setOnClickListener(v -> handleItemClick(position, v));
        }

        private void handleItemClick(int position, View v) {
            // Only the position is sent; the controller maps it back to its own list and decides
            // whether to dismiss the dialog.
            recipientController.OnRelationshipItemClick(position);
        }

        @Override
        public int getItemCount() {
            // The row count comes straight from the controller's list, so the adapter shows
            // exactly what the controller supplied.
            return relations.Count();
        }

        public class viewholder extends RecyclerView.ViewHolder {

            TextView relationTypeText;
            ImageView selectedImage;

            public viewholder(@NonNull View itemView) {
                super(itemView);
                relationTypeText = itemView.findViewById(R.id.recipient_relation_type_textview);
                selectedImage = itemView.findViewById(R.id.recipient_relation_type_selected_imageview);

            }
        }
    }

    public int getStatusBarHeight() {
        // The platform status-bar dimension is looked up by name; an id of 0 means it was not
        // found, and the method then returns 0 pixels.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? this.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
