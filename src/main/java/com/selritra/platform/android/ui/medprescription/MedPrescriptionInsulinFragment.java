/*
 * Hosts the insulin prescription screen: it creates the controller, registers it with the
 * application under a fixed name so row views can find it, and lays out the row views the
 * controller supplies. Rows are tagged with their position, and each row's dose box gets a focus
 * listener and an edit listener, both of which report the typed amount to the controller with that
 * position. The box that last gained focus is remembered so the navigate methods can clear its
 * focus first, which fires the focus-loss report before another screen opens.
 */
package com.selritra.platform.android.ui.medprescription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.domain.diabetes.medication.CorrectionFactor;
import com.selritra.domain.diabetes.medication.InsulinToCarbRatio;
import com.selritra.domain.diabetes.medication.SlidingScale;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedPrescriptionInsulinController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.MedPrescriptionModel;
import com.selritra.mobile.diabetes.views.IInsulinDoseItemView;
import com.selritra.mobile.diabetes.views.IMedPrescriptionInsulinView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class MedPrescriptionInsulinFragment extends Fragment implements IMedPrescriptionInsulinView
{

    private DsmApplication app;
    private MedPrescriptionInsulinController controller;

    private LinearLayout   doseDetailLayout;
    private ImeBackInterceptedEditText focusedEditText;


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        app = (DsmApplication) getActivity().getApplication() ;
        // Must run before any row view is built, since row constructors fetch this controller from
        // the application by name.
        createController(null);
    }

    private void createController(MedPrescriptionModel model)
    {
        controller = new MedPrescriptionInsulinController(this);

        app.registerController("MedPrescriptionInsulinController",controller);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {

        View v = inflater.inflate(R.layout.med_prescription_insulin_view_v30,container,false);
        return  v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    private void bindViews(View view)
    {
        doseDetailLayout = (LinearLayout)view.findViewById(R.id.med_prescription_insulin_view_relativelayout_for_med_dose_detail);

    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // Asks the controller to refresh each time the screen comes back to the front.
        controller.OnUpdate();
    }


    @Override
    public void OnDestroy()
    {
        doseDetailLayout = null;

    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public IInsulinDoseItemView CreateInsulindoseItemView()
    {

        // Rows get the application as their context, the same object they cast to reach the
        // controller registry.
        return new MedInsulinDoseItemView(app);
    }

    @Override
    public void ShowInsulinDoseItemViewList(IWDObjectList viewList)
    {
        // Old rows are removed first, so calling this again rebuilds the list instead of
        // appending.
        doseDetailLayout.removeAllViews();


        for (int iCtr = 0; iCtr < viewList.Count(); iCtr++)
        {
            MedInsulinDoseItemView medInsulinDoseItemView = (MedInsulinDoseItemView)viewList.GetItem(iCtr);
            // The position tag is what click and edit handlers read back from the row to tell the
            // controller which dose changed.
            medInsulinDoseItemView.setTag(iCtr);

            // Copy-to-all is made visible only on the first row and only with at least two rows:
            // three rows show it on row 0, a single row never does; other rows keep the layout's
            // default visibility.
            if((iCtr == 0) && (viewList.Count() > 1))
            {
                medInsulinDoseItemView.mCopyToAllButton.setVisibility(View.VISIBLE);
            }

            doseDetailLayout.addView(medInsulinDoseItemView);

            //add onFocusChangeListener for each edit box in the list
            medInsulinDoseItemView.mFixedDoseEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {

                    // Four levels up from the edit box is expected to be the row view carrying the
                    // position tag.
                    RelativeLayout relativeLayout = (RelativeLayout) v.getParent().getParent().getParent().getParent();

                    if (!hasFocus)
                    {
                        if (relativeLayout.getTag() != null)
                        {
                            ImeBackInterceptedEditText editText = (ImeBackInterceptedEditText) v;
                            // Losing focus commits the current text for that row, so clearing
                            // focus before navigation also sends it.
                            controller.OnDoseAmountEditCompleted((Integer) relativeLayout.getTag(),
                                                                 editText.getText().toString());
                        }
                    }
                    else
                    {
                        // focused edit box reference is stored for finishing routine if you
                        // navigate to another screen.
                        if (relativeLayout.getTag() != null)
                        {
                            focusedEditText = (ImeBackInterceptedEditText)v;
                        }
                    }
                }
            });

            // the listener registers itself on the edit box
            new MedPrescriptionInsulinEditTextEventListener(medInsulinDoseItemView.mFixedDoseEditText, controller, iCtr);

        }
    }

    @Override
    public void HideVirtualKeyBoard()
    {
        // Uses the first row's edit box as the view to hide the keyboard from.
        MedInsulinDoseItemView medInsulinDoseItemView = (MedInsulinDoseItemView)doseDetailLayout.getChildAt(0);
        if(medInsulinDoseItemView.mFixedDoseEditText != null)
        {
            ViewUtils.hideVirturalKeyboard(medInsulinDoseItemView.mFixedDoseEditText);
        }
    }

    @Override
    public void ShowErrorMessage(IDialogAttributes dA)
    {
        Intent alertIntent= new Intent(app.getApplicationContext(),PopUpDialog.class);
        alertIntent.putExtra("DialogAttributes", (Parcelable) dA);
        // Opens the dialog as an activity with request code 1; dA must be Parcelable at run time
        // for the cast to succeed.
        startActivityForResult(alertIntent, 1);
    }

    @Override
    public void NavigateToInsulinToCarbRatioView(InsulinToCarbRatio insulinToCarbRatio)
    {
        // Clearing focus first fires the focus-loss listener, so the edited dose reaches the
        // controller before the other screen opens.
        clearEditFocus(focusedEditText);
        Intent intent = new Intent(getActivity().getApplicationContext(), InsulinToCarbRatioActivity.class);
        startActivity(intent);
    }

    @Override
    public void NavigateToCorrectionFactorView(CorrectionFactor correctionFactor)
    {
        // Same focus clearing as before the carb-ratio screen.
        clearEditFocus(focusedEditText);
        Intent intent = new Intent(getActivity().getApplicationContext(), CorrectionFactorDoseActivity.class);
        startActivity(intent);
    }

    @Override
    public void NavigateToSlidingScaleView(SlidingScale scale)
    {
        // Same focus clearing as before the carb-ratio screen.
        clearEditFocus(focusedEditText);
        Intent intent = new Intent(getActivity().getApplicationContext(), SlidingScaleDoseActivity.class);
        startActivity(intent);
    }

    private void clearEditFocus(ImeBackInterceptedEditText editText)
    {
        // Null until some dose box has gained focus; then there is nothing to clear.
        if(editText != null)
        {
            //reset focus for keyboard to disappear
            editText.clearFocus( );
            ViewUtils.hideVirturalKeyboard(editText);

        }
    }
}
