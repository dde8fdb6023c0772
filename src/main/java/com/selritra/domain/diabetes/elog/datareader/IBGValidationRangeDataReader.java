/*
 * Read interface that returns a BGValidationRange for a patient ID. There is one method for each
 * context named in the method names: blood-glucose entry, sliding scale, CFBG correction and CFBG
 * threshold. Behaviour for an unknown patient is left to the implementation.
 */
package com.selritra.domain.diabetes.elog.datareader;

import com.selritra.domain.core.elog.BGValidationRange;
import com.selritra.framework.IWDObject;

public interface IBGValidationRangeDataReader extends IWDObject {

    BGValidationRange GetBGValidationRangeForBG(long patientID);

    BGValidationRange getBGValidationRangeForSlidingScale(long patientId);

    BGValidationRange getBGValidationRangeForCFBGCorrection(long patientId);

    BGValidationRange getBGValidationRangeForCFBGThreshold(long patientId);

}
