/*
 * Binds a list of medications to an expandable list, with one group row per medication and one
 * child row per dose in that medication's dose list. Group rows show the name, the frequency and
 * an edit icon whose tag carries the group position, so a tap reaches the controller as a
 * medication index. Child rows are inflated once and their views cached in a holder, then every
 * bind resets visibility for each section: the non-insulin time slots, the admin time, fixed dose,
 * insulin-to-carb ratio, correction factor, sliding scale and reason. The adapter reads the list
 * on every call and keeps no copy, so replacing it through UpdateList changes what later binds
 * show.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.MedicationManagedListController;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiCorrectionFactor;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiFixedDose;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiInsulinToCarbRatio;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiMedDose;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiMedication;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiSlidingScale;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiSlidingScaleItem;
import com.selritra.platform.android.R;

/**
 * Controls the expandable list view for managed medications
 */
public class MedicationManagedListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

	/**
	 * Source for both levels: each item is cast to MhiMedication, and each medication's dose list
	 * supplies the children.
	 */
	private IWDObjectList medicationList;
	private LayoutInflater inflater;
	/**
	 * Receives the group position when an enabled edit icon is tapped.
	 */
	private MedicationManagedListController controller;
	/**
	 * Compared only against 1; any other value lets the last child row show the medication reason.
	 */
	private int viewMode;

	/**
	 * Used to convert the 8dp separator margin into pixels for the current screen density.
	 */
	private Context context;

	public MedicationManagedListAdapter(Context context, IWDObjectList list, int viewMode, MedicationManagedListController controller) {
		this.medicationList = list;
		this.viewMode = viewMode;
		this.inflater = LayoutInflater.from(context);
		this.controller = controller;
		this.context = context;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are not stable, and every group and child id below is 0, so the list cannot match
		// rows by id across data changes.
		return false;
	}

	@Override
	public int getGroupCount() {
		// Group count follows the current list, so it changes at once after UpdateList.
		return medicationList.Count();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per dose; a medication with an empty dose list gets a group row and no
		// children.
		MhiMedication med = (MhiMedication) medicationList.GetItem(groupPosition);
		return med.GetMhiMedDoseListItemCount();
	}

	@Override
	public MhiMedication getGroup(int groupPosition) {
		return (MhiMedication) medicationList.GetItem(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Returns 0 for every child, consistent with hasStableIds returning false.
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The group row binds straight from the list item, because getGroup and getChild return no
		// holder data.
		MhiMedication item = (MhiMedication) medicationList.GetItem(groupPosition);

		if (convertView == null) {
			// inflate the layout
			convertView = inflater.inflate(R.layout.medication_list_group_row_v221, null);
		}

		// initialize the view holder
		GroupHolder groupHolder = new GroupHolder();
		// A fresh holder is built on every call rather than read back from the view's tag, so each
		// lookup runs again even for recycled rows.
		groupHolder.medNameTextView = (TextView) convertView.findViewById(R.id.medication_list_group_row_textview_for_medname);
		groupHolder.medNameTextView.setText(item.getMedName());

		groupHolder.frequencyTextView = (TextView) convertView.findViewById(R.id.medication_list_group_row_textview_for_medfrequency);
		groupHolder.frequencyTextView.setText(item.getFrequencyLabel());

		groupHolder.editImageView = (ImageView) convertView.findViewById(R.id.medication_list_group_row_imageview_for_medicationedit);
		// A non-editable medication disables the icon, so the shared click listener is not called
		// for it.
		groupHolder.editImageView.setEnabled(item.isMedicationEditable());
		groupHolder.editImageView.setOnClickListener(this);
		// The position is stored as a boxed Integer so onClick can unbox it into the index passed
		// to the controller.
		groupHolder.editImageView.setTag(Integer.valueOf(groupPosition));
		// Dims the icon to 30% opacity when editing is not allowed, giving a visible cue that
		// matches the disabled state.
		groupHolder.editImageView.setAlpha(item.isMedicationEditable() ? 1.0f : 0.3f);

		convertView.setTag(groupHolder);

		((ExpandableListView) parent).expandGroup(groupPosition);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The child is found by walking from the group to its dose list, since getChild returns
		// null and supplies no object.
		MhiMedication medication = (MhiMedication) medicationList.GetItem(groupPosition);
		IWDObjectList medDoselist = medication.GetMhiMedDoseList();
		MhiMedDose objmeddose = (MhiMedDose) medDoselist.GetItem(childPosition);

		// Any of these four parts may be null, and each section further down checks its own part
		// before it shows or hides itself.
		MhiFixedDose mhiFixedDose = objmeddose.getMhiFixedDose();
		MhiInsulinToCarbRatio mhiInsulinToCarbRatio = objmeddose.getMhiInsulinToCarbRatio();
		MhiCorrectionFactor mhiCorrectionFactor = objmeddose.getMhiCorrectionFactor();
		MhiSlidingScale mhiSlidingScale = objmeddose.getMhiSlidingScale();

		final ChildHolder childHolder;
		View medListChildRow;

		// Only a new row does the inflate and view lookups; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			childHolder = new ChildHolder();
			medListChildRow = inflater.inflate(R.layout.medication_list_child_row, null);

			// medication non insulin
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_noninsulin_prescription).setVisibility(View.VISIBLE);

			childHolder.medLayout = (RelativeLayout) medListChildRow.findViewById(R.id.medication_managed_child_row_relative_layout_for_med);
			childHolder.allDosesSameTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_alldosessame);
			childHolder.firstTimeLabelTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_firsttimelabel);
			childHolder.firstTimeUnitsTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_firsttimeunits);
			childHolder.separatorLine = medListChildRow.findViewById(R.id.separatorline);
			// The top margin from the layout is captured once at inflate time so later binds can
			// restore it after a first-child bind has changed it to 8dp.
			childHolder.separatorLineTopMargin = ((RelativeLayout.LayoutParams) childHolder.separatorLine.getLayoutParams()).topMargin;

			childHolder.secondTimeTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_secondtime);
			childHolder.secondTimeUnitsTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_secondtimeunits);

			childHolder.thirdTimeTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_thirdtime);
			childHolder.thirdTimeUnitsTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_thirdtimeunits);

			childHolder.fourthTimeTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_fourthtime);
			childHolder.fourthTimeUnitsTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_fourthtimeunits);

			// prescription admin time
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_prescriptionadmintime).setVisibility(View.VISIBLE);
			childHolder.prescriptionAdminTimeLabelTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_prescriptionadmintimelabel);

			// fixed dose
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_fixeddose).setVisibility(View.VISIBLE);
			childHolder.fixedDoseLabelTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_fixeddoselabel);
			childHolder.fixedDoseTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_fixeddose);
			childHolder.fixedDoseUnitTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_fixeddoseunit);

			// insulin to carb ratio
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_icr).setVisibility(View.VISIBLE);
			childHolder.icrLabelTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_icrlabel);
			childHolder.icrDescriptionTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_icrdescription);

			// corrrection factor
			medListChildRow.findViewById(R.id.medication_managed_child_row_relative_layout_for_correction_factor).setVisibility(View.VISIBLE);
			childHolder.correctionFactorLabelTextView = (TextView) medListChildRow.findViewById(R.id.medication_managed_child_row_textview_for_correction_factor_label);
			childHolder.correctionFactorDescriptionTextView = (TextView) medListChildRow.findViewById(R.id.medication_managed_child_row_textview_for_correction_factor_description);

			// sliding scale
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_slidingscale).setVisibility(View.VISIBLE);
			childHolder.slidingScaleLabelTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_slidingscalelabel);
			childHolder.bgRangeTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_bgrange);

			// The reason text starts hidden; only the reason block near the end of this method can
			// make it visible again.
			medListChildRow.findViewById(R.id.medication_list_group_row_textview_for_medreason).setVisibility(View.GONE);

			// discontinued reason
			medListChildRow.findViewById(R.id.medication_list_group_row_textview_for_medreason).setVisibility(View.GONE);

			// The holder stored here is what the else branch reads back when the list hands this
			// row in again as convertView.
			medListChildRow.setTag(childHolder);
		} else {
			medListChildRow = convertView;
			// A recycled row still shows whatever the previous bind set, so every section below
			// sets its visibility explicitly.
			childHolder = (ChildHolder) medListChildRow.getTag();
		}

		// update the separator line
		if (childPosition == 0) {
			// 8dp becomes pixels through the display density and the cast truncates, so a density
			// of 2.0 gives 16 px and 1.5 gives 12 px.
			final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childHolder.separatorLine.getLayoutParams();
			params.topMargin = px;
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childHolder.separatorLine.getLayoutParams();
			// Non-first rows get their original margin back, undoing the 8dp a recycled row may
			// still carry from position 0.
			params.topMargin = childHolder.separatorLineTopMargin;
		}

		// Non insulin
		if (objmeddose.getPrescriptionAdminTimeAndLabel() == null) {
			// A null admin-time label selects the non-insulin layout. An empty, non-null label
			// goes to the else branch instead and is then also hidden by the admin-time check
			// below, so neither block shows.
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_prescriptionadmintime).setVisibility(View.GONE);
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_noninsulin_prescription).setVisibility(View.VISIBLE);

			// Every slot is hidden first because a recycled row may still show a different
			// position's slot; the switch then reveals only the one for this position.
			childHolder.allDosesSameTextView.setVisibility(View.GONE);
			childHolder.firstTimeLabelTextView.setVisibility(View.GONE);
			childHolder.firstTimeUnitsTextView.setVisibility(View.GONE);
			childHolder.secondTimeTextView.setVisibility(View.GONE);
			childHolder.secondTimeUnitsTextView.setVisibility(View.GONE);
			childHolder.thirdTimeTextView.setVisibility(View.GONE);
			childHolder.thirdTimeUnitsTextView.setVisibility(View.GONE);
			childHolder.fourthTimeTextView.setVisibility(View.GONE);
			childHolder.fourthTimeUnitsTextView.setVisibility(View.GONE);

			// This is the same dose as objmeddose, fetched again from the list by the same
			// position.
			MhiMedDose objmdose = (MhiMedDose) medDoselist.GetItem(childPosition);
			MhiFixedDose objfixeddose = objmdose.getMhiFixedDose();

			String unit = null;
			// The unit text joins dose and unit with a space, so a dose of "10" with unit "mg"
			// gives "10 mg"; a null dose leaves unit null.
			if (objfixeddose.getMedDose() != null) {
				unit = objfixeddose.getMedDose() + " " + objfixeddose.getMedUnit();
			}

			// Only positions 0 to 3 have slots, so a fifth or later dose shows no time text in
			// this block.
			switch (childPosition) {
			case 0:
				// At position 0 a known dose shows the label plus units; with no dose, the dose
				// information is shown alone in the all-doses-same view.
				if (unit != null) {
					childHolder.firstTimeLabelTextView.setVisibility(View.VISIBLE);
					childHolder.firstTimeLabelTextView.setText(objfixeddose.getDoseInformation());
					childHolder.separatorLine.setVisibility(View.VISIBLE);

					// update the margin separator
					final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
					// The padding of medLayout is zeroed for any row that is not the last child.
					if (!isLastChild) {
						childHolder.medLayout.setPadding(0, 0, 0, 0);
					}

					RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) childHolder.separatorLine.getLayoutParams();
					// Position 0 already received the 8dp margin above, so this sets the same
					// value again.
					separatorParams.topMargin = px;

					childHolder.firstTimeUnitsTextView.setVisibility(View.VISIBLE);
					childHolder.firstTimeUnitsTextView.setText(unit);
				} else {
					childHolder.allDosesSameTextView.setVisibility(View.VISIBLE);
					childHolder.allDosesSameTextView.setText(objfixeddose.getDoseInformation());
				}

				break;
			case 1:
				// For positions 1 to 3 the slot is shown even when unit is null, in which case the
				// units view gets null text and shows nothing.
				childHolder.secondTimeTextView.setVisibility(View.VISIBLE);
				childHolder.secondTimeTextView.setText(objfixeddose.getDoseInformation());

				if (!isLastChild) {
					childHolder.medLayout.setPadding(0, 0, 0, 0);
				}

				childHolder.secondTimeUnitsTextView.setVisibility(View.VISIBLE);
				childHolder.secondTimeUnitsTextView.setText(unit);
				break;
			case 2:
				childHolder.thirdTimeTextView.setVisibility(View.VISIBLE);
				childHolder.thirdTimeTextView.setText(objfixeddose.getDoseInformation());

				if (!isLastChild) {
					childHolder.medLayout.setPadding(0, 0, 0, 0);
				}

				childHolder.thirdTimeUnitsTextView.setVisibility(View.VISIBLE);
				childHolder.thirdTimeUnitsTextView.setText(unit);
				break;
			case 3:
				childHolder.fourthTimeTextView.setVisibility(View.VISIBLE);
				childHolder.fourthTimeTextView.setText(objfixeddose.getDoseInformation());

				childHolder.fourthTimeUnitsTextView.setVisibility(View.VISIBLE);
				childHolder.fourthTimeUnitsTextView.setText(unit);
				break;
			}

		} else {
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_noninsulin_prescription).setVisibility(View.GONE);
		}

		// handle prescription admin time
		if (PlatformFactoryLocator.GetPlatformFactory().CreateStringService().IsNullOrEmpty(objmeddose.getPrescriptionAdminTimeAndLabel())) {
			// IsNullOrEmpty covers both null and empty labels, so the admin-time block appears
			// only when there is actual label text.
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_prescriptionadmintime).setVisibility(View.GONE);
		} else {
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_prescriptionadmintime).setVisibility(View.VISIBLE);
			childHolder.prescriptionAdminTimeLabelTextView.setText(objmeddose.getPrescriptionAdminTimeAndLabel());
		}

		// handle fixed dose; isLastSet tells whether an earlier section is shown, so the next one gets a plus sign
		boolean isLastSet = false;
		// The fixed-dose section needs a fixed dose whose dose information is null, the opposite
		// of the non-insulin slots, which display that dose information text.
		if (mhiFixedDose != null && mhiFixedDose.getDoseInformation() == null) {
			// Marks a shown section so the next visible section gets a plus sign in front of it.
			isLastSet = true;
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_fixeddose).setVisibility(View.VISIBLE);
			// frequency id 5 shows no fixed dose label
			if (medication.getFrequecyId() == 5) {
				childHolder.fixedDoseLabelTextView.setVisibility(View.GONE);
			} else {
				childHolder.fixedDoseLabelTextView.setVisibility(View.VISIBLE);
				childHolder.fixedDoseLabelTextView.setText(mhiFixedDose.getLabel());
			}
			childHolder.separatorLine.setVisibility(View.VISIBLE);
			// Value and unit go in separate views here, unlike the joined unit string used by the
			// non-insulin slots.
			childHolder.fixedDoseTextView.setText(mhiFixedDose.getMedDose());
			childHolder.fixedDoseUnitTextView.setText(mhiFixedDose.getMedUnit());
		} else {
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_fixeddose).setVisibility(View.GONE);
		}

		// handle insulin to carb ratio
		if (mhiInsulinToCarbRatio != null) {
			// The plus sign appears only when an earlier section is shown; otherwise this section
			// becomes the first and marks isLastSet for the ones after it.
			if (isLastSet) {
				medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_icrplus).setVisibility(View.VISIBLE);
			} else {
				medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_icrplus).setVisibility(View.GONE);
				isLastSet = true;
			}

			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_icr).setVisibility(View.VISIBLE);
			childHolder.separatorLine.setVisibility(View.VISIBLE);
			childHolder.icrLabelTextView.setText(mhiInsulinToCarbRatio.getLabel());
			childHolder.icrDescriptionTextView.setText(mhiInsulinToCarbRatio.getDescription());
		} else {
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_icr).setVisibility(View.GONE);
		}

		// handle correction factor
		if (mhiCorrectionFactor != null) {
			// Same rule as the ratio section: the plus sign appears only if fixed dose or ratio is
			// already shown.
			if (isLastSet) {
				medListChildRow.findViewById(R.id.medication_managed_child_row_textview_for_correction_factor_plus).setVisibility(View.VISIBLE);
			} else {
				medListChildRow.findViewById(R.id.medication_managed_child_row_textview_for_correction_factor_plus).setVisibility(View.GONE);
				isLastSet = true;
			}

			medListChildRow.findViewById(R.id.medication_managed_child_row_relative_layout_for_correction_factor).setVisibility(View.VISIBLE);
			childHolder.separatorLine.setVisibility(View.VISIBLE);
			childHolder.correctionFactorLabelTextView.setText(mhiCorrectionFactor.getLabel());
			childHolder.correctionFactorDescriptionTextView.setText(mhiCorrectionFactor.getDescription());

		} else {
			medListChildRow.findViewById(R.id.medication_managed_child_row_relative_layout_for_correction_factor).setVisibility(View.GONE);
		}

		// sliding scale
		if (mhiSlidingScale != null) {
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_slidingscale).setVisibility(View.VISIBLE);

			// The sliding scale is the last section, so it reads isLastSet without setting it.
			if (isLastSet) {
				medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_slidingscaleplus).setVisibility(View.VISIBLE);
			} else {
				medListChildRow.findViewById(R.id.medication_list_child_row_textview_for_slidingscaleplus).setVisibility(View.GONE);
			}

			childHolder.separatorLine.setVisibility(View.VISIBLE);
			childHolder.slidingScaleLabelTextView.setText(mhiSlidingScale.getLabel());
			childHolder.bgRangeTextView.setText(mhiSlidingScale.getLabelBgRange());

			// handle rows
			LinearLayout ll = (LinearLayout) medListChildRow.findViewById(R.id.medication_list_child_row_linearlayout_for_ssranges);
			// Old range rows are removed first, because a recycled row would otherwise keep the
			// previous dose's rows and add new ones after them.
			ll.removeAllViews();

			for (int i = 0; i < mhiSlidingScale.GetSlidingScaleItemCount(); i++) {
				MhiSlidingScaleItem objMhiSlidingScaleItem = mhiSlidingScale.GetSlidingScaleItem(i);
				medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_slidingscale).setVisibility(View.VISIBLE);

				// Each range gets its own freshly inflated row; the holder fields are overwritten
				// on every pass and afterwards refer only to the last row added.
				childHolder.slidingScaleItemLayout = (RelativeLayout) inflater.inflate(R.layout.medication_slidingscale_item_v221, null);
				childHolder.slidingScaleItemDoseValueTextView = (TextView) childHolder.slidingScaleItemLayout.findViewById(R.id.medication_slidingscale_textview_for_dosevalue);
				childHolder.slidingScaleItemDoseUnitTextView = (TextView) childHolder.slidingScaleItemLayout.findViewById(R.id.medication_slidingscaleitem_textview_for_doseunit);
				childHolder.slidingScaleItemBgRangeTextView = (TextView) childHolder.slidingScaleItemLayout.findViewById(R.id.medication_slidingscale_textview_for_bgrange);

				childHolder.slidingScaleItemDoseValueTextView.setText(objMhiSlidingScaleItem.getMedDose());
				childHolder.slidingScaleItemDoseUnitTextView.setText(objMhiSlidingScaleItem.getMedUnit());
				childHolder.slidingScaleItemBgRangeTextView.setText(objMhiSlidingScaleItem.getRange());

				ll.addView(childHolder.slidingScaleItemLayout);
			}

		} else {
			medListChildRow.findViewById(R.id.medication_list_child_row_relativelayout_for_slidingscale).setVisibility(View.GONE);
		}

		// The bottom separator shows only under the last dose of this medication, found by
		// comparing the position with the dose count minus one.
		if ((medDoselist.Count() - 1) == childPosition) {
			medListChildRow.findViewById(R.id.medication_list_managed_view_seprator2).setVisibility(View.VISIBLE);
		} else {
			medListChildRow.findViewById(R.id.medication_list_managed_view_seprator2).setVisibility(View.GONE);
		}

		// When viewMode is 1 the reason block is never touched, so it keeps the visibility set in
		// its layout.
		if (viewMode != 1) {

			// The reason belongs under the last child only, found through getChildrenCount, which
			// reads the same dose count again.
			if (medication.getMedTakenReason() != null && getChildrenCount(groupPosition) - 1 == childPosition) {
				if (medication.getMedTakenReason().length() > 0) {
					medListChildRow.findViewById(R.id.medication_list_group_row_textview_for_meddiscontinueddate).setVisibility(View.GONE);
					// discontinue reason
					medListChildRow.findViewById(R.id.medication_list_group_linearlayout_for_medreason).setVisibility(View.VISIBLE);
					childHolder.medReasonTextView = (TextView) medListChildRow.findViewById(R.id.medication_list_group_row_textview_for_medreason);
					childHolder.medReasonTextView.setVisibility(View.VISIBLE);
					// The reason is parsed as HTML, so any markup in it is rendered as formatting
					// rather than shown as literal text.
					childHolder.medReasonTextView.setText(Html.fromHtml(medication.getMedTakenReason()));
				} else {
					medListChildRow.findViewById(R.id.medication_list_group_linearlayout_for_medreason).setVisibility(View.GONE);
				}
			} else {
				medListChildRow.findViewById(R.id.medication_list_group_linearlayout_for_medreason).setVisibility(View.GONE);
			}
		}
		return medListChildRow;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		// Delegates to the base class; no extra state is kept on collapse.
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns no child object; getChildView reads doses directly from the medication list
		// instead.
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so list clicks on dose rows are not delivered as child
		// clicks.
		return false;
	}

	/**
	 * Holds the group row's views for a single bind only; getGroupView stores it in the tag but
	 * never reads it back.
	 */
	protected static class GroupHolder {
		TextView medNameTextView;
		TextView frequencyTextView;
		ImageView editImageView;

	}

	/**
	 * Caches child row views so recycled rows skip the findViewById calls; the sliding-scale item
	 * fields are rewritten on each bind.
	 */
	protected static class ChildHolder {
		RelativeLayout medLayout;
		RelativeLayout slidingScaleItemLayout;
		TextView allDosesSameTextView;
		TextView firstTimeLabelTextView;
		TextView secondTimeTextView;
		TextView thirdTimeTextView;
		TextView fourthTimeTextView;
		TextView firstTimeUnitsTextView;
		TextView secondTimeUnitsTextView;
		TextView thirdTimeUnitsTextView;
		TextView fourthTimeUnitsTextView;
		TextView prescriptionAdminTimeLabelTextView;
		TextView fixedDoseLabelTextView;
		TextView fixedDoseTextView;
		TextView fixedDoseUnitTextView;
		TextView icrLabelTextView;
		TextView icrDescriptionTextView;
		TextView correctionFactorLabelTextView;
		TextView correctionFactorDescriptionTextView;
		TextView slidingScaleLabelTextView;
		TextView bgRangeTextView;
		TextView slidingScaleItemBgRangeTextView;
		TextView slidingScaleItemDoseValueTextView;
		TextView slidingScaleItemDoseUnitTextView;
		View separatorLine;
		/**
		 * Original top margin from the layout, restored for every child except position 0.
		 */
		int separatorLineTopMargin;

		/**
		 * Looked up only when a reason is shown, so it stays null until then.
		 */
		public TextView medReasonTextView;
	}

	@Override
	public void onClick(View v) {
		// fire for edit, if button is present
		if (v.getId() == R.id.medication_list_group_row_imageview_for_medicationedit) {
			// Reads back the group position stored when the row was bound; an untagged view would
			// fail at this unboxing.
			int index = (Integer) v.getTag();
			this.controller.OnMedicationItemClick(index);
		}
	}

	/**
	 * Calls RemoveAll on the old list before switching the reference, so anything still holding
	 * that list object sees its effect, and passing the same object as editedList applies it to
	 * the new list too. No notifyDataSetChanged is called here, so shown rows change only after
	 * the list is redrawn or notified.
	 */
	public void UpdateList(IWDObjectList editedList) {
		medicationList.RemoveAll();
		medicationList = editedList;
	}
}
