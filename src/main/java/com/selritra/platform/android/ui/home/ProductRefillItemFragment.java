/*
 * The fragment is the view for ProductRefillController. onCreateView finds the panels, creates the
 * controller, wires every button to it and then calls OnViewLoaded. The controller switches among
 * three panels (the refill question, the no-refill reason list and the yes confirmation) and opens
 * PopUpDialog activities for questions and errors. Dialog results come back through
 * onActivityResult, keyed by request code, and are passed on to the controller. The chosen
 * reason's position is kept here and handed over on Continue, and the free-text reason is read
 * when the controller asks for it.
 */
package com.selritra.platform.android.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ProductRefillController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.IProductRefillView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;

/**
 * The prescription refill prompt inside ProductRefillDialogActivity: asks whether to refill, and on
 * a no asks for the reason, through ProductRefillController. Its dialogs answer here.
 */
public class ProductRefillItemFragment extends Fragment implements IProductRefillView {
    /**
     * Request codes that tell the dialog results apart; an error dialog's result is not passed on.
     */
    private static final int REQUEST_ARE_YOU_SURE = 1, REQUEST_FINAL_CONFIRMATION = 2, REQUEST_ERROR = 3;

    private ProductRefillController controller;
    private View questionPanel, reasonPanel, confirmationPanel, remindMeLaterButton;
    private ListView reasonList;
    private EditText reasonText;
    private ProductRefillDisconnectReasonListAdapter reasonAdapter;
    /**
     * Position of the chosen reason, −1 when none is chosen. It is reset each time the reason list
     * is shown and passed unchanged to the controller on Continue, so the controller gets −1 if
     * nothing was picked.
     */
    private int selectedReason = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_refill_item_fragment, container, false);
        questionPanel = view.findViewById(R.id.product_refill_item_question_panel);
        reasonPanel = view.findViewById(R.id.product_refill_item_reason_panel);
        confirmationPanel = view.findViewById(R.id.product_refill_item_confirmation_panel);
        remindMeLaterButton = view.findViewById(R.id.product_refill_item_remind_me_later_button);
        reasonList = view.findViewById(R.id.product_refill_item_reason_list);
        reasonText = view.findViewById(R.id.product_refill_item_reason_text);
        reasonAdapter = new ProductRefillDisconnectReasonListAdapter(getActivity());
        reasonList.setAdapter(reasonAdapter);
        // A tap on a row passes its list position to selectReason.
        reasonList.setOnItemClickListener((parent, row, position, id) -> selectReason(position));

        // Created only after all views are found, and OnViewLoaded comes after every listener is
        // set, because the controller drives the view methods that use them.
        controller = new ProductRefillController(this);
        view.findViewById(R.id.product_refill_item_yes_button).setOnClickListener(v -> controller.OnYesButtonClick());
        view.findViewById(R.id.product_refill_item_no_button).setOnClickListener(v -> controller.OnNoButtonClick());
        remindMeLaterButton.setOnClickListener(v -> controller.OnRemindMeLaterButtonClick());
        view.findViewById(R.id.product_refill_item_video_link).setOnClickListener(v -> controller.OnWhyToContinueVideoUrlClicked());
        view.findViewById(R.id.product_refill_item_study_link).setOnClickListener(v -> controller.OnLandmarkStudyLinkClicked());
        view.findViewById(R.id.product_refill_item_continue_button).setOnClickListener(v -> controller.OnReasonListContinueButtonClicked(selectedReason));
        view.findViewById(R.id.product_refill_item_ok_button).setOnClickListener(v -> DismissView());
        controller.OnViewLoaded();
        return view;
    }

    private void selectReason(int position) {
        selectedReason = position;
        // Only the rows currently laid out are children, so only the visible check boxes are
        // updated. A box is checked only when its tag equals the chosen position as an Integer:
        // choosing row 2 checks the box tagged 2 and unchecks the others, including boxes with no
        // tag.
        for (int i = 0; i < reasonList.getChildCount(); i++) {
            CheckedTextView box = reasonList.getChildAt(i).findViewById(R.id.product_refill_disconnect_reason_checkbox);
            box.setChecked(Integer.valueOf(position).equals(box.getTag()));
        }
    }

    /**
     * Exactly one of the three panels is shown; passing any other view hides all three.
     */
    private void showPanel(View panel) {
        questionPanel.setVisibility(panel == questionPanel ? View.VISIBLE : View.GONE);
        reasonPanel.setVisibility(panel == reasonPanel ? View.VISIBLE : View.GONE);
        confirmationPanel.setVisibility(panel == confirmationPanel ? View.VISIBLE : View.GONE);
    }

    private void showDialog(IDialogAttributes dialogAttributes, int requestCode) {
        Intent intent = new Intent(getActivity(), PopUpDialog.class);
        // The cast needs the attributes object to be Parcelable so it can travel in the extra,
        // under the same key that SuccessDialog reads.
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Started from the fragment, so the result comes to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ARE_YOU_SURE) {
            // RESULT_OK counts as yes; any other result, including one cancelled with Back, counts
            // as no.
            if (resultCode == Activity.RESULT_OK) {
                controller.OnAreYouSureYesButtonClick();
            } else {
                controller.OnAreYouSureNoButtonClick();
            }
        } else if (requestCode == REQUEST_FINAL_CONFIRMATION) {
            // Closing the final confirmation is reported as OK whatever the result.
            controller.OnOkButtonClickedOnFinalConfirmationDialog();
        }
    }

    @Override
    public void ShowDialogContentView() {
        showPanel(questionPanel);
    }

    @Override
    public void HideRemindMeLaterButton() {
        remindMeLaterButton.setVisibility(View.GONE);
    }

    @Override
    public void ShowVideo(String videoURL) {
        Intent intent = new Intent(getActivity(), VimeoPlayerActivity.class);
        intent.putExtra("url", videoURL);
        startActivity(intent);
    }

    @Override
    public void DismissView() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void ShowLandmarkStudyView(String title, String body, int studyId) {
        // Opens the body string as a URI in a viewer app, using studyId as the request code.
        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(body)), studyId);
    }

    @Override
    public void ShowProductRefillYesConfirmationView() {
        showPanel(confirmationPanel);
    }

    @Override
    public void ShowProductNoRefillReasonListView(IWDObjectList noRefillReasons) {
        // Reset so that a choice made the last time the list was shown does not carry over.
        selectedReason = -1;
        reasonAdapter.updateDataSet(noRefillReasons);
        reasonAdapter.notifyDataSetChanged();
        showPanel(reasonPanel);
    }

    @Override
    public String GetFreeTextEntryForRefillDecline() {
        return reasonText.getText().toString();
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {
        showDialog(dialogAttributes, REQUEST_ERROR);
    }

    @Override
    public void ShowAreYouSureConfirmationView() {
        // The yes/no question is built here with an empty title, and yes is the first button.
        IStringList buttons = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
        buttons.AddItem(getString(R.string.product_refill_item_yes));
        buttons.AddItem(getString(R.string.product_refill_item_no));
        IDialogAttributes attributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateDialogAttributes("", getString(R.string.product_refill_item_are_you_sure), buttons);
        showDialog(attributes, REQUEST_ARE_YOU_SURE);
    }

    @Override
    public void ShowFinalConfirmationDialog(IDialogAttributes dialogAttributes) {
        showDialog(dialogAttributes, REQUEST_FINAL_CONFIRMATION);
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // This view has no navigation bar of its own to offer.
        return null;
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        // Guarded so that a second call, such as the one from onDestroy after an earlier
        // OnDestroy, does nothing.
        if (controller != null) {
            controller.OnDestroy();
            controller = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the controller before the framework tears down the fragment.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }
}
