/*
 * Shows an introduction screen with header and description text, a back button and an Apply Now
 * button. Applying closes this screen and starts PapActivity.
 */
package com.selritra.platform.android.ui.pap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.platform.android.R;

public class PapInfoActivity extends DsmActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Closes at once when the inherited flag reports a lost SQL environment, before any view
        // is built.
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }
        // Set before initViews, because startPapApplication uses it as the Intent's context.
        mDsmApplication = (DsmApplication)getApplication();
        initViews();
    }

    private void initViews()
    {
        setContentView(R.layout.pap_info_view_v3);
        TextView headerTextView= (TextView)findViewById(R.id.pap_info_textview_for_header);
        // Both texts are string resources passed through the inherited getStringFromResource
        // before they are shown.
        String displayHeader = getStringFromResource(getString(R.string.pap_infoview_header));
        headerTextView.setText(displayHeader);

        TextView descriptiontextView= (TextView)findViewById(R.id.pap_info_textview_for_description);

        String displayMessage = getStringFromResource(getString(R.string.pap_infoview_message));
        descriptiontextView.setText(displayMessage);

        ImageView backButton = (ImageView) findViewById(R.id.pap_info_imageview_for_backbutton);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });


        Button button = (Button) findViewById(R.id.pap_info_applynow_button);

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startPapApplication();
            }
        });
    }
    private void startPapApplication()
    {
        // Finishing first takes this screen off the back stack, so back from the form does not
        // return here.
        finish();
        Intent callPatm = new Intent(mDsmApplication, PapActivity.class);
        startActivity(callPatm);
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }
}
