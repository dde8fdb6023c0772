/*
 * Shows a chosen photo and lets the user submit it through a DPPSuccessController. onCreate reads
 * an image path from the "SelectedImage" extra, creates and registers the controller, inflates the
 * layout, and calls OnViewLoaded. setClickedImageOnConfirmationView turns a URI string into a
 * rotated bitmap, keeps it, and shows it. Tapping the gallery link converts that kept bitmap to
 * bytes and passes them to the controller's SendLabReportToServer. Of the interface callbacks,
 * only cancel does anything: it finishes the screen.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPSuccessController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IDPPSuccessView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.meallogger.ImageUtil;

import java.io.File;

public class DPPPhotoConfirmationActivity  extends DsmActivity implements View.OnClickListener, IDPPSuccessView {

    ImageView previewImage;
    TextView galleryLink;
    DPPSuccessController controller;
    String selectedImagePath;
    /**
     * This bitmap is set by setClickedImageOnConfirmationView and read by onClickOfUsePhoto. It is
     * null until the first of these has run.
     */
    Bitmap clickedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsSqlEnvironmentLost) {
            finish();
        } else {
            mDsmApplication = (DsmApplication) getApplication();
            if(getIntent() != null){
                // If the intent has no "SelectedImage" extra, the field stays null.
                selectedImagePath = getIntent().getStringExtra("SelectedImage");
            }
            // The controller must exist before initViews runs, because initViews ends by calling
            // OnViewLoaded on it.
            initController();
            initViews();
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_dppphoto_confirmation);
        previewImage = (ImageView)findViewById(R.id.capture_image);
        galleryLink = (TextView) findViewById(R.id.iv_gallery);
        galleryLink.setOnClickListener(this);
        // This call comes after previewImage is looked up, so a controller callback made from
        // inside it can already set the preview.
        controller.OnViewLoaded();
    }

    private void initController() {
        controller = new DPPSuccessController(this);
        mDsmApplication.registerController(DPPSuccessController.class.getSimpleName(),controller);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_gallery) {
            onClickOfUsePhoto();
        }
    }

    @Override
    public void onClickOfUsePhoto() {

        // ImageUtil turns the kept bitmap into a byte array, with 50 as its second argument, and
        // the bytes go to the controller for sending.
        controller.SendLabReportToServer(ImageUtil.getByteArrayFromBitmap(clickedBitmap, 50));
    }

    @Override
    public void setClickedImageOnConfirmationView(String selectedImagePath) {
         //if image is rotated , below code required
         clickedBitmap = ImageUtil.rotateBitmap(this,Uri.parse(selectedImagePath));
         // The parameter shadows the field of the same name, and the field is not updated here.
         // Only the decoded bitmap is kept.
         previewImage.setImageBitmap(clickedBitmap);
    }

    public Uri createImageUri() {
        // The file name is fixed inside the app-specific external files directory, so every call
        // returns a URI for the same file.
        File imagePath = new File(getExternalFilesDir(null), "temp_photo.jpg");
        // The authority is the package name plus ".provider". FileProvider resolves it only if a
        // provider with that authority is declared.
        return FileProvider.getUriForFile(this, getPackageName() + ".provider", imagePath);
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void ShowProgress(String message) {

    }

    @Override
    public void HideProgress() {

    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {

    }

    @Override
    public void UploadImageToServer(String path) {

    }

    @Override
    public void NavigateToHomeScreen() {

    }

    @Override
    public void NavigateToShippingAddressScreen() {

    }

    @Override
    public void LaunchTakePhotoView() {

    }

    @Override
    public void OnDestroy() {

    }

    @Override
    public void onClickOfTakePhoto() {

    }

    @Override
    public void onClickOfSelectPhoto() {

    }

    @Override
    public void onClickOfCancelButton() {
        // Of the callbacks in this class, this is the only one with a body.
        finish();
    }

    @Override
    public void NavigateToPhotoConfirmationScreen(String imagePath) {

    }
}
