/*
 * Base for the logbook charts that sorts entries into colored buckets. The constructor reads all
 * bucket definitions once and splits them by type code into separate lists for blood glucose, CGM,
 * blood pressure and one more blood pressure list. Subclasses pass entry lists to the populate
 * methods. Each of these works out a section or zone for every entry and adds the entry to the
 * first bucket whose id list holds it. Afterwards updateEntriesCount and UpdateEntriesPercentage
 * turn each bucket's entry count into display text.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.bloodpressure.elog.feedback.algo.BPFeedbackHelper;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.bloodpressure.sync.BPDtoToDomainObjectConverter;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BucketDTO;
import com.selritra.mobile.diabetes.sync.dtos.CGMBgEntryDTO;

public abstract class LogbookChartModel {
	protected IMobilePlatformFactory mMobilePlatformFactory;
	private DataAccessObjectFactory dataAccessObjectFactory;
	protected IFormatDataType mFormatDataType;
    public IWDObjectList mBgBucketList;
    protected IWDObjectList mCgmBgBucketList;
    public IWDObjectList mBpBucketList;
    public IWDObjectList mSBpBucketList;
    private BPDtoToDomainObjectConverter bpDtoConverter;
    protected IDateTime mStartDateTime;
    protected IDateTime mEndDateTime;
	protected IWDObjectList mEntryList;
	
	/**
	 * The start and end times and the entry list are only stored here; subclasses read them later.
	 */
	public LogbookChartModel(IDateTime startDateTime, IDateTime endDateTime, IWDObjectList entryList) {
		
		mMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		mFormatDataType = mMobilePlatformFactory.CreateFormatDataType();
		// Every bucket definition comes from this one read. The four bucket lists below only
		// filter it by type code.
		IWDObjectList bucketList = dataAccessObjectFactory.getChartBucketLookUpDAO().Read(null, false).BucketList;
		// Each call builds new bucket models, so the four lists never share a bucket object. Rows
		// of other type codes are dropped.
		mBgBucketList = createBucketsOfType(bucketList, 1);

		mCgmBgBucketList = createBucketsOfType(bucketList, 4);

        mBpBucketList = createBucketsOfType(bucketList, 2);

        mSBpBucketList = createBucketsOfType(bucketList, 5);

        bpDtoConverter = BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory().GetBpDtoToDomainObjectConverter();
		mStartDateTime = startDateTime;
		mEndDateTime = endDateTime;
		mEntryList = entryList;
	}

	/**
	 * Keeps the read order of the definitions, so bucket order, and with it segment order in the
	 * charts, follows the lookup data. Each model takes the name, id list and color.
	 */
	private IWDObjectList createBucketsOfType(IWDObjectList allBucketList, int bucketType) {
        IWDObjectList allBuckets = mMobilePlatformFactory.CreateWDObjectList();
        for(int i = 0; i < allBucketList.Count(); i++) {
            BucketDTO bucket = (BucketDTO)allBucketList.GetItem(i);
            if(bucket.Type == bucketType) {
            	LogbookChartBucketModel bucketModel = new LogbookChartBucketModel();
            	
            	bucketModel.mDisplayName = bucket.Name;
            	
            	bucketModel.mIdList = bucket.IdList;
            	
            	bucketModel.mHexColorCode = bucket.Color;
                allBuckets.AddItem(bucketModel);
            }
        }
        return allBuckets;
	}
    /**
     * Appends to each bucket's existing list and never clears it first, so callers that reuse the
     * buckets must reset them before a new run.
     */
    protected void PopulateTargetBgEntryList(IWDObjectList entryList) {
        for(int i = 0; i < entryList.Count(); i++) {

            BgEntryDTO bgEntryDTO = (BgEntryDTO)entryList.GetItem(i);
            // The section depends on both the BG value and the activity type, so one value can
            // land in different buckets for different activity types.
            int bgSection = FeedbackHelper.GetBGSectionForBloodGlucose(bgEntryDTO.BGValue, bgEntryDTO.ActivityTypeId, 0L);
            for(int j = 0; j < mBgBucketList.Count(); j++) {
            	LogbookChartBucketModel bucketModel = (LogbookChartBucketModel)mBgBucketList.GetItem(j);

                // Buckets whose id list lacks this section are skipped. An entry that no bucket
                // accepts is dropped and counted nowhere.
                if (!bucketModel.mIdList.Contains(bgSection))
                    continue;

                if( bucketModel.mEntries == null ) {
                    bucketModel.mEntries = mMobilePlatformFactory.CreateWDObjectList();
                }

                bucketModel.mEntries.AddItem(bgEntryDTO);
                // Stops at the first match, so an entry goes into at most one bucket even when the
                // id lists overlap.
                break;
            }
        }
    }

	/**
	 * Same bucketing as the BG version, but it uses mCgmBgBucketList, and the section comes from
	 * the BG value alone, with no activity type.
	 */
	protected void PopulateTargetCgmBgEntryList(IWDObjectList cgmEntryList) {

		    for(int i = 0; i < cgmEntryList.Count(); i++) {

			    CGMBgEntryDTO bgEntryDTO = (CGMBgEntryDTO)cgmEntryList.GetItem(i);
			    int bgSection = FeedbackHelper.GetBGSectionForBloodGlucoseFromCGM(bgEntryDTO.BGValue);
			    for(int j = 0; j < mCgmBgBucketList.Count(); j++) {
				    LogbookChartBucketModel bucketModel = (LogbookChartBucketModel)mCgmBgBucketList.GetItem(j);

                    // Check that this BG Section relates to this particular bucket/segment
						if (!bucketModel.mIdList.Contains(bgSection))
						continue;

					if (bucketModel.mEntries == null) {
						bucketModel.mEntries = mMobilePlatformFactory.CreateWDObjectList();
					}

					// Add this BG entry to this bucket.
					bucketModel.mEntries.AddItem(bgEntryDTO);
					break;
			    }
		    }
	    }

	/**
	 * The DTO is converted to a domain blood pressure object first, because the zone helper takes
	 * that type. The zone then picks the first matching bucket in mBpBucketList, the same way the
	 * BG version does.
	 */
	protected void PopulateTargetBpEntryList(IWDObjectList entryList) {
		for(int i = 0; i < entryList.Count(); i++) {

			BPEntryDTO bloodPressureDTO = (BPEntryDTO)entryList.GetItem(i);
            int bpZone = BPFeedbackHelper.GetZoneForBloodPressure(bpDtoConverter.ConvertToBloodPressure(bloodPressureDTO));
			for(int j = 0; j < mBpBucketList.Count(); j++) {
                LogbookChartBucketModel bucketModel = (LogbookChartBucketModel)mBpBucketList.GetItem(j);

					// Check that this BP Zone relates to this particular bucket/segment
				if (!bucketModel.mIdList.Contains(bpZone)) {
					continue;
				}

				if (bucketModel.mEntries == null) {
					bucketModel.mEntries = mMobilePlatformFactory.CreateWDObjectList();
				}

					// Add this BP entry to this bucket.
				bucketModel.mEntries.AddItem(bloodPressureDTO);
				break;
			}
		}
	}
    /**
     * The bucket's mEntries must not be null. Five entries give the text "(5)".
     */
    protected void updateEntriesCount(LogbookChartBucketModel bucket){
    	IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
    	mutableString.AppendString("(");
    	mutableString.AppendInt(bucket.mEntries.Count());
    	mutableString.AppendString(")");
    	bucket.mDisplayEntryCount = mutableString.ReturnString();
    }

    /**
     * The percentage uses totalEntries as passed. For example, 3 entries out of 7 give 42.857…,
     * which rounds to 43 and is shown as "(43%)".
     */
    protected void UpdateEntriesPercentage(LogbookChartBucketModel bucket, double totalEntries) {
    	long roundedValue = mMobilePlatformFactory.CreateFormatDataType().RoundOffToNearestLong(bucket.mEntries.Count() * 100. / totalEntries);
    	IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
    	mutableString.AppendString("(");
    	mutableString.AppendLong(roundedValue);
    	mutableString.AppendString("%");
    	mutableString.AppendString(")");
    	bucket.mDisplayEntryPercentage = mutableString.ReturnString();
    }

}
