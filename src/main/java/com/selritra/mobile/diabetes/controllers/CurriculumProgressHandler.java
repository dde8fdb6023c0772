/*
 * Recomputes curriculum statuses on the stored learning-library records from the server's progress
 * data, then loads the root's children for display. The constructor reads the single
 * progress-topic record and every course-progress record once, so a handler reflects the data at
 * creation time; the controller builds a new one for each refresh. UpdateCurriculumData loads the
 * root list, writes statuses onto lesson, course and topic records, reloads the list and posts
 * notification 130. Statuses are written in a fixed order, so later steps overwrite earlier ones
 * for the same record.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumCourseProgressDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumProgressTopicLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;

public class CurriculumProgressHandler  implements IWDObject{
	
	public static final String TAG = "CurriculumProgressHandler";
	private LearningLibraryDAO libraryDao;
	private CurriculumProgressTopicLookUpDTO progressTopic;
	public IWDObjectList mCurriculumCourseProgressList;
	public IWDObjectList mLearningLibraryDtoList;

	private IMobilePlatformFactory platformFactory;

	private IStringService stringService;

	private String libraryRootId;

	private final INotificationCenter notificationCenter;

	public CurriculumProgressHandler(){
		final DataAccessObjectFactory dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		libraryDao = dataAccessFactory.getLearningLibraryDAO();
		progressTopic = dataAccessFactory.getCurriculumProgressTopicLookUpDAO().Read(null, false);
		mCurriculumCourseProgressList = dataAccessFactory.getCurriculumCourseProgressDAO().GetAllRecords();
		platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		stringService = platformFactory.CreateStringService();
		// The root parent id is fixed here, not taken from the controller's rootLibraryItemId.
		libraryRootId = "392";
		notificationCenter = platformFactory.GetNotificationCenter();
	}
	
	public void UpdateCurriculumData(){

		if(stringService.IsNullOrEmpty(libraryRootId)){
			return;
		}
		CurriculumProgressTopicLookUpDTO dto = progressTopic;
		// The first load is needed because applyProgressStatuses walks mLearningLibraryDtoList at
		// its end; the second re-reads the list after the statuses are written.
		loadLibraryItems();
		applyProgressStatuses();
		loadLibraryItems();
		// Notification 130 is posted only after both loads, so listeners see the updated records.
		if(notificationCenter != null )
		{
			IStringList dataList = platformFactory.CreateStringList();
			dataList.AddItem("-1");
			notificationCenter.PostNotification(130, null);
		}

	}

	private void loadLibraryItems(){
		mLearningLibraryDtoList = libraryDao.GetRecordListByParentIdQueryDTO(libraryRootId);
	}
	
	// Status 3 marks an item as in progress, status 4 as completed
	private void applyProgressStatuses(){
		IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
		IIntIntDictionary topicMapping = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntIntDictionary();
		if(progressTopic != null)
		{
			if(progressTopic.LessonInProgress!=null)
			{
				// LessonInProgress holds lesson, topic and course ids joined by ':', e.g. L:T:C
				// sets L, T and C to status 3; it needs at least three parts.
				IStringList lessonList = stringService.SplitString(progressTopic.LessonInProgress, ":");
				String lessonId = lessonList.GetItem(0);
				String topicId = lessonList.GetItem(1);
				String courseId = lessonList.GetItem(2);
				
				LearningLibraryDTO lessonDTO = libraryDao.GetRecord(lessonId);
				if(lessonDTO != null)
				{
					lessonDTO.CurriculumStatus = 3;
					libraryDao.UpdateRecord(lessonDTO);
				}
				
				LearningLibraryDTO topicDTO = libraryDao.GetRecord(topicId);
				if(topicDTO != null)
				{
					topicDTO.CurriculumStatus = 3;
					libraryDao.UpdateRecord(topicDTO);
				}
				
				LearningLibraryDTO courseDTO = libraryDao.GetRecord(courseId);
				if(courseDTO != null)
				{
					courseDTO.CurriculumStatus = 3;
					libraryDao.UpdateRecord(courseDTO);
				}
			}
			if(progressTopic.TopicsCompleted != null)
			{
				// TopicsCompleted is a ';'-separated list of ids, each set to 4; ids with no
				// record are skipped.
				IStringList dtoList = stringService.SplitString(progressTopic.TopicsCompleted, ";");
				for(int i=0;i < dtoList.Count();i++)
				{
					LearningLibraryDTO dto = libraryDao.GetRecord(dtoList.GetItem(i));
					if(dto != null)
					{
						dto.CurriculumStatus = 4;
						libraryDao.UpdateRecord(dto);
					}
				}
			}
		}
		if(mCurriculumCourseProgressList != null)
		{
			for(int i =0; i< mCurriculumCourseProgressList.Count();i++)
			{
				CurriculumCourseProgressDTO dto = (CurriculumCourseProgressDTO) mCurriculumCourseProgressList.GetItem(i);
				
				// Per course record, in-progress lessons form a ','-separated list, and their
				// topic and course are also set to 3.
				if(!stringService.IsNullOrEmpty(dto.LessonInprogress))
				{
					LearningLibraryDTO topicDTO = libraryDao.GetRecord(dto.TopicId);
					if(topicDTO != null)
					{
						topicDTO.CurriculumStatus = 3;
						libraryDao.UpdateRecord(topicDTO);
					}
					
					LearningLibraryDTO courseDTO = libraryDao.GetRecord(dto.CourseId);
					if(courseDTO != null)
					{
						courseDTO.CurriculumStatus = 3;
						libraryDao.UpdateRecord(courseDTO);
					}
					
					
					IStringList lessonList = stringService.SplitString(dto.LessonInprogress, ",");
					for(int j=0;j<lessonList.Count();j++)
					{
						LearningLibraryDTO lessionDTO = libraryDao.GetRecord(lessonList.GetItem(j));
						if(lessionDTO != null)
						{
							lessionDTO.CurriculumStatus = 3;
							libraryDao.UpdateRecord(lessionDTO);
						}
					}
					
				}
				
				if(!stringService.IsNullOrEmpty(dto.LessonCompleted))
				{
					IStringList lessonList = stringService.SplitString(dto.LessonCompleted, ",");
					IStringList availableLessionList = stringService.SplitString(dto.LessonAvailable, ",");
					LearningLibraryDTO courseDTO = libraryDao.GetRecord(dto.CourseId);
					if(courseDTO != null)
					{
						// A course counts as complete when the completed and available lists have
						// the same number of entries; ids are not compared. Example: available
						// a,b,c and completed a,b,c give 3 = 3, so the course gets 4 and its
						// topic's count in topicMapping rises by one.
						if(availableLessionList.Count() == lessonList.Count())
						{
							int itemCount;
							itemCount = topicMapping.GetItem(stringService.ParseInt(dto.TopicId));
							// A -1 from the dictionary is taken as no count yet.
							if(itemCount == -1){
								itemCount = 0;
							}
							itemCount++;
							topicMapping.AddItem(stringService.ParseInt(dto.TopicId), itemCount);
							courseDTO.CurriculumStatus = 4;
						}
						else{
							courseDTO.CurriculumStatus = 3;
						}
						libraryDao.UpdateRecord(courseDTO);
					}
					
					
					
					// The topic is set to 3 here even if TopicsCompleted set it to 4; the final
					// loop can raise it to 4 again.
					LearningLibraryDTO topicDTO = libraryDao.GetRecord(dto.TopicId);
					if(topicDTO != null)
					{
						topicDTO.CurriculumStatus = 3;
						libraryDao.UpdateRecord(topicDTO);
					}
					
					
					for(int k=0;k<lessonList.Count();k++){
						LearningLibraryDTO lessionDTO = libraryDao.GetRecord(lessonList.GetItem(k));
						
						if(lessionDTO != null)
						{
							lessionDTO.CurriculumStatus = 4;
							libraryDao.UpdateRecord(lessionDTO);
						}
					}
				}
			}
			// Runs only when course-progress records exist. A root entry gets 4 when its child
			// count equals the completed-course count stored under its id, e.g. 3 children and a
			// count of 3; an entry with no children also matches, since a missing count becomes 0.
			// Keys go through ParseInt, so TopicId and LibraryItemId must parse to the same
			// number.
			for(int i =0;i < mLearningLibraryDtoList.Count();i++)
			{
				LearningLibraryDTO dto = (LearningLibraryDTO) mLearningLibraryDtoList.GetItem(i);
				if(dto != null)
				{
					IWDObjectList _itemList = libraryDao.GetRecordListByParentIdQueryDTO(dto.LibraryItemId);
					int itemCount;
					itemCount = topicMapping.GetItem(stringService.ParseInt(dto.LibraryItemId));
					if(_itemList != null)
					{
						if(itemCount == -1){
							itemCount = 0;
						}
						
						if(itemCount == _itemList.Count())
						{
							dto.CurriculumStatus = 4;
							libraryDao.UpdateRecord(dto);
						}
					}
				}
			}
			
		}
	}
	
	
	
	@Override
	public String GetClassName() {
		return TAG;
	}
}
