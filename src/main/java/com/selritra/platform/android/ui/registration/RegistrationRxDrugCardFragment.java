/*
 * Shows the prescription drug card step of registration as the view of
 * RegistrationRxDrugCardController. It reuses the insurance step's card layout and hides the sixth
 * item. Unlike the insurance step, it builds and registers its controller in onViewCreated and
 * keeps the two card pictures itself. A tap on a side image records which side was chosen, and the
 * camera result is stored as JPEG bytes for that side and shown. The controller is then told and
 * can read the bytes through GetFrontSideImage and GetBackSideImage; SetDefaultFrontSideImage and
 * SetDefaultBackSideImage clear a side again.
 */
package com.selritra.platform.android.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationRxDrugCardController;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationRxDrugCardView;
import com.selritra.platform.android.R;

import java.io.ByteArrayOutputStream;

/**
 * Prescription drug card step of registration: a photo of each side of the card, or the card's details typed in.
 */
public class RegistrationRxDrugCardFragment extends Fragment implements IRegistrationRxDrugCardView, IRegistrationItemEventListener
{
    /**
     * Kept apart from the insurance step's 11 so each fragment handles only its own camera result.
     */
    private static final int REQUEST_CAMERA = 12;

    private RegistrationRxDrugCardController controller;
    private TextView headerTextView, imageErrorTextView;
    private View photoLayout, entryLayout;
    private ImageView frontImageView, backImageView;
    private RegistrationItemView cardNameItem, memberIdItem, binItem, pcnItem, grpItem;
    /**
     * JPEG bytes of each card side; null until a photo is taken for that side, and null again
     * after the side is reset.
     */
    private byte[] frontImage, backImage;
    /**
     * Which side the next camera result belongs to. The image taps set it and onActivityResult
     * reads it. It starts false, so a photo taken before any image tap goes to the back side.
     */
    private boolean frontSideSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.registration_card_information_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        headerTextView = view.findViewById(R.id.registration_card_header_text_view);
        imageErrorTextView = view.findViewById(R.id.registration_card_image_error_text_view);
        photoLayout = view.findViewById(R.id.registration_card_photo_layout);
        entryLayout = view.findViewById(R.id.registration_card_entry_layout);
        frontImageView = view.findViewById(R.id.registration_card_front_image_view);
        backImageView = view.findViewById(R.id.registration_card_back_image_view);
        // Labels are set once here, while the insurance step's getters set them on each call.
        cardNameItem = item(view, R.id.registration_card_item1, R.string.registration_rx_card_name);
        memberIdItem = item(view, R.id.registration_card_item2, R.string.registration_rx_member_id);
        binItem = item(view, R.id.registration_card_item3, R.string.registration_rx_bin);
        pcnItem = item(view, R.id.registration_card_item4, R.string.registration_rx_pcn);
        grpItem = item(view, R.id.registration_card_item5, R.string.registration_rx_grp);
        // The shared layout has six items and the drug card uses five, so the last one is hidden.
        view.findViewById(R.id.registration_card_item6).setVisibility(View.GONE);
        // The side is recorded before the controller is called, so it is already set if the
        // controller launches the camera straight away.
        frontImageView.setOnClickListener(v -> {
            frontSideSelected = true;
            controller.OnDrugCardFrontSideImageClick();
        });
        backImageView.setOnClickListener(v -> {
            frontSideSelected = false;
            controller.OnDrugCardBackSideImageClick();
        });
        view.findViewById(R.id.registration_card_take_photo_link).setOnClickListener(v -> controller.OnTakePhotoLinkClick());
        view.findViewById(R.id.registration_card_enter_info_link).setOnClickListener(v -> controller.OnEntryDetailsLinkClick());
        // The listeners above read controller only on a tap, which cannot come before
        // onViewCreated returns. getActivity() must be non-null here.
        controller = new RegistrationRxDrugCardController(this);
        ((DsmApplication) getActivity().getApplication()).registerController(RegistrationRxDrugCardController.TAG, controller);
    }

    private RegistrationItemView item(View view, int id, int label)
    {
        RegistrationItemView item = view.findViewById(id);
        item.SetEventListener(this);
        item.SetLabel(getString(label));
        return item;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null)
        {
            // Without EXTRA_OUTPUT the camera returns only a thumbnail in the "data" extra. Other
            // request codes, cancels or missing extras are ignored.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null)
            {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                // The bytes are stored and shown before the controller is told, so
                // GetFrontSideImage or GetBackSideImage already return the new picture when asked.
                if (frontSideSelected)
                {
                    frontImage = stream.toByteArray();
                    RegistrationInsuranceInformationFragment.setPicture(frontImageView, frontImage);
                }
                else
                {
                    backImage = stream.toByteArray();
                    RegistrationInsuranceInformationFragment.setPicture(backImageView, backImage);
                }
                controller.OnDrugCardImageCroppingComplete();
            }
        }
    }

    @Override
    public void RefreshScreen()
    {
    }

    /**
     * The item getters return the views found in onViewCreated; messageId is not consulted.
     */
    @Override
    public IRegistrationItemView GetRxDrugCardNameItemView(int messageId)
    {
        return cardNameItem;
    }

    @Override
    public IRegistrationItemView GetRxDrugCardMemberIdItemView(int messageId)
    {
        return memberIdItem;
    }

    @Override
    public IRegistrationItemView GetRxBINItemView(int messageId)
    {
        return binItem;
    }

    @Override
    public IRegistrationItemView GetRxPCNItemView(int messageId)
    {
        return pcnItem;
    }

    @Override
    public IRegistrationItemView GetRxGRPItemView(int messageId)
    {
        return grpItem;
    }

    @Override
    public void SetContentHeader(String headerContent, int mainContentStartIndex, int mainContentEndIndex)
    {
        RegistrationInsuranceInformationFragment.setHeader(headerTextView, headerContent, mainContentStartIndex, mainContentEndIndex);
    }

    /**
     * The entry and photo layouts are exclusive, and the hidden one is set to GONE.
     */
    @Override
    public void ShowEntryViewAndHidePhotoView()
    {
        entryLayout.setVisibility(View.VISIBLE);
        photoLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowPhotoViewAdHideEntryView()
    {
        photoLayout.setVisibility(View.VISIBLE);
        entryLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no camera app resolves the intent; otherwise the result returns to
     * onActivityResult with request code 12.
     */
    @Override
    public void LaunchCameraView()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * Index 0 is Replace and the other index is Delete, matching the order of the two strings.
     */
    @Override
    public void ShowImageOptionsView()
    {
        new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[] {getString(R.string.registration_card_replace), getString(R.string.registration_card_delete)},
                        (dialog, which) -> {
                            if (which == 0) controller.OnOptionsListReplaceButtonClick();
                            else controller.OnOptionsListDeleteButtonClick();
                        })
                .show();
    }

    @Override
    public void ShowInlineErrorMessageForImage(String message)
    {
        imageErrorTextView.setText(message);
        imageErrorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideInlineErrorMessageForImage()
    {
        imageErrorTextView.setVisibility(View.GONE);
    }

    @Override
    public byte[] GetFrontSideImage()
    {
        return frontImage;
    }

    @Override
    public byte[] GetBackSideImage()
    {
        return backImage;
    }

    /**
     * Clears both the stored bytes and the view, so GetFrontSideImage returns null afterward;
     * SetDefaultBackSideImage does the same for the back side.
     */
    @Override
    public void SetDefaultFrontSideImage()
    {
        frontImage = null;
        frontImageView.setImageDrawable(null);
    }

    @Override
    public void SetDefaultBackSideImage()
    {
        backImage = null;
        backImageView.setImageDrawable(null);
    }

    /**
     * The listener passes the text first and the item id second; the controller takes the id first
     * and the text second.
     */
    @Override
    public void OnRegistrationItemEditCompleted(String text, int itemId)
    {
        controller.OnRegistrationRxDrugCardItemEditCompleted(itemId, text);
    }

    /**
     * The card has no date or spinner item and this step uses none of the other item events, so
     * these callbacks do nothing.
     */
    @Override
    public void OnCalendarIconClick()
    {
    }

    @Override
    public void OnSpinnerItemSelected(int itemId, int value)
    {
    }

    @Override
    public void OnErrorIconClick(int itemId)
    {
    }

    @Override
    public void OnInfoIconClick(int itemId)
    {
    }

    @Override
    public void OnRegistrationItemEditStart(int itemId)
    {
    }

    @Override
    public void OnDiabetesTypeSwitchButtonClick(int itemId, int value)
    {
    }

    @Override
    public void OnRadioButtonClicked(int itemId, int value)
    {
    }

    @Override
    public void OnSwitchButtonClick(int itemId, boolean value)
    {
    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public void OnDestroy()
    {
    }
}
