/*
 * Shows a card for a discontinued bolus titration. The card inflates its layout, gives the error
 * label a rounded red-stroke background, and fills in the provider name and number. These come
 * from the stored bolus titration lookup record, read while the card is being built. There is no
 * controller: all data loading happens once, in the constructor.
 */
package com.selritra.platform.android.ui.bolustitration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDetailLookUpDTO;
import com.selritra.platform.android.R;

public class BolusTitrationDiscontinuedCard extends RelativeLayout {

    private final Activity activity;
    private final DsmApplication application;

    public BolusTitrationDiscontinuedCard(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The context must be an Activity, or this cast throws. The activity is used for the
        // drawable and for starting the dialer.
        activity = (Activity) context;
        application = (DsmApplication) activity.getApplication();
        View view = inflater.inflate(R.layout.activity_basal_titration_discontinued, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        TextView providerNameView = view.findViewById(R.id.doctor_name);
        TextView providerNumberView = view.findViewById(R.id.doctor_number);
        TextView errorLabelView = view.findViewById(R.id.error_label);
        errorLabelView.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_coral_red_stroke));

        // Reads the lookup record straight from the data layer on the calling thread, during
        // construction.
        BolusTitrationDetailLookUpDTO data = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getBolusTitrationDetailLookUpDAO().Read(null, false);
        // With no record, the name and number views keep their layout content, and the number gets
        // no click listener.
        if (data  != null) {
            String providerNumber = data.providerPhoneNumber;
            providerNameView.setText(data.providerName);
            providerNumberView.setText(providerNumber);

            // The listener captures the number read from this record.
            providerNumberView.setOnClickListener(v -> callProvider(providerNumber, v));
        }
    }

    private void callProvider(String phoneNumber, View v) {
        // ACTION_DIAL with a "tel" URI only opens the dialer with the number filled in; it does
        // not place the call.
        Uri number = Uri.fromParts("tel", phoneNumber, null);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        activity.startActivity(callIntent);
    }
}
