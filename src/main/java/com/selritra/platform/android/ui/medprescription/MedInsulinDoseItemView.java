/*
 * Builds one row of the insulin prescription list and implements the view interface the controller
 * drives it through. Every constructor fetches the controller registered under
 * "MedPrescriptionInsulinController" from the application, so that controller must be registered
 * before any row is created, and then inflates the row layout into this view. Click handlers on
 * the copy button, consumption type, error icon and description areas forward to that controller,
 * identifying the row by the Integer tag found by walking up the view tree. The Show, Hide and Set
 * methods write text, tags and visibility straight into the child views.
 */
package com.selritra.platform.android.ui.medprescription;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.MedPrescriptionInsulinController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.views.IInsulinDoseItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;

import java.lang.reflect.Field;

public class MedInsulinDoseItemView extends RelativeLayout implements View.OnClickListener,
                                                                      View.OnTouchListener,
                                                                      ImeBackInterceptedEditText.EditTextImeBackListener,
                                                                      IInsulinDoseItemView
{
    private TextView      titleLabel;
    private ImageView     mealTypeIcon;
    /**
     * Public so the fragment can make it visible on the first row.
     */
    public  Button        mCopyToAllButton ;

    private RelativeLayout consumptionTypeLayout;
    private TextView       consumptionTypeLabel;

    private RelativeLayout fixedDoseLayout;
    private TextView       fixedDoseLabel;
    /**
     * Public so the fragment can attach its focus listener and edit listener to it.
     */
    public ImeBackInterceptedEditText mFixedDoseEditText;
    private TextView       uomLabel;

    private ImageView      errorIcon;

    private RelativeLayout doseDescription1Layout;
    private TextView       doseDescription1Label;


    private RelativeLayout doseDescription2Layout;
    private TextView       doseDescription2Label;

    private RelativeLayout itemLayout;
    private Context        context;

    private DsmApplication app;
    private MedPrescriptionInsulinController controller;

    public MedInsulinDoseItemView(Context context)
    {
        super(context);
        this.context = context;

        app =(DsmApplication) context.getApplicationContext();
        // Looked up by name rather than passed in; the fragment registers it in its onCreate, so
        // rows must be built after that, and the cast needs that exact controller type.
        controller = (MedPrescriptionInsulinController) app.getController("MedPrescriptionInsulinController");

        initViews(context);
    }

    public MedInsulinDoseItemView(Context context, AttributeSet attrs, String label)
    {
        super(context, attrs);
        this.context = context;
        app =(DsmApplication) context.getApplicationContext();
        controller = (MedPrescriptionInsulinController) app.getController("MedPrescriptionInsulinController");

        initViews(context);
    }

    public MedInsulinDoseItemView(Context context, AttributeSet attrs,
            int defStyle, String label)
    {
        super(context, attrs, defStyle);
        this.context = context;
        app =(DsmApplication) context.getApplicationContext();
        controller = (MedPrescriptionInsulinController) app.getController("MedPrescriptionInsulinController");

        initViews(context);
    }

    public MedInsulinDoseItemView(Context context, int index)
    {
        super(context);
        this.context = context;
        app =(DsmApplication) context.getApplicationContext();
        controller = (MedPrescriptionInsulinController) app.getController("MedPrescriptionInsulinController");

        initViews(context);
    }

    @Override
    public String GetClassName()
    {
        return null;
    }

    /**
     * Inflates the row and looks up its child views; the fixed-dose label, edit box, unit label
     * and error icon are searched inside the fixed-dose layout, the others in the whole row.
     */
    private void initViews(Context context)
    {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a non-null root, inflate attaches the layout's views to this view and returns this
        // view, so itemLayout is the row itself.
        itemLayout = (RelativeLayout) mInflater.inflate(
                R.layout.med_prescription_insulin_item_v30, this);

        titleLabel = (TextView) itemLayout.findViewById(R.id.med_prescription_textview_for_meal_label);
        mealTypeIcon = (ImageView) itemLayout.findViewById(R.id.imge_view_for_meal_type);

        mCopyToAllButton = (Button) itemLayout.findViewById(R.id.btn_view_for_copy_to_all);
        mCopyToAllButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // Sends no row index to the controller.
                controller.OnCopyToAllClick();
            }
        });

        consumptionTypeLayout = (RelativeLayout) itemLayout.findViewById(R.id.med_prescription_item_relativelayout_consumption_type);
        consumptionTypeLabel = (TextView) itemLayout.findViewById(R.id.med_prescription_text_view_for_type);
        consumptionTypeLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Two levels up from the consumption layout is expected to be the row, whose
                    // Integer tag the fragment set to its list position; a different nesting in
                    // the layout file would break the cast or send the wrong index.
                    RelativeLayout relLayout = (RelativeLayout)consumptionTypeLayout.getParent().getParent();
                    controller.OnConsumptionModeItemClick((Integer)relLayout.getTag());
                }
            });

        //fixed dose layout
        fixedDoseLayout        = (RelativeLayout) itemLayout.findViewById(R.id.insuline_fixed_dose_view);
        fixedDoseLabel        = (TextView) fixedDoseLayout.findViewById(R.id.clinical_result_observation_label);

        fixedDoseLabel.setTextColor(this.context.getResources().getColor(R.color.global_default_text_color));

        mFixedDoseEditText            = (ImeBackInterceptedEditText) fixedDoseLayout.findViewById(R.id.clinical_result_observation_value);
        mFixedDoseEditText.setHint("---");

        // Numeric keyboard with a decimal point allowed.
        mFixedDoseEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        InputFilter[] filters = new InputFilter[1];
        // Caps the entry at six characters: "123.45" fits, while typing "1234.56" stops at
        // "1234.5" because the last digit is dropped.
        filters[0] = new InputFilter.LengthFilter(6);
        mFixedDoseEditText.setFilters(filters);

        //European countries accept both '.' and ',' as decimal separator
        if(AppSupportResource.IsEuropeanCountry())
        {
            // The key listener limits input to digits, '.' and ','; setting it also changes the
            // box's input type, so the keyboard type is set again right after.
            mFixedDoseEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            // setRawInputType only changes the keyboard shown and keeps the key listener, whereas
            // setInputType would replace the listener and lose the comma.
            mFixedDoseEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        try
        {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
        }
        catch (Exception ignored)
        {
        }
        uomLabel           = (TextView) fixedDoseLayout.findViewById(R.id.textview_for_uom);

        errorIcon          = (ImageView) fixedDoseLayout.findViewById(R.id.error_icon);
        errorIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Four levels up from the icon is expected to be the row view; its Integer tag,
                // the row's list position, tells the controller which dose the icon belongs to.
                RelativeLayout relativeLayout = (RelativeLayout)view.getParent().getParent().getParent().getParent();
                controller.OnErrorIconClick((Integer)relativeLayout.getTag());
            }
        });

        //dose description 1 layout
        doseDescription1Layout = (RelativeLayout) itemLayout.findViewById(R.id.med_prescription_dose_description_view_one);
        doseDescription1Label = (TextView) itemLayout.findViewById(R.id.med_prescription_dose_description_view_one_label);
        doseDescription1Layout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                RelativeLayout relativeLayout = (RelativeLayout)view.getParent().getParent();
                // Passes the row position from two levels up and the consumption mode that
                // ShowDose1DescriptionView stored on the clicked layout.
                controller.OnDescription1Click((Integer)relativeLayout.getTag(), (Integer)view.getTag());
            }
        });

        //dose description 2 layout
        doseDescription2Layout = (RelativeLayout) itemLayout.findViewById(R.id.med_prescription_dose_description_view_two);
        doseDescription2Label = (TextView) itemLayout.findViewById(R.id.med_prescription_dose_description_view_two_label);
        doseDescription2Layout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                RelativeLayout relativeLayout = (RelativeLayout)view.getParent().getParent();
                // Same as description 1, with the mode stored by ShowDose2DescriptionView.
                controller.OnDescription2Click((Integer)relativeLayout.getTag(), (Integer)view.getTag());
            }
        });
    }

    @Override
    public void SetTitle(String title)
    {
        titleLabel.setText(title);
    }

    @Override
    public void SetIcon(String iconName)
    {
        // Resolves the icon name to a drawable resource id in this app's package at run time, so
        // the name must match a drawable resource.
        int iID = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(iconName, "drawable", context.getPackageName());
        Drawable d = getResources().getDrawable(iID);
        mealTypeIcon.setBackground(d);
    }

    @Override
    public void EnableCopyToAllButton()
    {
        // Application types 3, 5, 6 and 1 get the no-border active style plus a typeface from the
        // cache; all other types get the filled active style. Both branches enable the button at
        // full opacity.
        if((MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) ||
                (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 5) ||
                (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) ||
                (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1))
        {
            mCopyToAllButton.setTextColor(ContextCompat.getColor(context, R.color.global_default_text_active_color));
            mCopyToAllButton.setAlpha(1.0f);
            mCopyToAllButton.setEnabled(true);

            GradientDrawable bDraw = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.global_active_no_border_button);
            mCopyToAllButton.setBackground(bDraw);

            Typeface typeface = TypefaceCache.get(context.getAssets(), 6);
            mCopyToAllButton.setTypeface(typeface);
        }
        else
        {
            mCopyToAllButton.setTextColor(ContextCompat.getColor(context, R.color.global_active_filled_button_text_color));
            mCopyToAllButton.setAlpha(1.0f);
            mCopyToAllButton.setEnabled(true);

            GradientDrawable bDraw = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.global_active_filled_button);
            mCopyToAllButton.setBackground(bDraw);
        }
     }

    @Override
    public void DisableCopyToAllButton()
    {
        // Only application type 3 keeps the no-border background while disabled; every type gets
        // the inactive text colour, half opacity and no clicks.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            mCopyToAllButton.setTextColor(ContextCompat.getColor(context, R.color.global_inactive_button_text_color));
            mCopyToAllButton.setAlpha(0.5f);
            mCopyToAllButton.setEnabled(false);

            GradientDrawable bDraw = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.global_active_no_border_button);
            mCopyToAllButton.setBackground(bDraw);
        }
        else
        {
            mCopyToAllButton.setTextColor(ContextCompat.getColor(context, R.color.global_inactive_button_text_color));
            mCopyToAllButton.setAlpha(0.5f);
            mCopyToAllButton.setEnabled(false);

            GradientDrawable bDraw = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.global_inactive_button);
            mCopyToAllButton.setBackground(bDraw);
        }
    }

    @Override
    public void SetConsumptionMode(String consumptionMode)
    {
        consumptionTypeLabel.setText(consumptionMode);
    }

    @Override
    public void ShowFixedDoseView(String fixedDoseTitle, String fixedDoseValue, String amountUomValue)
    {
        fixedDoseLabel.setText(fixedDoseTitle);
        // Writes the controller's value into the edit box, replacing whatever the user had typed.
        mFixedDoseEditText.setText(fixedDoseValue);
        uomLabel.setText(amountUomValue);
        // The fixed-dose block becomes visible only here; HideFixedDoseView uses GONE so the block
        // then takes no space.
        fixedDoseLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideFixedDoseView()
    {
        fixedDoseLayout.setVisibility(View.GONE);

    }


    @Override
    public void ShowDose1DescriptionView(String description1, int consumptionMode)
    {
        doseDescription1Layout.setVisibility(View.VISIBLE);
        // The tag holds the consumption mode that the click handler passes back to the controller.
        doseDescription1Layout.setTag(consumptionMode);
        doseDescription1Label.setText(description1);
    }

    @Override
    public void HideDose1DescriptionView()
    {
        doseDescription1Layout.setVisibility(View.GONE);
    }

    @Override
    public void ShowDose2DescriptionView(String description2, int consumptionMode)
    {
        doseDescription2Layout.setVisibility(View.VISIBLE);
        doseDescription2Layout.setTag(consumptionMode);
        doseDescription2Label.setText(description2);
    }

    @Override
    public void HideDose2DescriptionView()
    {
        doseDescription2Layout.setVisibility(View.GONE);
    }


    @Override
    public void ShowErrorMessage()
    {
        errorIcon.setVisibility(View.VISIBLE);
        // Error and warning share one icon view; showing one replaces the other's image, and
        // either Hide method hides whichever is shown.
        errorIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.error_icon_v30));
    }

    @Override
    public void HideErrorMessage()
    {
        errorIcon.setVisibility(View.GONE);
    }

    @Override
    public void ShowWarningMessage()
    {
        errorIcon.setVisibility(View.VISIBLE);
        errorIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.warning_v27));
    }

    @Override
    public void HideWarningMessage()
    {
        errorIcon.setVisibility(View.GONE);
    }

    @Override
    public String GetFixedDoseAmount()
    {
        // Returns the raw text without parsing, so it may be empty or use ',' as the decimal
        // separator when the European key listener is active.
        return mFixedDoseEditText.getText().toString();
    }

    @Override
    public void onClick(View arg0)
    {

    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1)
    {
        return false;
    }

    @Override
    public void onImeBack(ImeBackInterceptedEditText ctrl, String text)
    {

    }


}
