/*
 * Shows the finished state of a bolus titration as a card. The card inflates its layout, sets up a
 * vertical list of dose rows and then hands itself to a completion controller, which fills the
 * card through the Set methods of the view interface. The constructor creates the controller
 * before initViews, because initViews ends by calling controller.OnViewLoaded. Any callbacks the
 * controller makes from there need the views and the adapter to be bound already. Tapping the
 * provider number opens the dialer with that number filled in.
 */
package com.selritra.platform.android.ui.bolustitration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BolusTitrationCompletionController;
import com.selritra.mobile.diabetes.views.IBolusTitrationCompletionView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.util.CustomTypefaceSpan;

public class BolusTitrationCompletedCard extends RelativeLayout implements IBolusTitrationCompletionView {

    public static final String TAG = "BolusTitrationCompletedCard";

    private final Activity activity;

    private TextView continueInstructionView;
    private TextView headerView;
    private TextView doctorNameView;
    private TextView doctorNumberView;
    private RecyclerView infoRecyclerView;

    private BolusTitrationCompletedCardContentRecyclerAdapter adapter;
    private BolusTitrationCompletionController controller;

    private DsmApplication application;

    public BolusTitrationCompletedCard(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // used later for strings, assets and starting the dialer.
        activity = (Activity) context;
        application = (DsmApplication) activity.getApplication();
        // The layout is inflated with no parent, so the root's own layout params are not applied.
        // Full width and wrap-content height are therefore set by hand before addView.
        View view = inflater.inflate(R.layout.bolus_titration_completed_card, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        );
        // The controller must exist first, since initViews calls controller.OnViewLoaded as its
        // last step.
        createController();
        initViews(view);
        addView(view);
    }

    private void initViews(View view) {
        // The margin cast assumes this view sits directly in a ConstraintLayout; any other parent
        // makes the cast throw ClassCastException.
        continueInstructionView = view
                .findViewById(R.id.titration_complete_continue_insulin_dose_instruction);
        ((ConstraintLayout.LayoutParams)continueInstructionView
                .getLayoutParams()).bottomMargin = 1;

        TextView completeInsulinUnitsView = view
                .findViewById(R.id.titration_complete_insulin_units);

        doctorNameView = view
                .findViewById(R.id.doctor_name);

        doctorNumberView = view
                .findViewById(R.id.doctor_number);

        headerView = view
                .findViewById(R.id.titration_insulin_completetion_header);

        headerView.setText(activity.getString(R.string.BOLUS_TITRATION_Completion_Header));

        // The units field is reused at runtime as a congratulations label, at 20sp and in mixed
        // case.
        completeInsulinUnitsView.setTextSize(20.0f);
        completeInsulinUnitsView.setAllCaps(false);
        completeInsulinUnitsView.setText(activity.getString(R.string.LBL_Congrats));

        infoRecyclerView = view.findViewById(R.id.recycler_view_titration_completed_info);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                activity.getApplicationContext(),
                LinearLayoutManager.VERTICAL,
                false
        );

        infoRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no list, so it shows zero rows until SetDoseList supplies one.
        adapter = new BolusTitrationCompletedCardContentRecyclerAdapter(
                activity.getApplicationContext()
        );

        infoRecyclerView.setAdapter(adapter);

        // This comes last so that any view or adapter the controller touches from here is already
        // bound.
        controller.OnViewLoaded();
    }

    private void createController() {
        controller = new BolusTitrationCompletionController(this);
    }

    @Override
    public void SetInsulinDescription(String itemName, int itemNameLength, int fullTextLen) {
        // The whole string is itemName, and only the range from itemNameLength to fullTextLen gets
        // the cached typeface. For example, "Take 4 units" with 5 and 12 restyles "4 units". The
        // indices must lie within the text, or setSpan throws.
        SpannableStringBuilder itemDescriptionText = new SpannableStringBuilder(itemName);
        Typeface typeface = TypefaceCache.get(activity.getAssets(),
                6);
        itemDescriptionText.setSpan(new CustomTypefaceSpan(typeface), itemNameLength,
                fullTextLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        continueInstructionView.setText(itemDescriptionText);
    }

    @Override
    public void SetDoseList(IWDObjectList doseTypes) {
        // Replaces the adapter's list reference; onBindViewHolder reads rows from it by position.
        adapter.UpdateDataSet(doseTypes);
    }

    @Override
    public void SetProviderDetails(String providerName, String providerNumber) {
        doctorNameView.setText(providerName);
        doctorNumberView.setText(providerNumber);
        // The lambda captures this call's number, and calling again replaces the listener with the
        // newer number.
        doctorNumberView.setOnClickListener(v -> callProvider(providerNumber, v));
    }

    private void callProvider(String phoneNumber, View v) {
        // The "tel" URI goes to ACTION_DIAL, which opens the dialer with the number filled in but
        // does not place the call.
        Uri number = Uri.fromParts("tel", phoneNumber, null);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        activity.startActivity(callIntent);
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        // Drops the controller and list references; after this GetPresenter returns null.
        if(application == null){
            return;
        }
        controller = null;
        infoRecyclerView = null;

    }

    @Override
    public String GetClassName() {
        return TAG;
    }

}
