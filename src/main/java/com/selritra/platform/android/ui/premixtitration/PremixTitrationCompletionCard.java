/*
 * A card view shown when premix titration is complete. It inflates its layout, creates a
 * PremixTitrationCompletionController with itself as the view, binds the child views and the dose
 * list adapter, and then calls the controller's OnViewLoaded. The controller fills the card
 * through the IPremixTitrationCompletionView callbacks: insulin description, dose list and
 * provider details. Tapping the provider number opens the phone dialer. The construction order
 * matters because those callbacks use fields that are only assigned during initViews.
 */
package com.selritra.platform.android.ui.premixtitration;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PremixTitrationCompletionController;
import com.selritra.mobile.diabetes.views.IPremixTitrationCompletionView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.util.CustomTypefaceSpan;

public class PremixTitrationCompletionCard extends RelativeLayout implements IPremixTitrationCompletionView {

    public static final String TAG = "PremixTitrationCompletedCard";

    private DsmApplication app;

    private PremixTitrationCompletionController controller;
    private final Activity activity;

    private TextView insulinDescriptionText;
    private TextView doctorNameText;
    private TextView doctorNumberText;
    private TextView headerText;
    private RecyclerView infoRecyclerView;
    private PremixTitrationCompletionCardRecyclerAdapter doseAdapter;

    public PremixTitrationCompletionCard(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // The card must be built with an Activity context, because this cast throws
        // ClassCastException for any other Context.
        activity = (Activity) context;
        app = (DsmApplication) activity.getApplication();

        // Inflated with a null root, so the layout's root parameters are lost and explicit
        // match-parent width and wrap-content height are set next.
        View view = inflater.inflate(R.layout.bolus_titration_completed_card, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        // The controller must exist before initViews, because initViews ends by calling
        // controller.OnViewLoaded().
        createController();
        initViews(view);
        addView(view);
    }

    private void initViews(View view) {
        insulinDescriptionText = view.findViewById(R.id.titration_complete_continue_insulin_dose_instruction);
        TextView insulinUnitsText = view.findViewById(R.id.titration_complete_insulin_units);

        doctorNameText = view.findViewById(R.id.doctor_name);
        doctorNumberText = view.findViewById(R.id.doctor_number);
        headerText = view.findViewById(R.id.titration_insulin_completetion_header);
        headerText.setText(activity.getString(R.string.BOLUS_TITRATION_Completion_Header));
        insulinUnitsText.setTextSize(20);
        insulinUnitsText.setAllCaps(false);
        insulinUnitsText.setText(activity.getString(R.string.LBL_Congrats));
        infoRecyclerView = view.findViewById(R.id.recycler_view_titration_completed_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity.getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        infoRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created before OnViewLoaded runs so that a SetDoseList call during
        // loading has an adapter to receive the list.
        doseAdapter = new PremixTitrationCompletionCardRecyclerAdapter(activity.getApplicationContext());
        infoRecyclerView.setAdapter(doseAdapter);
        // Kept last because the controller's callbacks write into the text views and adapter
        // assigned above.
        controller.OnViewLoaded();
    }

    private void createController() {
        controller = new PremixTitrationCompletionController(this);
    }


    @Override
    public void SetInsulinDescription(String insulinDescription, int begin, int end) {
        SpannableStringBuilder sb = new SpannableStringBuilder(insulinDescription);
        Typeface typeface = TypefaceCache.get(activity.getAssets(), 6);
        sb.setSpan(new CustomTypefaceSpan(typeface), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        insulinDescriptionText.setText(sb);
    }

    @Override
    public void SetDoseList(IWDObjectList dosages) {
        // Hands the list to the adapter, which posts no change notification itself.
        doseAdapter.UpdateDataSet(dosages);
    }

    @Override
    public void SetProviderDetails(String doctorName, String doctorNumber) {
        doctorNameText.setText(doctorName);
        doctorNumberText.setText(doctorNumber);
        // The lambda captures this call's number, so a later call replaces the number that gets
        // dialled.
        doctorNumberText.setOnClickListener(v -> dialProvider(doctorNumber, v));
    }

    private void dialProvider(String providerPhoneNumber, View view) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", providerPhoneNumber, null));
        activity.startActivity(intent);
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        // When the application reference is null nothing is released; otherwise the controller and
        // list references are dropped.
        if (app == null) {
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
