/*
 * Shows the find-a-diabetes-educator screen under the shared navigation bar, hiding the logo and
 * wiring the back button to normal back handling. Creation stops early when the base activity
 * reports a lost SQL environment. onDestroy releases the header and the content view tree.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class DiabetesEducatorActivity extends DsmActivity{

    private NavigationBar header;
    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the database environment is gone, no views are built, which is why onDestroy checks
        // header for null.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_diabetes_educator);

        contentLayout = (RelativeLayout) findViewById(R.id.content_diabetes_educator);
        header=(NavigationBar)findViewById(R.id.global_app_header);
        // Only the back button and title stay active on this header.
        header.mLogoButton.setVisibility(View.GONE);
        header.mGnbTitle.setText(R.string.LBL_FIND_A_DIABETES_EDUCATOR);
        header.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Defers entirely to the base implementation, which the header's back button also reaches.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (header != null) {
            header.OnDestroy();
            header = null;
        }
        // Releases the content tree's references before the field is cleared.
        ViewUtils.UnbindReferences(contentLayout);
        contentLayout = null;
    }
}
