/*
 * Shows the insurance step of registration as the view of
 * RegistrationInsuranceInformationController. Every tap and item edit goes to the controller, and
 * the controller calls the view methods to set the title and header, switch between the photo
 * layout and the entry layout, launch the camera, and show card pictures or image errors.
 * loadController must run before the first tap, because the click listeners and item callbacks
 * read the controller field it sets. A camera photo comes back through onActivityResult and is
 * handed to the controller as JPEG bytes. The shown pictures arrive through SetFrontCardPicture
 * and SetBackCardPicture, and the drug card step reuses setPicture and setHeader.
 */
package com.selritra.platform.android.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.RegistrationInsuranceInformationController;
import com.selritra.mobile.diabetes.views.IRegistrationInsuranceInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;

import java.io.ByteArrayOutputStream;

/**
 * Insurance step of registration (primary or secondary, by the mode given to loadController): a photo of each side
 * of the insurance card, or the card's details typed in.
 */
public class RegistrationInsuranceInformationFragment extends Fragment implements IRegistrationInsuranceInformationView, IRegistrationItemEventListener
{
    /**
     * Request code of the camera launch; onActivityResult handles only results with this code. The
     * drug card step uses 12, so the two fragments' codes stay apart.
     */
    private static final int REQUEST_CAMERA = 11;

    /**
     * Set by loadController, not by the fragment lifecycle, so it is null until that call.
     */
    private RegistrationInsuranceInformationController controller;
    private TextView titleTextView, headerTextView, imageErrorTextView;
    private View photoLayout, entryLayout;
    private ImageView frontImageView, backImageView;
    /**
     * The six fields of the shared card layout, item1 to item6 in order; each reports its events
     * back to this fragment through IRegistrationItemEventListener.
     */
    private RegistrationItemView insuranceNameItem, memberIdItem, groupIdItem, subscriberNameItem, subscriberDobItem, relationshipItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.registration_card_information_view, container, false);
    }

    /**
     * The listeners read controller only when tapped, so loadController may run before or after
     * this method as long as it runs before the first tap.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        titleTextView = view.findViewById(R.id.registration_card_title_text_view);
        headerTextView = view.findViewById(R.id.registration_card_header_text_view);
        imageErrorTextView = view.findViewById(R.id.registration_card_image_error_text_view);
        photoLayout = view.findViewById(R.id.registration_card_photo_layout);
        entryLayout = view.findViewById(R.id.registration_card_entry_layout);
        frontImageView = view.findViewById(R.id.registration_card_front_image_view);
        backImageView = view.findViewById(R.id.registration_card_back_image_view);
        insuranceNameItem = item(view, R.id.registration_card_item1);
        memberIdItem = item(view, R.id.registration_card_item2);
        groupIdItem = item(view, R.id.registration_card_item3);
        subscriberNameItem = item(view, R.id.registration_card_item4);
        subscriberDobItem = item(view, R.id.registration_card_item5);
        relationshipItem = item(view, R.id.registration_card_item6);
        frontImageView.setOnClickListener(v -> controller.OnFrontViewCameraImageClick());
        backImageView.setOnClickListener(v -> controller.OnBackViewCameraImageClick());
        view.findViewById(R.id.registration_card_take_photo_link).setOnClickListener(v -> controller.OnTakePhotoLinkClick());
        view.findViewById(R.id.registration_card_enter_info_link).setOnClickListener(v -> controller.OnEnterInformationLinkClick());
    }

    /**
     * Finds one item in the card layout and makes this fragment its event listener, so edits and
     * spinner picks reach the callbacks further down.
     */
    private RegistrationItemView item(View view, int id)
    {
        RegistrationItemView item = view.findViewById(id);
        item.SetEventListener(this);
        return item;
    }

    /**
     * Creates the controller for the primary (1) or secondary (2) insurance.
     */
    public void loadController(int insuranceMode)
    {
        // The controller is registered under TAG plus the mode, so the primary (1) and secondary
        // (2) controllers get separate keys in the application's registry. getActivity() must be
        // non-null, so this may only run while the fragment is attached.
        controller = new RegistrationInsuranceInformationController(this, insuranceMode);
        ((DsmApplication) getActivity().getApplication()).registerController(
                RegistrationInsuranceInformationController.TAG + insuranceMode, controller);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera is launched without EXTRA_OUTPUT, so a successful result carries only a small
        // thumbnail Bitmap in the "data" extra. Any other request code, a cancel, or a missing
        // extra is ignored.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null)
        {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null)
            {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The picture is compressed to JPEG at quality 90 because the controller takes it
                // as bytes, not as a Bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                controller.OnCameraImageCroppingComplete(stream.toByteArray());
            }
        }
    }

    /**
     * Shared with the drug card step. A null array, or bytes BitmapFactory cannot decode, leave
     * the view without a picture.
     */
    static void setPicture(ImageView imageView, byte[] image)
    {
        imageView.setImageBitmap(image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length));
    }

    /**
     * Shared with the drug card step. Here end is inclusive, so the span runs to end + 1: for
     * "Take a photo" with start 7 and end 11, the word "photo" is bold. A negative start, reversed
     * indices, or an end at or past the length leave the whole text plain instead of throwing.
     */
    static void setHeader(TextView textView, String content, int start, int end)
    {
        SpannableString text = new SpannableString(content);
        if (start >= 0 && end >= start && end < content.length())
        {
            text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }

    @Override
    public void RefreshScreen()
    {
    }

    /**
     * Each item getter sets the label from a string resource on every call and returns the same
     * view found in onViewCreated; messageId is not consulted.
     */
    @Override
    public IRegistrationItemView GetInsuranceNameItemView(int messageId)
    {
        insuranceNameItem.SetLabel(getString(R.string.registration_insurance_name));
        return insuranceNameItem;
    }

    @Override
    public IRegistrationItemView GetSubscriberNameItemView(int messageId)
    {
        subscriberNameItem.SetLabel(getString(R.string.registration_insurance_subscriber_name));
        return subscriberNameItem;
    }

    @Override
    public IRegistrationItemView GetSubscriberDateOfBirth(int messageId)
    {
        subscriberDobItem.SetLabel(getString(R.string.registration_insurance_subscriber_dob));
        return subscriberDobItem;
    }

    @Override
    public IRegistrationItemView GetSubscriberRelationship(int messageId, IStringList items)
    {
        relationshipItem.SetLabel(getString(R.string.registration_insurance_relationship));
        return relationshipItem;
    }

    @Override
    public IRegistrationItemView GetGroupIDItemView(int messageId)
    {
        groupIdItem.SetLabel(getString(R.string.registration_insurance_group_id));
        return groupIdItem;
    }

    @Override
    public IRegistrationItemView GetMemberIDItemView(int messageId)
    {
        memberIdItem.SetLabel(getString(R.string.registration_insurance_member_id));
        return memberIdItem;
    }

    @Override
    public void SetTitle(String title)
    {
        titleTextView.setText(title);
    }

    @Override
    public void SetContentHeader(String headerContent, int mainContentStartIndex, int mainContentEndIndex)
    {
        setHeader(headerTextView, headerContent, mainContentStartIndex, mainContentEndIndex);
    }

    /**
     * The entry and photo layouts are exclusive: showing one sets the other to GONE, so the hidden
     * one also gives up its space.
     */
    @Override
    public void ShowEntryViewAndHideOthers()
    {
        entryLayout.setVisibility(View.VISIBLE);
        photoLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowTakePhotoViewAndHideOthers()
    {
        photoLayout.setVisibility(View.VISIBLE);
        entryLayout.setVisibility(View.GONE);
    }

    /**
     * resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE, and then
     * nothing happens. The fragment's own startActivityForResult routes the result to
     * onActivityResult above.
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
     * Index 0 of the list is Replace and any other index is Delete, so the order of the two
     * strings must match the two branches.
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

    /**
     * The error line stays visible until HideInlineErrorMessagesForImage sets it to GONE.
     */
    @Override
    public void ShowInlineErrorMessagesForImage(String message)
    {
        imageErrorTextView.setText(message);
        imageErrorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideInlineErrorMessagesForImage()
    {
        imageErrorTextView.setVisibility(View.GONE);
    }

    @Override
    public void SetFrontCardPicture(byte[] image)
    {
        setPicture(frontImageView, image);
    }

    @Override
    public void SetBackCardPicture(byte[] image)
    {
        setPicture(backImageView, image);
    }

    /**
     * The listener gives the text first and the item id second; the controller takes them in the
     * opposite order.
     */
    @Override
    public void OnRegistrationItemEditCompleted(String text, int itemId)
    {
        controller.OnRegistrationItemEditCompleted(itemId, text);
    }

    @Override
    public void OnCalendarIconClick()
    {
        controller.OnCalendarIconClick();
    }

    /**
     * Any spinner selection is reported as the subscriber relationship, whatever itemId it comes
     * from. GetSubscriberRelationship is the only getter here that takes a list.
     */
    @Override
    public void OnSpinnerItemSelected(int itemId, int value)
    {
        controller.OnSubscriberRelationshipSelected(value);
    }

    /**
     * This step does not use the remaining item events, so these callbacks drop them.
     */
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

    /**
     * Null until loadController has run.
     */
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
