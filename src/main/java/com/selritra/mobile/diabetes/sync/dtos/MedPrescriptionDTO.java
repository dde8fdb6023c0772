/*
 * Holds one medication prescription, including nested dosage rows and the weekly and monthly
 * administration days as integer lists. Two pairs of helpers convert each day list to and from a
 * delimited string, so the lists can be carried or stored as text.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.IntList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

public class MedPrescriptionDTO extends DataObject {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			MedPrescriptionDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "MedPrescriptionDTO";

	public static final String TAG = "MedPrescriptionDTO";

	public long PrescriptionID;
	public String PrescriptionGUID;
	public long PatientID;
	public int MedPrescriptionFrequencyTypeID;
	public int MedID;
	public long MedStartDate;
	public int RequestRx;
	public String RowVersionID;
	public int ReasonID;
	public String ReasonText;
	public String InsulinType;
	public double AsNeededPrescribedDose;
	public int BGUomID;
	public long CurrentCalendarDate;
	public long ImportedMedicationID;
	public String ImportedMedicationRowVersionID;

	public IIntList WeeklyAdminDayList;
	public IIntList MonthlyAdminDayList;

	public String CRUDOperation = "U";

	public IWDObjectList MedPrescriptionDosageList;

	public int IsMaxDailyDoseEntered;
	public int IsMaxSingleDoseEntered;

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	/**
	 * Appends every item followed by the delimiter, then cuts the last delimiter off; [1, 3, 5]
	 * with "," gives "1,3,5". A null or empty list returns null, not an empty string.
	 */
	public String getCSVRepresentationOfWeeklyAdminDayList(String delimiter) {
		String result = null;
		StringBuilder strBuilder = new StringBuilder();

		if (this.WeeklyAdminDayList != null
				&& this.WeeklyAdminDayList.Count() > 0) {
			for (int i = 0; i < this.WeeklyAdminDayList.Count(); i++) {
				strBuilder.append(this.WeeklyAdminDayList.GetItem(i));
				strBuilder.append(delimiter);
			}

			result = strBuilder.toString().substring(0,
					(strBuilder.length() - delimiter.length()));
		}

		return result;
	}

	public void setCSVRepresentationOfWeeklyAdminDayList(String csvStr,
			String delimiter) {

		if (csvStr != null) {
			// StringTokenizer treats each character of delimiter as a separator and skips empty
			// tokens, so "1,,3" yields [1, 3].
			StringTokenizer tokenizer = new StringTokenizer(csvStr, delimiter);
			IIntList list = new IntList();
			while (tokenizer.hasMoreTokens()) {
				// A non-numeric token, such as " 2" with a space, throws NumberFormatException
				// before the field is assigned, leaving the old list in place.
				list.AddItem(Integer.parseInt(tokenizer.nextToken()));
			}

			// A null csvStr leaves the field untouched, while an empty string replaces it with an
			// empty list.
			this.WeeklyAdminDayList = list;
		}
	}

	/**
	 * Same rules as the weekly getter, applied to MonthlyAdminDayList.
	 */
	public String getCSVRepresentationOfMonthlyAdminDayList(String delimiter) {
		String result = null;
		StringBuilder strBuilder = new StringBuilder();
		
		if (this.MonthlyAdminDayList != null
				&& this.MonthlyAdminDayList.Count() > 0) {
			for (int i = 0; i < this.MonthlyAdminDayList.Count(); i++) {
				strBuilder.append(this.MonthlyAdminDayList.GetItem(i));
				strBuilder.append(delimiter);
			}

			result = strBuilder.toString().substring(0,
					(strBuilder.length() - delimiter.length()));
		}

		return result;
	}

	public void setCSVRepresentationOfMonthlyAdminDayList(String csvStr,
			String delimiter) {

		if (csvStr != null) {
			StringTokenizer tokenizer = new StringTokenizer(csvStr, delimiter);
			IIntList list = new IntList();
			while (tokenizer.hasMoreTokens()) {
				list.AddItem(Integer.parseInt(tokenizer.nextToken()));
			}

			this.MonthlyAdminDayList = list;
		}
	}
}
