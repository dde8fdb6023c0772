/*
 * Hosts the product refill item fragment declared in its layout, in a pop-up styled window with
 * its own status bar color. It closes at once if the SQL environment is lost. It ignores back
 * presses, and on destroy it releases the views under its root.
 */
package com.selritra.platform.android.ui.home;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.platform.android.R;

public class ProductRefillDialogActivity extends DsmActivity {

    private View refillRootView;

    private ProductRefillItemFragment refillFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Finishing early skips loadView, so refillRootView and refillFragment stay null.
        if(mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        loadView();
    }


    protected void loadView() {

        setContentView(R.layout.product_fill_refill_dialog_view);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // translucent-status flag is cleared, hence these two lines.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.global_pop_up_statusbar_color));

        refillRootView = (View) findViewById(R.id.productrefill_relativelayout_for_itself);


        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment comes from the layout by id and is not created here; the lookup yields null
        // if the layout holds no such fragment.
        refillFragment = (ProductRefillItemFragment) fragmentManager.findFragmentById(R.id.product_fill_refill_fragment);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // This runs after the base class's own teardown.
        ViewUtils.UnbindReferences(refillRootView);
        refillFragment = null;
    }

    @Override
    public void onBackPressed() {
    }
}
