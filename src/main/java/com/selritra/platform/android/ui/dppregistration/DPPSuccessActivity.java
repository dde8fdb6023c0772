/*
 * Lets the user pick a photo from the gallery or take one with the camera, then starts an upload.
 * Clicks go through a single onClick, then permission checks, then the controller. The view
 * methods the controller calls open a bottom choice dialog, launch the camera (request code 101)
 * or the gallery picker (100), navigate and show progress. onActivityResult stores the chosen Uri
 * in selectedImageUri and records its source in isFromGallery, then asks the controller to upload.
 * UploadImageToServer reads those two fields, so they are the state shared between the result and
 * the upload.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPSuccessController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IDPPSuccessView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.retrofit.RetrofitNetworkClient;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;

import java.io.File;

public class DPPSuccessActivity extends DsmActivity implements View.OnClickListener, IDPPSuccessView {

    /**
     * Output file Uri handed to the camera; kept so onActivityResult can use it when the camera
     * returns no data.
     */
    Uri imageUri;
    DPPSuccessController controller;
    private Button takePhotoButton;
    private AlertDialog dialog;
    /**
     * Storage request code; the camera permission request uses 1, so the two are told apart in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_WRITE_STORAGE_REQUEST_CODE = 2;
    /**
     * Reset on every activity result and set only on RESULT_OK with a usable Uri;
     * UploadImageToServer uploads only when it is non-null.
     */
    Uri selectedImageUri = null;
    /**
     * True after a gallery pick (100), false after a camera capture (101); passed along with the
     * Uri to the upload.
     */
    boolean isFromGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited mIsSqlEnvironmentLost flag is set, the activity closes before any
        // controller or view is created.
        if (mIsSqlEnvironmentLost)
        {
            this.finish();
            return;
        }

        mDsmApplication = (DsmApplication) getApplication();
        initController();
        initViews();
    }

    private void initController()
    {
        controller = new DPPSuccessController(this);
        // Same key that NavigateToShippingAddressScreen removes.
        mDsmApplication.registerController("DPPSuccessController", controller);
    }

    private void initViews()
    {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        setContentView(R.layout.dpp_onboarding_succes);
        takePhotoButton=findViewById(R.id.takephoto);
        takePhotoButton.setOnClickListener(this);
    }


    /**
     * When permission is already granted, goes straight to the controller; otherwise the answer
     * arrives in onRequestPermissionsResult under request code 1.
     */
    private void checkCameraPermissionAndTakePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            controller.OnLaunchTakePhotoClick();
        }
    }

    /**
     * The file name is fixed, so each capture overwrites the same file. FileProvider throws
     * IllegalArgumentException unless a provider with authority package name + ".provider" is
     * configured to cover this directory.
     */
    public Uri createImageUri() {
        File photoFile = new File(getExternalFilesDir(null), "temp_photo.jpg");
        return FileProvider.getUriForFile(this, getPackageName() + ".provider",photoFile);
    }
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
    }
    private void requestStoragePermissions() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, permissions,REQUEST_WRITE_STORAGE_REQUEST_CODE);
    }
    @Override
    public void LaunchTakePhotoView() {
        // Builds a new dialog on each call and stores it in the dialog field, which the cancel
        // button and ShowProgress use to dismiss it. All three buttons go to this activity's
        // onClick.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dpp_take_photo_layout, null);
        LinearLayout linear=(LinearLayout) dialogView.findViewById(R.id.linear);
        Button takephoto_btn =(Button) dialogView.findViewById(R.id.take_photo_btn);
        Button selectfromphone = (Button)dialogView.findViewById(R.id.select_picture_btn);
        Button cancel= (Button)dialogView.findViewById(R.id.dpp_cancel);
        cancel.setOnClickListener(this);
        takephoto_btn.setOnClickListener(this);
        selectfromphone.setOnClickListener(this);
        builder.setView(dialogView);
        dialog = builder.create();
        // The transparent window background lets the inflated layout's own shape show, pinned to
        // the bottom of the screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void onClickOfTakePhoto() {
        imageUri = createImageUri();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the image to imageUri and may return null data,
        // which the 101 branch of onActivityResult handles.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePictureIntent, 101);
    }

    @Override
    public void onClickOfSelectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onClickOfCancelButton() {
        // Relies on LaunchTakePhotoView having set dialog first.
        dialog.dismiss();
    }

    @Override
    public void NavigateToPhotoConfirmationScreen(String imageUri) {
        Intent intent=new Intent(this,DPPPhotoConfirmationActivity.class);
        // The Uri is passed as a string under the extra key "SelectedImage".
        intent.putExtra("SelectedImage",imageUri);
        startActivity(intent);
    }

    @Override
    public void setClickedImageOnConfirmationView(String imageUri) {
    }

    @Override
    public void onClickOfUsePhoto() {
    }

    @Override
    public void NavigateToShippingAddressScreen() {
        mDsmApplication.removeController("DPPSuccessController");
        // finish() does not end this method, so the shipping screen is still started below.
        this.finish();
        Intent intent=new Intent(this, OnBoardingShippingAddressActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowProgress(String message) {
        // Dismisses the choice dialog first so it does not stay open under the progress dialog.
        if (dialog != null){
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }
        // sLoadingDialog is an inherited field; it is made non-cancelable so the user cannot
        // dismiss it while work runs.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgress() {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes attributes) {
        // The cast requires the platform DialogAttributes type; any other IDialogAttributes throws
        // ClassCastException.
        final DialogAttributes dialogAttributes = (DialogAttributes) attributes;
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", dialogAttributes);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        dialogAttributes.SetCrossImageToBeVisible(true);
        startActivity(intent);
    }


    @Override
    public void UploadImageToServer(String imageUri) {
        // Uploads the Uri and source stored by onActivityResult, not the string parameter; nothing
        // is sent when no image has been chosen.
        if (selectedImageUri != null)
        {
            RetrofitNetworkClient.uploadToServer(selectedImageUri,isFromGallery, controller);
        }
    }

    @Override
    public void NavigateToHomeScreen() {
        // When removeAllBut("HomeController") returns false, HomeActivity is started from the
        // application's current activity.
        if (!mDsmApplication.removeAllBut("HomeController"))
        {
            Intent myIntent = new Intent(mDsmApplication, HomeActivity.class);
            mDsmApplication.getCurrentActivity().startActivity(myIntent);
        }
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        super.onDestroy();
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Handles the screen's take-photo button and the three dialog buttons. Only the screen button
     * and "select picture" check permissions first; the dialog's take-photo and cancel buttons go
     * straight to the controller.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.takephoto){
            checkCameraPermissionAndTakePhoto();
        } else if(v.getId()==R.id.take_photo_btn){
            controller.OnClickOfTakePhoto();
        }
        else if(v.getId()==R.id.select_picture_btn){
            checkStoragePermissionAndSelectPhoto();
        }
        else if(v.getId()==R.id.dpp_cancel){
            controller.OnClickOfCancelButton();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array counts as a denial. For the storage request, only the first
        // result (READ_EXTERNAL_STORAGE, the first in the requested array) is checked.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granting camera access resumes the same controller call made when permission
                    // was already present.
                    controller.OnLaunchTakePhotoClick(); // Permission granted, launch the camera
                } else {
                    showPermissionRationale(); // Permission denied, show a message to the user
                }
                break;
            case REQUEST_WRITE_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    controller.OnClickOfSelectPhoto();
                }
                else
                {
                    showPermissionRationale();
                }
                break;
        }
    }

    /**
     * The title and message are literal text; the button labels come from the resource provider by
     * key.
     */
    private void showPermissionRationale() {
        IResourceProvider provider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();

        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Grant Camera/Storage Permission")
                .setMessage("Camera/Storage Permission is required to use this feature")
                .setPositiveButton(provider.GetString("settings_label_SETTINGS"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(provider.GetString("LBL_CANCEL"),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .show();
    }

    private void openAppSettings()
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The flag is needed because the settings screen runs as its own task; the package Uri
        // opens this app's details page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Cleared so that a cancelled or failed result does not upload the previous image again.
        selectedImageUri = null;
        if (resultCode == RESULT_OK && requestCode == 100) {
            if(data != null && data.getData() != null) {
                 selectedImageUri = data.getData();
                isFromGallery = true;
                String path = data.getData().toString();
            }
        }
            else if(resultCode == RESULT_OK && requestCode == 101){
            if(data != null && data.getData() != null) {
                 selectedImageUri = data.getData();
                isFromGallery = false;
                String path = data.getData().toString();
            }
            else{
                isFromGallery = false;
                // imageUri is lost if the activity was recreated while the camera was open;
                // createImageUri rebuilds a Uri for the same fixed file path.
                if (imageUri == null) {
                    imageUri = createImageUri();
                }
                selectedImageUri  = imageUri;
                String imzgdata = imageUri.toString();
            }

        }
        // The upload goes through the controller; UploadImageToServer here reads selectedImageUri
        // and isFromGallery.
        if(selectedImageUri != null)
        controller.UploadLabReportToServer();
    }
    private void checkStoragePermissionAndSelectPhoto() {
        // Asks for storage permissions only when both WRITE and READ are missing; if either one is
        // granted, selection goes ahead.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestStoragePermissions();
        } else {
            controller.OnClickOfSelectPhoto();
        }
    }

    /**
     * Empty and does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
