package com.selritra.mobile.diabetes.viewmodel;

/**
 * The {@link LogbookInsulinItem} represents the model class relating to an
 * item from a day model of logbook view
 */

public class LogbookInsulinItem {

	public String medName;

	public String insulinValue;

	public String insulinUnit;

	public String administrationInfo;

	/**
	 * Only a constant; this class neither implements IWDObject nor has a GetClassName method.
	 */
	public static final String CLASS_NAME = "LogbookInsulinItem";

	
}
