/*
 * Shows a screen whose text turns phone numbers into tappable tel: links, and at once asks for any
 * of CallActivity.MANDATORY_PERMISSIONS that are not yet granted. Pressing the continue button
 * returns RESULT_OK to the caller. The request and its result callback are paired by request code
 * 78. A denial is only logged, so the button's result is the same whether or not permissions were
 * granted.
 */
package com.selritra.platform.android.ui.call;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selritra.android.core.DsmActivity;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoButton;

import java.util.ArrayList;
import java.util.List;

public class CallReqPermissionActivity extends DsmActivity {

    private TextView subtitleText;
    private LatoButton continueButton;

    public static final int CALL_PERMISSION_REQ = 65;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_req_permission);
        subtitleText=findViewById(R.id.subtvTitle);
        subtitleText.setText(R.string.our_care_team_is_available_to);
        if (subtitleText != null) {
            // The transform filter reduces each matched number to its dialable characters before
            // it is appended to "tel:". The movement method is needed so that taps on the link
            // spans open the dialer rather than doing nothing.
            Linkify.addLinks(subtitleText, Patterns.PHONE, "tel:",
                    Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
            subtitleText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        continueButton=findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the caller gets only the RESULT_OK code.
                final Intent intent = new Intent();
                // Activity finished ok, return the data
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // This runs on every onCreate, including re-creation after a configuration change, but it
        // asks only for permissions that are still missing.
        requestMissingPermissions();
    }

    private void requestMissingPermissions() {
        List<String> toRequest = new ArrayList<>();
        for (String permission : CallActivity.MANDATORY_PERMISSIONS) {
            // Each mandatory permission is checked against this app's own grants, and only the
            // missing ones go into the request.
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                toRequest.add(permission);
            }
        }

        // When nothing is missing, no dialog appears and onRequestPermissionsResult is never
        // reached for code 78.
        if (toRequest.size() > 0) {
            requestPermissions(toRequest.toArray(new String[0]), 78);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == 78) {
            boolean isAllGranted = true;
            // An interrupted request gives an empty grantResults array, which leaves isAllGranted
            // true, so nothing is logged.
            for (int grantResult : grantResults) {
                isAllGranted &= (grantResult == PackageManager.PERMISSION_GRANTED);
            }

            if (!isAllGranted) {
                Log.e("CallReqPermissionActivi","onRequestPermissionsResult: Permission denied.");
            }

        }
    }
}
