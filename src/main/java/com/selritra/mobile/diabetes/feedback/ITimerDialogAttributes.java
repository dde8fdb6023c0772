/*
 * Adds a timer duration, in seconds, to the shared dialog attributes.
 */
package com.selritra.mobile.diabetes.feedback;

public interface ITimerDialogAttributes extends IDialogAttributes {
	
	long GetTimerDurationInSeconds();
	
	void SetTimerDuraionInSeconds(long timerDurationInSeconds);
	
}
