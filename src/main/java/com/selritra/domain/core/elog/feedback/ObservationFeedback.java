/*
 * Decides whether feedback should be shown for one observation, using a time window measured
 * between the observation's timestamp and now. Subclasses supply the window length and, for edited
 * entries, whether the component that drives feedback has changed.
 */
package com.selritra.domain.core.elog.feedback;

import com.selritra.domain.core.observationmodel.Observation;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public abstract class ObservationFeedback implements IWDObject
{
 protected Observation observation;

 public ObservationFeedback( Observation observation )
 {
  this.observation = observation;
 }

 public boolean IsFeedbackApplicable() throws DomainObjectNotFoundException
 {
  boolean result = false;
  
  if( null!=observation )
  {
   long differenceInSeconds;
   long feedBackApplicableTimeWindow;
   IDateTime currentTime;
   
   feedBackApplicableTimeWindow = GetObservationSpecificFeedbackApplicableTimeWindow();
   
   currentTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
   
   differenceInSeconds = observation.GetObservationDateTime().GetDifferenceInSeconds( currentTime );
   
   // The negated difference must not exceed the window, so any difference of at least minus the
   // window passes, positive ones included; with the default 7200, -3600 gives 3600 <= 7200 and
   // passes, while -9000 gives 9000 > 7200 and fails.
   result = ( ( -1 * differenceInSeconds ) <= feedBackApplicableTimeWindow );      
  }
  
  // A null observation leaves result false, so the short-circuit keeps IsEditEntry from running on
  // null; edited entries must also pass IsFeedbackComponentUpdated.
  if( result && observation.IsEditEntry() )  
    return IsFeedbackComponentUpdated();
  
  return result;
 }
 
 protected abstract boolean IsFeedbackComponentUpdated() throws DomainObjectNotFoundException;
 
 /**
  * Default window is 7200 seconds; subclasses override it to widen or narrow it.
  */
 protected int GetObservationSpecificFeedbackApplicableTimeWindow()
 {
  /// Default time window set for observations as 2 hours
  return ( 2 * 60 * 60 );
 }

 @Override
 public abstract String GetClassName();
}
