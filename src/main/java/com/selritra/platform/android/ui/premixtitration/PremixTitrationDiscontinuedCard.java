/*
 * A static card shown when premix titration is discontinued. At construction it inflates the
 * discontinued layout, gives the error label a coral-red outline, and reads the premix titration
 * detail lookup once through the data-access factory. If a record exists, it shows the provider's
 * name and number, and tapping the number opens the dialer. There is no controller, so the shown
 * details change only when a new card is constructed.
 */
package com.selritra.platform.android.ui.premixtitration;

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
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDetailLookUpDTO;
import com.selritra.platform.android.R;

public class PremixTitrationDiscontinuedCard extends RelativeLayout {

    private final DsmApplication app;

    private final Activity activity;

    public PremixTitrationDiscontinuedCard(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // The context must be an Activity, because the cast fails otherwise and dialProvider needs
        // it to start the dialer.
        activity = (Activity) context;
        app = (DsmApplication) activity.getApplication();

        // Inflated without a parent, so match-parent width and wrap-content height are applied
        // explicitly before adding.
        View contentView = inflater.inflate(R.layout.activity_basal_titration_discontinued, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        bindViews(contentView);
        addView(contentView);
    }

    private void bindViews(View contentView) {
        final TextView doctorNameText = contentView.findViewById(R.id.doctor_name);
        final TextView doctorNumberText = contentView.findViewById(R.id.doctor_number);
        TextView errorLabelText = contentView.findViewById(R.id.error_label);
        errorLabelText.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_coral_red_stroke));
        // The lookup is read synchronously on the constructing thread during construction.
        PremixTitrationDetailLookUpDTO premixTitrationDetailLookUp = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory()
                .getPremixTitrationDetailLookUpDAO()
                .Read(null, false);
        // With no lookup record, the name and number keep whatever the layout defines and the
        // number gets no tap handler.
        if (premixTitrationDetailLookUp != null) {
            // Held in a final local so the click lambda captures the number read at construction.
            final String providerPhoneNumber = premixTitrationDetailLookUp.ProviderPhoneNumber;
            doctorNameText.setText(premixTitrationDetailLookUp.ProviderName);
            doctorNumberText.setText(providerPhoneNumber);
            doctorNumberText.setOnClickListener(v -> dialProvider(providerPhoneNumber, v));
        }
    }

    private void dialProvider(String providerPhoneNumber, View view) {
        // Opens the dialer with the number prefilled and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", providerPhoneNumber, null));
        activity.startActivity(intent);
    }
}
