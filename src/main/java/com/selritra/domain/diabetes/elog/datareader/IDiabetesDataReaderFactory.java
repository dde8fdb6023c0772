/*
 * Factory interface that supplies each diabetes data reader through its own getter: eLog, BG
 * target, carb tip, titration, titration type, rewards, BG validation range and bolus titration.
 * An implementation is registered with DiabetesDataReaderFactoryLocator, and code retrieves
 * readers from there.
 */
package com.selritra.domain.diabetes.elog.datareader;

import com.selritra.domain.diabetes.rewards.datareader.IRewardsDataReader;
import com.selritra.domain.diabetes.titration.datareader.IBolusTitrationDataReader;
import com.selritra.framework.IWDObject;

public interface IDiabetesDataReaderFactory extends IWDObject {
	IDiabetesElogDataReader GetDiabetesElogDataReader();
	
	IBgTargetDataReader GetBGTargetDataReader();
	
	ICarbTipDataReader GetCarbTipDataReader();
	
	ITitrationDataReader GetTitrationDataReader();
	
	ITitrationTypeDataReader GetTitrationTypeDataReader();
	
	IRewardsDataReader GetRewardsDataReader();
	
	IBGValidationRangeDataReader GetBGValidationRangeDataReader();
	
	IBolusTitrationDataReader GetBolusTitrationDataReader();

}
