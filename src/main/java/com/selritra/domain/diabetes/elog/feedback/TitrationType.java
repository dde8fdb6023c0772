/*
 * Patient titration type codes; DiabetesFeedback treats 0 as no titration.
 */
package com.selritra.domain.diabetes.elog.feedback;

public class TitrationType {
	public static final int BASAL_TITRATION = 1;
	public static final int BOLUS_TITRATION = 2;
	public static final int PREMIX_TITRATION = 3;
}
