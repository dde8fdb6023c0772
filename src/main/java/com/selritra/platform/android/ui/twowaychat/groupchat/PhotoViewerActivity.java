/*
 * Shows one image full screen from the "url", "type" and "name" intent extras, with a progress bar
 * until the image load ends. Animated and still images go through separate ImageUtils loaders,
 * each given the same listener logic. The download button runs a three-step chain: it checks
 * connectivity, asks for confirmation in a dialog, and only then starts FileUtils.downloadFile
 * with the same URL and name.
 */
package com.selritra.platform.android.ui.twowaychat.groupchat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.util.ConnectionUtil;
import com.selritra.platform.android.util.FileUtils;
import com.selritra.platform.android.util.ImageUtils;

public class PhotoViewerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        String photoUrl = getIntent().getStringExtra("url");
        String type = getIntent().getStringExtra("type");
        String name = getIntent().getStringExtra("name");
        ImageView backButton = findViewById(R.id.back_button_photoViewer);
        // Only application type 3 swaps in a different back arrow drawable; every other type keeps
        // the layout's default.
        int applicationType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
        if (applicationType == 3) {
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.arrow_back_v30));
        }

        ImageView mainImage = findViewById(R.id.main_image_view);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        ImageView downloadButton = findViewById(R.id.download_photo);
        TextView imageName = findViewById(R.id.image_name);

        imageName.setText(name);

        // The bar is shown before the load starts and hidden by either listener callback, so it
        // disappears on success and on failure alike.
        progressBar.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this::navigateBack);

        // A null type takes the still image path; otherwise the check ignores case and matches a
        // substring, so "image/GIF" also loads as an animated image.
        if (type != null && type.toLowerCase().contains("gif")) {
            ImageUtils.displayGifImageFromUrl(this, photoUrl, mainImage, R.drawable.photo_placeholder, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide go on and update the target itself, setting the
                    // image or the error drawable; the listener only hides the spinner.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        } else {
            ImageUtils.displayImageFromUrl(this, photoUrl, mainImage, R.drawable.photo_placeholder, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        }
        // The lambda captures the URL and name from the intent, so a later download uses the same
        // values the screen shows.
        downloadButton.setOnClickListener(view -> onDownloadRequested(photoUrl, name, view));
    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    private void onDownloadRequested(String photoUrl, String name, View view) {
        Context context = this;
        // With no connection the dialog never opens and only a short toast appears.
        if (ConnectionUtil.isInternetAvailable(context)) {
            showDownloadDialog(photoUrl, name);
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDownloadDialog(String photoUrl, String name) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.request_download_file))
                .setPositiveButton(R.string.download, (dialog, which) -> onDownloadConfirmed(photoUrl, name, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void onDownloadConfirmed(String photoUrl, String name, DialogInterface dialog, int which) {
        // Only the positive button is wired to this callback, and the check keeps the download
        // tied to that button.
        if (which == AlertDialog.BUTTON_POSITIVE) {
            FileUtils.downloadFile(this, photoUrl, name);
        }
    }
    @Override
    public void onBackPressed() {
        // Both the hardware back key and the on-screen back button come through here via
        // navigateBack, so they behave the same.
        super.onBackPressed();
    }
}
