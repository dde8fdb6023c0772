/*
 * Chooses the feedback algorithm for a saved blood pressure reading and decides whether that
 * reading gets feedback at all. GetAlgorithm asks IsFeedbackApplicable, which adds a
 * heart-rate-only exception to the base check. When feedback applies, GetAlgorithm flags the
 * reading as shown and returns BPSingleMessageAlgo; otherwise it returns BPNullAlgo.
 * IsFeedbackComponentUpdated compares the reading with the stored entry to tell whether it
 * changed.
 */
package com.selritra.domain.bloodpressure.elog.feedback;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.bloodpressure.elog.HRTargets;
import com.selritra.domain.bloodpressure.elog.datareader.BPDataReaderFactoryLocator;
import com.selritra.domain.bloodpressure.elog.feedback.algo.BPNullAlgo;
import com.selritra.domain.bloodpressure.elog.feedback.algo.BPSingleMessageAlgo;
import com.selritra.domain.core.elog.feedback.FeedbackAlgorithm;
import com.selritra.domain.core.elog.feedback.ObservationFeedback;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

/**
 * Creates the feedback algorithm object depending on the blood pressure values
 */
public class BloodPressureFeedback extends ObservationFeedback {
	/**
	 * Returned by GetClassName as this feedback type's identifier.
	 */
	public static final String CLASS_NAME = "BloodPressureFeedback";

	private BloodPressure bloodPressure;

	public BloodPressureFeedback(BloodPressure bp) {
		super(bp);
		this.bloodPressure = bp;
	}

	public FeedbackAlgorithm GetAlgorithm()
			throws DomainObjectNotFoundException {

		FeedbackAlgorithm algo = null;
		if (bloodPressure != null && IsFeedbackApplicable()) {
			// The flag is set on the reading itself, and IsFeedbackComponentUpdated reads it to
			// decide whether to compare against the stored entry.
			bloodPressure.SetFeedbackShown(true);
			algo = new BPSingleMessageAlgo(bloodPressure);
		} else {
			algo = new BPNullAlgo();
		}
		return algo;

	}

	/**
	 * Checks if feedback is applicable for the blood pressure entry being
	 * evaluated. Feedback is not shown for a heart rate only entry whose
	 * heart rate is within the target range
	 */
	@Override
	public boolean IsFeedbackApplicable() throws DomainObjectNotFoundException {
		boolean retVal = false;
		if (super.IsFeedbackApplicable()) {

			retVal = true;
			if (bloodPressure != null
					&& bloodPressure.IsHRFeedbackApplicable()) {
				if (bloodPressure.IsHREntryOnly()) {
					// Only a heart-rate-only entry whose rate falls inside the patient's targets
					// is suppressed; every other case the base check allowed stays applicable.
					if (isHeartRateInRange()) {
						retVal = false;
					}

				}
			}
		}

		return retVal;
	}

	private boolean isHeartRateInRange() {

		// Targets are read for the reading's patient on every call; nothing is cached here.
		HRTargets hrTargets = BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPTargetDataReader()
				.GetHRTargets(bloodPressure.GetPatientId());

		return hrTargets.IsHRInRange(bloodPressure.GetHeartRate());

	}

	/**
	 * Tells if the entry is modified or feedback for the blood pressure entry has been shown already
	 * 	  
	 */
	@Override
	protected boolean IsFeedbackComponentUpdated()
			throws DomainObjectNotFoundException {
		// Only a reading from meter type 0, or one already flagged as shown, is compared with the
		// stored copy; any other reading is reported as updated without a lookup.
		if ((bloodPressure.GetMeterType() == 0)	|| (bloodPressure.IsFeedbackShown())) {	    
			BPElogEntry bpElogEntry = BPDataReaderFactoryLocator
					.GetBPDataReaderFactory().GetBPElogDataReader()
					.GetEntryForId(bloodPressure.GetEntryId());
			if (bpElogEntry != null
					&& bpElogEntry.GetBloodPressure() != null) {
				BloodPressure linkedObservation = bpElogEntry
						.GetBloodPressure();
				// Unchanged means the same systolic, the same diastolic and a matching observation
				// time; heart rate is not compared. A missing stored entry or stored reading falls
				// through to true.
				if (bloodPressure.GetSystolic() == linkedObservation
						.GetSystolic()
						&& bloodPressure.GetDiastolic() == linkedObservation
								.GetDiastolic()					
						&& bloodPressure.GetObservationDateTime().Compare(
								linkedObservation.GetObservationDateTime())
						) {
							return false;
				}
			}
		}
		return true;		

	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

}
