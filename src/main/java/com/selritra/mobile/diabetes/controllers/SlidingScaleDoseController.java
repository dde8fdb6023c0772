/*
 * Edits a sliding-scale dose table, where each row pairs a dose amount with a blood glucose (BG)
 * range. All edits go to a deep copy, so the passed scale changes only when Done succeeds.
 * OnViewLoaded fills the view from the copy, or adds one blank row, and sets the input limits for
 * the BG unit. Edit callbacks parse view input into the copy, and entering an upper bound can fill
 * the next row's lower bound. Done and Back first set an empty last upper bound to 1000, which
 * marks it open-ended, and leave at once when nothing changed. Otherwise Done validates the copy,
 * copies it back and turns domain exceptions into dialogs that name the offending row.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.elog.BGValidationRange;
import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.diabetes.medication.SlidingScale;
import com.selritra.domain.diabetes.medication.SlidingScaleItem;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDoseException;
import com.selritra.framework.exceptions.InvalidSlidingScaleBgRangeException;
import com.selritra.framework.exceptions.InvalidSlidingScaleItemLowerBgException;
import com.selritra.framework.exceptions.InvalidSlidingScaleItemUpperBgException;
import com.selritra.framework.exceptions.SlidingScaleBgRangeOverlapException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.views.ISlidingScaleDoseView;

public class SlidingScaleDoseController extends Presenter {
	public static final String TAG = "SlidingScaleDoseController";

	private ISlidingScaleDoseView view;

	private IStringService stringService;

	/**
	 * The caller's object. Only saveChanges writes to it, and CompareEntity against it decides
	 * whether anything changed.
	 */
	private SlidingScale originalSlidingScale;
	/**
	 * The working copy that every edit callback and the view's rows index into.
	 */
	private SlidingScale slidingScale;

	/**
	 * Set only for BG unit ids 1 and 17. Any other unit id leaves both at 0.
	 */
	private int amountInputType;
	private int amountMaxLength;
	/**
	 * Assigned only when the help-video lookup finds an entry.
	 */
	private VideoDTO helpVideo;
	
	public SlidingScaleDoseController(ISlidingScaleDoseView view,
			SlidingScale slidingScale) {
		super(view);
		this.view = view;
		this.originalSlidingScale = slidingScale;
		
		// The copy is made before OnCreate because it needs only the original scale, not the
		// string service.
		this.copySlidingScale();
		
		this.OnCreate();
		
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		stringService = mMobilePlatformFactory.CreateStringService();
	}

	private void copySlidingScale() {
		slidingScale = (SlidingScale) originalSlidingScale.DeepCloneEntity();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		IResourceProvider resourceProvider = mMobilePlatformFactory.GetResourceProvider();

		view.SetExampleMessage(buildExampleMessage());

		int count = slidingScale.GetSlidingScaleItemCount();

		String amountUnit = resourceProvider.GetString("LBL_UNITS");
		String bgUnit = AppSupportResource.GetBgUnit();
		
		DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		
		final int videoID = 4;
		int screenID = 3;
		// Looks up a help video by display order 4 for screen 3. When there is none, the help
		// label is hidden and helpVideo stays unset.
		HelpVideoLookUpDTO helpVideoDTO = diabetesQueryEnricher.GetHelpVideoLookUpDTOBasedOnDisplayOrder(videoID, screenID);
		
		if(helpVideoDTO == null) {
			view.HideHelpLabel();
		} else {
			helpVideo = diabetesQueryEnricher.getVideoDTOForId(helpVideoDTO.VideoID);
			view.ShowHelpLabel();
		}
		
		// Input type and maximum length of the BG fields depend on the BG unit
		if(AppSupportResource.GetBgUnitId() == 1) {
			amountInputType = 1;
			amountMaxLength = 3;
		} else if(AppSupportResource.GetBgUnitId()  == 17) {
			amountInputType = 2;
			amountMaxLength = 4;
		}
		// The first row gets no remove button. Rows loaded below pass i != 0, so only later rows
		// can be removed.
		boolean isRemoveButton = false;
		// An empty scale gets a blank item in the model as well as in the view, so index 0 exists
		// for the edit callbacks.
		if (count == 0) {
			Miscellaneous miscellaneous = new Miscellaneous();
			SlidingScaleItem item = new SlidingScaleItem(0L, miscellaneous);

			slidingScale.AddSlidingScaleItem(item);
			view.AddSlidingScaleItem("", "", "", amountUnit, bgUnit,isRemoveButton, amountInputType, amountMaxLength,0);
		} else {
			IFormatDataType dataType = mMobilePlatformFactory.CreateFormatDataType();
			for (int i = 0; i < count; i++) {
				SlidingScaleItem item = slidingScale.GetSlidingScaleItem(i);

				// The dose is shown with two decimals, e.g. 2 becomes "2.00".
				String amount = dataType.FormatFloat(item.GetMedDose(), "0.00");
				// The row index is passed to the formatter because the first row's lower bound is
				// stored one below the entered value (see OnBgRangeLowerBgEditCompleted).
				String lowerRangeBG = SlidingScaleItem.GetFormattedLowerBgAsString(item.GetLowerBG(), i, AppSupportResource.GetBgUnitId());
				String upperRangeBG = "";
				// An upper bound of 1000 or more is the open-ended marker, so it is shown blank.
				if (item.GetUpperBG() < 1000) {
					upperRangeBG = AppSupportResource.GetBloodGlucose(item.GetUpperBG(), (short) 0);
				}

				view.AddSlidingScaleItem(amount, lowerRangeBG, upperRangeBG,amountUnit, bgUnit,i != 0, amountInputType, amountMaxLength,i);
			}
		}
		
	}

	/**
	 * Builds the HTML example table. Its $ placeholders are replaced below with localized labels,
	 * the BG unit and sample ranges.
	 */
	private String buildExampleMessage() {
		String slidingScaleExample = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1'><style type=\"text/css\">"
				+ "html"
				+ "{"
				+ "width:100%"
				+ "}"
				+ " @font-face {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")}"
				+ " @font-face {font-family: Museosans-Bold; src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")}"
				+ " body {font-family:Museosans-Regular;background-color:#ffffff;width:100%}"
				+ ".subtitle{font-weight:normal;font-size:14px;color:#3d4456;}"
				+ ".content"
				+ "{"
				+ "font-weight:normal;"
				+ "font-size:16px;"
				+ "color:#3d4456"
				+ "}"
				+ ".sliding_scale"
				+ "{"
				+ "width:35%"
				+ "}"
				+ ".left"
				+ "{"
				+ "display:inline-block"
				+ "}"
				+ ".right_title"
				+ "{"
				+ "display:inline-block; margin-right:17;"
				+ "}"

				+ ".right"
				+ "{"
				+ "display:inline-block;"
				+ "}"
				+ ".plus" + "{" + "font-weight:normal;" + "font-size:18px;" + "}" + " b"
				+ "{" + "font-family: 'MuseoSansRegular-700';" + "}" + ".left,.right{"
                + "width: 50%;float: left;"
                + "}"
				+ ".left h4,.right h4{"
                + "margin:0 0 15px;"
				+ "}"
				+ ".left p,.right p{"
                + "font-weight:normal;"
				+ "}"
				+ ".left p:last-child,.right p:last-child{"
                + "margin-bottom:0;"
				+ "}"
				+ "</style></head><font color=\"#3d4456\";font-size:14px;><b>"
					+ "<div class=\"container\"><h4>$example</h4><div class=\"left\"><h4>$subtitle</h4><p>1 $units</p>"
					+ "<p>2 $units</p><p>3 $units</p></div>" 
					+ "<div class=\"right\"><h4>$bg_range</h4>"
					+ "<p>$SLIDING_SCALE1 $ELOGBGUOM</p>"
					+ "<p>$SLIDING_SCALE2 $ELOGBGUOM</p>"
					+ "<p>$SLIDING_SCALE3 $ELOGBGUOM</p>"
					+ "</div></div></html>";

		slidingScaleExample = stringService.ReplaceAll(slidingScaleExample,
				"$units", GetString("LBL_UNITS"));
		slidingScaleExample = stringService.ReplaceAll(slidingScaleExample, "$bg_range", GetString("SlidingScaleDoseView_BG_RANGE_LABEL"));			
		slidingScaleExample = stringService.ReplaceAll(slidingScaleExample, "$subtitle", GetString("SlidingScaleDoseView_AMOUNT_LABEL"));			
		slidingScaleExample = stringService.ReplaceAll(slidingScaleExample, "$example", GetString("global_label_EXAMPLE"));			
		
		slidingScaleExample = stringService.ReplaceAll(slidingScaleExample, "$ELOGBGUOM", AppSupportResource.GetBgUnit());
		// Unit id 1 gets fixed literal sample ranges. Every other unit uses sample values taken
		// from string resources.
		if (AppSupportResource.GetBgUnitId() == 1) {

			slidingScaleExample = stringService.ReplaceAll(
					slidingScaleExample, "$SLIDING_SCALE1", "200 - 250");
			slidingScaleExample = stringService.ReplaceAll(
					slidingScaleExample, "$SLIDING_SCALE2", "251 - 300");
			slidingScaleExample = stringService.ReplaceAll(
					slidingScaleExample, "$SLIDING_SCALE3", "301+");
		} else {
			slidingScaleExample = stringService.ReplaceAll(
					slidingScaleExample, "$SLIDING_SCALE1",
					GetString("SlidingScaleDoseView_sample_value_one"));
			slidingScaleExample = stringService.ReplaceAll(
					slidingScaleExample, "$SLIDING_SCALE2",
					GetString("SlidingScaleDoseView_sample_value_two"));
			slidingScaleExample = stringService.ReplaceAll(
					slidingScaleExample, "$SLIDING_SCALE3",
					GetString("SlidingScaleDoseView_sample_value_three"));
		}
		return slidingScaleExample;
	}
	
	public void OnAmountEditCompleted(String amount, int itemIndex) {
		// A lone "." is ignored and the previous dose stays. Empty input stores -1.00, and any
		// other text is parsed as a float.
		if (stringService.IsEqual(amount, ".")) {
           return;
		} else if (!stringService.IsNullOrEmpty(amount)) {
			float amt = stringService.ParseFloat(amount);

			slidingScale.GetSlidingScaleItem(itemIndex).SetMedDose(amt);
		} else {
			slidingScale.GetSlidingScaleItem(itemIndex).SetMedDose(-1.00f);

		}
	}


	public void OnBgRangeLowerBgEditCompleted(String lowerBG, int itemIndex) {
		// Only the first row's lower bound is taken from input. Later rows get their lower bound
		// from chainLowerBgFromUpper.
		if(itemIndex > 0) {
			return;
		}
		if(! validateBgInput(lowerBG, true, itemIndex)) {
			return;
		}
		if (!stringService.IsNullOrEmpty(lowerBG)) {
			double lowerRangeBGValue = AppSupportResource
					.GetBloodGlucose(lowerBG);

			// Only index 0 gets this far, so the entered value is always stored one lower, e.g.
			// 200 becomes 199.
			if(itemIndex == 0) {
				lowerRangeBGValue = lowerRangeBGValue - 1;
			}
			slidingScale.GetSlidingScaleItem(itemIndex).SetLowerBG(
					lowerRangeBGValue);
		} else {
			// Clearing the field stores 0, the same value chainLowerBgFromUpper treats as not
			// entered.
			slidingScale.GetSlidingScaleItem(itemIndex).SetLowerBG(0);
		}
	}

	public void OnBgRangeUpperBgEditCompleted(String upperBG, int itemIndex, boolean moveLowerBG) {
		if(! validateBgInput(upperBG, false, itemIndex)) {
			return;
		}
		
		if (!stringService.IsNullOrEmpty(upperBG)) {
			double upperRangeBGValue = AppSupportResource
					.GetBloodGlucose(upperBG);

			slidingScale.GetSlidingScaleItem(itemIndex).SetUpperBG(
					upperRangeBGValue);

			// When moveLowerBG is true and a next row exists, that row's stored lower bound and
			// its displayed value both follow this upper bound.
			if(moveLowerBG) {
				int nextItemIndex = itemIndex + 1;
				if((nextItemIndex) < slidingScale.GetSlidingScaleItemCount()) {
					SlidingScaleItem bgItem = slidingScale.GetSlidingScaleItem(nextItemIndex);
					String lowerBg = chainLowerBgFromUpper(bgItem, itemIndex);
					
					view.UpdateSlidingScaleItemLowerLimit(nextItemIndex, lowerBg);
				}
			}
		} else {
			slidingScale.GetSlidingScaleItem(itemIndex).SetUpperBG(0);
		}
	}
	

	/**
	 * Removes rows from the end until only startLimit rows remain. With 5 rows and startLimit 2,
	 * rows 4, 3 and 2 are hidden and removed. startLimit must not exceed the row count.
	 */
	public void OnSlidingScaleItemRemoved(int startLimit) {
		int numberPresent = slidingScale.GetSlidingScaleItemCount();
		int numberRemove = numberPresent - startLimit;
		while(numberRemove != 0) {
			int itemIdx = slidingScale.GetSlidingScaleItemCount() - 1;
			view.HideSlidingScaleItem(itemIdx);
			slidingScale.RemoveSlidingScaleItem(itemIdx);
			
			--numberRemove;
		}
	}
	
	public void OnAddAnotherAmountBgRangeItemClick() {
		Miscellaneous miscellaneous = new Miscellaneous();
		SlidingScaleItem sliding = new SlidingScaleItem(0L, miscellaneous);
		slidingScale.AddSlidingScaleItem(sliding);
		// After the add, the count is one past the new row. With 3 rows, the new row is index 2
		// and its previous row is index 1.
		int itemIdx = slidingScale.GetSlidingScaleItemCount();
		int prevItemIdx = itemIdx - 2;
		String lowerBg = chainLowerBgFromUpper(sliding, prevItemIdx);

		String amountUnit = GetString("LBL_UNITS");
		String bgUnit = AppSupportResource.GetBgUnit();
		
		view.AddSlidingScaleItem("", lowerBg, "", amountUnit, bgUnit, true, amountInputType, amountMaxLength, itemIdx - 1);
	}

	/**
	 * Sets the item's stored lower bound to the previous row's raw upper bound. It returns the
	 * display text of that bound converted for display and raised one step (1 for unit id 1, 0.1
	 * for unit id 17), so the shown ranges do not touch.
	 */
	private String chainLowerBgFromUpper(SlidingScaleItem item, int prevItemIdx) {
		SlidingScaleItem prevItem = slidingScale.GetSlidingScaleItem(prevItemIdx);
		double upperBg = prevItem.GetUpperBG();
		double incrementValue = 0.00;

		if (AppSupportResource.GetBgUnitId() == 1) {
			incrementValue = 1.0;
		} else if (AppSupportResource.GetBgUnitId()  == 17) {
			incrementValue = 0.1;
		}
		
		double lowerBg = 0.00;
		// A previous upper bound of 0 means it was not entered, so the lower bound is blank.
		if(upperBg == 0) {
			lowerBg = 0;
		} else {
			lowerBg = AppSupportResource.GetConvertedBloodGlucose(upperBg) + incrementValue;
		}
		// The stored value is the previous upper bound itself, not the raised display value.
		item.SetLowerBG(upperBg);
		
		// A previous upper bound of 1000 or more, which marks it open-ended, also gives a blank lower bound.
		if (lowerBg >0 && upperBg < 1000) {
			return BloodGlucose.GetBloodGlucose(lowerBg, false, AppSupportResource.GetBgUnitId());
		} else {
			return "";
		}
		
	}
	
	public int GetSlidingItemScaleCount() {
		return slidingScale.GetSlidingScaleItemCount();
	}
	
	/**
	 * A last row whose upper bound is 0 gets 1000, the open-ended marker that OnViewLoaded and
	 * chainLowerBgFromUpper show as blank.
	 */
	private void fillOpenEndedUpperBound() {
    	SlidingScale slidingScale = this.slidingScale;
		int count = slidingScale.GetSlidingScaleItemCount();
    	SlidingScaleItem last = slidingScale.GetSlidingScaleItem(count - 1);
    	double upperBg = last.GetUpperBG();
    	if((upperBg == 0)) {
    		upperBg = 1000;
    		last.SetUpperBG(upperBg);
    	}
    }

	public void OnDoneButtonClicked() {
		// Done runs this before the comparison, so the copy is compared and saved in the same form
		// it is read back in.
		fillOpenEndedUpperBound();
		try {
			// Leaves without validating or saving when the model is empty or equal to the
			// original.
			if (slidingScale.IsModelEmpty()
					|| originalSlidingScale.CompareEntity(slidingScale)) {
				view.ShowMedPrescriptionEntryView();
				return;
			}
			// Validate reports problems as exceptions. The specific catches below come before
			// DomainException, which shows a generic dialog for any other domain error.
			slidingScale.Validate();
			// Reads each row from the view, not from slidingScale, but loops over the model's item
			// count.
			checkRangesNotEqual();
			
			// Runs only after both checks pass, so a failed validation leaves the original
			// untouched.
			saveChanges();
			view.ShowMedPrescriptionEntryView();
		} catch (InvalidDoseException e) {
	        showInvalidDoseError(e.GetMessage(),e.GetIndex());
        } catch (InvalidSlidingScaleItemLowerBgException e) {
        	showInvalidLowerBgError(e.GetMessage(),e.GetIndex());
        } catch (InvalidSlidingScaleItemUpperBgException e) {
        	showInvalidUpperBgError(e.GetMessage(),e.GetIndex());
        } catch (InvalidSlidingScaleBgRangeException e) {
        	showInvalidBgRangeError(e.GetMessage(),e.GetIndex());
        } catch (SlidingScaleBgRangeOverlapException e) {
        	showOverlapError(e.GetMessage(), e.GetFirstBgRangeIndex(), e.GetSecondBgRangeIndex());
        } catch (DomainException e) {
			showErrorDialog(e.GetMessage());
		}
	}

	private void checkRangesNotEqual() throws InvalidSlidingScaleBgRangeException {
		for(int itemIdx = 0; itemIdx < slidingScale.GetSlidingScaleItemCount(); ++itemIdx) {
			SlidingScaleItem item = view.GetSlidingScaleItem(itemIdx);
			
			double lowerBG = item.GetLowerBG();
			double upperBG = item.GetUpperBG();
			
			// A row whose lower and upper bounds are equal is rejected with that row's index.
			if(lowerBG == upperBG) {
				throw new InvalidSlidingScaleBgRangeException(GetString("ERROR_MSG_SS_05"), itemIdx);
			}
		}
	}

	/**
	 * Input without a decimal point passes. With a point, the text from the point onward is
	 * measured. The check fails, after showing the lower or upper bound error, when no digits
	 * follow the point or when there are more digits than the BG unit allows.
	 */
	private boolean validateBgInput(String inputString, boolean isLower, int itemIndex) {
		int index = stringService.IndexOf(inputString,".");
		
		if(index >= 0) {
			String decimalPlaces = "";
			decimalPlaces = stringService.SubString(inputString, index, stringService.GetStringLength(inputString) - 1);
			int decimalCount = stringService.GetStringLength(decimalPlaces);
			
			String errorMessage = GetString("ERROR_MSG_SS_03");
			if(decimalCount == 0) {
				if(isLower) {
				showInvalidLowerBgError(errorMessage,itemIndex);
            	} else {
            	showInvalidUpperBgError(errorMessage,itemIndex);
            	}
				return false;
			}
			
			int decimalAllowed = 0;
			
			decimalAllowed = this.getAllowedDecimalDigits();
			
			if(decimalCount > decimalAllowed) {
				if(isLower) {
            	showInvalidLowerBgError(errorMessage,itemIndex);
            	} else {
            	showInvalidUpperBgError(errorMessage,itemIndex);
            	}
				return false;
			}
		}
		
		return true;
	}

	private int getAllowedDecimalDigits() {
		int decimalAllowed;
		
		// Unit id 17 allows one decimal digit in BG input. Any other unit allows none.
		if(AppSupportResource.GetBgUnitId() == 17) {
			decimalAllowed = 1;
		} else {
			decimalAllowed = 0;
		}
		return decimalAllowed;
	}

    /**
     * Fills the message with the sliding-scale validation range read for id 0, converted to the
     * current BG unit.
     */
    private static String buildBgRangeErrorMessage(String errorMessage) {
        BGValidationRange bgValidationRangeDTO = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory()
        		.GetBGValidationRangeDataReader().getBGValidationRangeForSlidingScale(0L);

        final short SUGAR = 0;
			errorMessage = DiabetesElogEntryService.GetBGRangeErrorMessage(errorMessage
        		, AppSupportResource.GetBloodGlucose(bgValidationRangeDTO.GetUpperLimit(),SUGAR)
        		, AppSupportResource.GetBloodGlucose(bgValidationRangeDTO.GetLowerLimit(),SUGAR)
        		, AppSupportResource.GetBgUnit()
				, AppSupportResource.GetBgUnitId());
        return errorMessage;
    }
	
	/**
	 * The dialog carries both row indexes, so the view can point out both overlapping ranges.
	 */
	private void showOverlapError(String overlapError, int firstItemIndex,
			int secondItemIndex) {
		IStringList buttonTexts = mMobilePlatformFactory.CreateStringList();
		buttonTexts.AddItem(GetString("global_label_OK"));
		
		IDialogAttributes dialogAttr = mMobilePlatformFactory.CreateDialogAttributes("", overlapError, buttonTexts);		
		dialogAttr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		
		view.ShowSlidingScaleDoseOverlaporInValidBgRangeErrorDialog(dialogAttr, firstItemIndex, secondItemIndex);
	}

	private void showInvalidDoseError(String errorMessage, int itemIndex) {
		IStringList buttonTexts = mMobilePlatformFactory.CreateStringList();
		buttonTexts.AddItem(GetString("global_label_OK"));
		
		IDialogAttributes dialogAttr = mMobilePlatformFactory.CreateDialogAttributes("", errorMessage, buttonTexts);		
		dialogAttr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		
		view.ShowInvalidDoseErrorDialog(dialogAttr, itemIndex);
	}

	private void showInvalidLowerBgError(String errorMessage, int itemIndex) {
		String localErrorMessage = buildBgRangeErrorMessage(errorMessage);
		
		IStringList buttonTexts = mMobilePlatformFactory.CreateStringList();
		buttonTexts.AddItem(GetString("global_label_OK"));
		
		IDialogAttributes dialogAttr = mMobilePlatformFactory.CreateDialogAttributes("", localErrorMessage, buttonTexts);		
		dialogAttr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		
		view.ShowInvalidSlidingScaleItemLowerBgErrorDialog(dialogAttr, itemIndex);
	}

	private void showInvalidUpperBgError(String errorMessage, int itemIndex) {
		String localErrorMessage = buildBgRangeErrorMessage(errorMessage);
		
		IStringList buttonTexts = mMobilePlatformFactory.CreateStringList();
		buttonTexts.AddItem(GetString("global_label_OK"));
		
		IDialogAttributes dialogAttr = mMobilePlatformFactory.CreateDialogAttributes("", localErrorMessage, buttonTexts);		
		dialogAttr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		
		view.ShowInvalidSlidingScaleItemUpperBgErrorDialog(dialogAttr, itemIndex);
	}

	private void showInvalidBgRangeError(String errorMessage, int itemIndex) {
		IStringList buttonTexts = mMobilePlatformFactory.CreateStringList();
		buttonTexts.AddItem(GetString("global_label_OK"));
		
		
		IDialogAttributes dialogAttr = mMobilePlatformFactory.CreateDialogAttributes("", errorMessage, buttonTexts);		
		dialogAttr.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		
		view.ShowInvalidSlidingScaleBgRangeBgErrorDialog(dialogAttr, itemIndex);		
	}

	/**
	 * Empties the original and refills it with deep clones of the copy's items, so later edits to
	 * the copy do not reach the saved scale.
	 */
	private void saveChanges() {
		int originalSize = originalSlidingScale.GetSlidingScaleItemCount();

		for (int i = 0; i < originalSize; i++) {
			originalSlidingScale.RemoveAllSlidingScaleItems();
		}

		int newSize = slidingScale.GetSlidingScaleItemCount();

		for (int i = 0; i < newSize; ++i) {
			SlidingScaleItem item = (SlidingScaleItem) slidingScale.GetSlidingScaleItem(i)
					.DeepCloneEntity();
			originalSlidingScale.AddSlidingScaleItem(item);
		}
	}

	private void showErrorDialog(String message) {
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));
		IDialogAttributes errorDialogAttr = mMobilePlatformFactory
				.CreateDialogAttributes("", message, buttons);
		view.ShowErrorDialog(errorDialogAttr);
	}

	public void OnBackPressed() {
		fillOpenEndedUpperBound();
		// Back makes the same no-change check as Done but never validates. When there are changes,
		// it asks before leaving.
		if (slidingScale.IsModelEmpty()
				|| originalSlidingScale.CompareEntity(slidingScale)) {
			view.ShowMedPrescriptionEntryView();
		} else {
			showLeaveConfirmation();
		}
	}

	/**
	 * The No button also leaves the screen. The working copy is dropped, because saveChanges is
	 * not called on this path.
	 */
	public void OnConfirmationDialogNoButtonClick() {
		view.ShowMedPrescriptionEntryView();
	}
	
	private void showLeaveConfirmation() {
		String message = GetString("global_message_LEAVE_WITHOUT_SAVING");
		
		IStringList buttonsTitle = mMobilePlatformFactory.CreateStringList();
		buttonsTitle.AddItem(GetString("global_label_YES"));
		buttonsTitle.AddItem(GetString("global_label_NO"));
		
		IDialogAttributes confirDialog = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonsTitle);
		
		view.ShowConfirmationDialog(confirDialog);
		
	}
	
	public void OnVideoLinkClicked() {
		// Takes the last path segment of the video URL and passes the part before its first dot to
		// the view, e.g. ".../intro.mp4" gives "intro".
		IStringList videoPath = stringService.SplitString(helpVideo.Url,"/");
		String fileName = videoPath.GetItem(videoPath.Count() - 1);
		IStringList videoName = stringService.SplitString(fileName, "\\.");
		view.ShowVideo(videoName.GetItem(0));
	}

	@Override
	public void OnDestroy() {
		// References are cleared, so any callback arriving after OnDestroy would meet null fields.
		view = null;
		originalSlidingScale = null;
		slidingScale = null;
		stringService = null;
		super.OnDestroy();
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.mvp.Presenter#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return TAG;
	}
	
}
