package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.dtos.DPPCurriculumUnlockProgressDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;

/**
 * This class is responsible for determining which curriculum unlock status DPP courses and lessons
 * should have. Pays special attention to course and lessons in progress.
 * 
 */

public class DPPCurriculumProgressHandler implements IWDObject {

	public static final String TAG = "DPPCurriculumProgressHandler";

	private LearningLibraryDAO libraryDao;

	/**
	 * Reassigned for each child of the root in updateCourseStatuses, so afterwards it holds only
	 * the courses of the last child processed.
	 */
	public IWDObjectList mCourseList;

	public IWDObjectList mCourseProgressDtoList;

	private IStringService stringService;

	private String rootParentId;

	/**
	 * Set in updateCourseStatuses to the first progress entry whose CourseID matched the last
	 * matched course not at status 4. It is never cleared, so a later UpdateCurriculumData call on the same instance
	 * keeps the old value when nothing matches.
	 */
	private DPPCurriculumUnlockProgressDTO currentProgressDto;

	/**
	 * Set in applyMakeUpUnlocks to the last entry unlocked there and read by applyLessonStatuses.
	 * Like currentProgressDto, it is never cleared between runs.
	 */
	private DPPCurriculumUnlockProgressDTO pendingProgressDto;

	private IMobilePlatformFactory platformFactory;

	/**
	 * this constructor prepares the objects needed to save the sync data to the database
	 */
	public DPPCurriculumProgressHandler() {
		DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		libraryDao = dataAccessObjectFactory.getLearningLibraryDAO();
		// Read once per instance; UpdateCurriculumData does nothing when this is null.
		mCourseProgressDtoList = dataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().GetAllRecords();
		platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		stringService = platformFactory.CreateStringService();

		rootParentId = "392";
	}

	/**
	 * Update curriculum data
	 */
	public void UpdateCurriculumData() {
		// Updating locked state for courses and lessons.
		if (stringService.IsNullOrEmpty(rootParentId)) {
			return;
		}

		if (mCourseProgressDtoList == null) {
			return;
		}

		// Order matters, because each step can overwrite statuses written by the one before it.
		// Completed courses (4) replace the 1 and 3 set first. Make-up unlocks run after the
		// current lesson statuses, so they decide the final course status.
		updateCourseStatuses();

		markCompletedCourses();

		applyCurrentLessonStatuses();

		applyMakeUpUnlocks();

		applyLessonStatuses();
	}

	/**
	 * Get library Course list
	 * 
	 * @return list of courses.
	 */
	public IWDObjectList GetCourseList() {
		// First Get Course Items
		IWDObjectList mCourseParentList = libraryDao.GetRecordListByParentIdQueryDTO(rootParentId);

		// Get Course List by Course Item ID
		LearningLibraryDTO learningModuleParentItem = (LearningLibraryDTO) mCourseParentList.GetItem(0);
		// Only the first child of the root is used, so the root needs at least one child record.
		return libraryDao.GetRecordListByParentIdQueryDTO(learningModuleParentItem.LibraryItemId);
	}

	/**
	 * update the status of all courses that are not completed, and of the lessons of courses in progress.
	 */
	private void updateCourseStatuses() {
		// Get Course Items
		IWDObjectList mCourseParentList = libraryDao.GetRecordListByParentIdQueryDTO(rootParentId);
		// This return comes before StartTransaction, so no transaction is left open.
		if (mCourseParentList == null) {
			return;
		}

		libraryDao.StartTransaction();
		// Two levels are walked: the children of the root, then the courses under each child.
		for (int courseItemCount = 0; courseItemCount < mCourseParentList.Count(); courseItemCount++) {
			LearningLibraryDTO learningModuleParentItem = (LearningLibraryDTO) mCourseParentList
					.GetItem(courseItemCount);
			// Get Course List by Course Item ID
			mCourseList = libraryDao.GetRecordListByParentIdQueryDTO(learningModuleParentItem.LibraryItemId);

			for (int courseCount = 0; courseCount < mCourseList.Count(); courseCount++) {
				LearningLibraryDTO mCourse = (LearningLibraryDTO) mCourseList.GetItem(courseCount);

				// completed courses are skipped.
				if (mCourse.CurriculumStatus == 4) {
					continue;
				}

				// For each progress entry, a matching course is marked in progress and its lessons that are not
				// completed get status 2; a progress entry that does not match sets the course status to 1.
				// The course is saved after each progress entry, up to the first matching one.
				for (int i = 0; i < mCourseProgressDtoList.Count(); i++) {
					// The loop stops at the first matching entry, so a matched course keeps 3.
					DPPCurriculumUnlockProgressDTO extractedCourseProgressDto = (DPPCurriculumUnlockProgressDTO) mCourseProgressDtoList
							.GetItem(i);

					// Courses are matched by LibraryItemId against CourseID.
					if (stringService.IsEqual(mCourse.LibraryItemId, extractedCourseProgressDto.CourseID)) {
						this.currentProgressDto = extractedCourseProgressDto;
						mCourse.CurriculumStatus = 3;
						IWDObjectList lessonList = libraryDao.GetRecordListByParentIdQueryDTO(mCourse.LibraryItemId);

						for (int j = 0; j < lessonList.Count(); j++) {
							LearningLibraryDTO mLesson = (LearningLibraryDTO) lessonList.GetItem(j);
							// Lessons already at 4 keep that value, but every lesson is saved
							// either way.
							if (mLesson.CurriculumStatus != 4) {
								mLesson.CurriculumStatus = 2;
							}

							libraryDao.UpdateRecord(mLesson);
						}
					} else {
						mCourse.CurriculumStatus = 1;
					}

					// update course status
					libraryDao.UpdateRecord(mCourse);
					if (mCourse.CurriculumStatus == 3) {
						break;
					}
				}
			}
		} // end for courseItemCount

		libraryDao.CommitTransaction();
	}

	/**
	 * this method marks completed courses and their lessons as completed.
	 */
	private void markCompletedCourses() {
		libraryDao.StartTransaction();
		for (int i = 0; i < mCourseProgressDtoList.Count(); i++) {
			DPPCurriculumUnlockProgressDTO extractedCourseProgressDto = (DPPCurriculumUnlockProgressDTO) mCourseProgressDtoList
					.GetItem(i);

			// A nonzero CourseCompletedDate sets the course and all of its lessons to 4, whatever
			// status the lessons had.
			if (extractedCourseProgressDto.CourseCompletedDate != 0) {
				// mark course as completed.
				String completedCourseId = extractedCourseProgressDto.CourseID;
				// Precondition: CourseID names a stored library record.
				LearningLibraryDTO completedCourse = libraryDao.GetRecord(completedCourseId);
				completedCourse.CurriculumStatus = 4;
				libraryDao.UpdateRecord(completedCourse);

				// mark lesson as completed.
				IWDObjectList lessonList = libraryDao.GetRecordListByParentIdQueryDTO(completedCourseId);

				for (int j = 0; j < lessonList.Count(); j++) {
					LearningLibraryDTO lesson = (LearningLibraryDTO) lessonList.GetItem(j);
					lesson.CurriculumStatus = 4;
					libraryDao.UpdateRecord(lesson);
				}
			}
		}
		libraryDao.CommitTransaction();
	}

	/**
	 * apply the make up unlock date to courses, overriding their current status.
	 */
	private void applyMakeUpUnlocks() {
		// With an empty progress list, no transaction is started.
		if (mCourseProgressDtoList.Count() <= 0) {
			return;
		}

		IPlatformFactory platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		ICalendarAdapter calendar = platformFactory.CreateCalendarAdapter(this.platformFactory.CreateDateTime(), null,
				0);
		// Current time in milliseconds, compared directly with MakeUpCourseUnlockDate.
		long currentTime = calendar.GetDateTime().GetTimeInMilliseconds();
		libraryDao.StartTransaction();
		for (int i = 0; i < mCourseProgressDtoList.Count(); i++) {
			DPPCurriculumUnlockProgressDTO extractedCourseProgressDto = (DPPCurriculumUnlockProgressDTO) mCourseProgressDtoList
					.GetItem(i);

			// A zero date means no make-up unlock. Otherwise the date must be strictly earlier
			// than now, so an entry dated exactly now waits for a later run.
			if (extractedCourseProgressDto.MakeUpCourseUnlockDate != 0
					&& currentTime > extractedCourseProgressDto.MakeUpCourseUnlockDate) {
				// if a course has been completed at all, regardless of the completion date,
				// mark the course as completed.
				if (extractedCourseProgressDto.CourseCompletedDate != 0) {

					// mark course as completed.
					LearningLibraryDTO completedCourse = libraryDao
							.GetRecord(extractedCourseProgressDto.CourseID);
					completedCourse.CurriculumStatus = 4;
					libraryDao.UpdateRecord(completedCourse);
				} else {
					// unlock the course.
					pendingProgressDto = extractedCourseProgressDto;
					// Only the last entry to reach this branch stays in pendingProgressDto, so
					// only that course gets lesson statuses in applyLessonStatuses.
					LearningLibraryDTO courseToUnlock = libraryDao.GetRecord(extractedCourseProgressDto.CourseID);

					courseToUnlock.CurriculumStatus = 2;
					libraryDao.UpdateRecord(courseToUnlock);
				}
			}
		}
		libraryDao.CommitTransaction();
	}

	/**
	 * this method handles the lesson statuses of the course unlocked by its make up date.
	 */
	private void applyLessonStatuses() {
		// Applies the same lesson rules as applyCurrentLessonStatuses, but to pendingProgressDto.
		// With no pending entry it opens and commits an empty transaction.
		libraryDao.StartTransaction();
		// process lessons in progress list.
		if (this.pendingProgressDto != null && this.pendingProgressDto.LessonInProgress != null
				&& !stringService.IsEqual(this.pendingProgressDto.LessonInProgress, "")) {
			IStringList lessonInProgressList = platformFactory.CreateStringList();
			String lessonInProgressString = this.pendingProgressDto.LessonInProgress;
			// Without ";" the whole string is one lesson ID and SplitString is not called.
			if (stringService.IsContains(lessonInProgressString, ";")) {
				lessonInProgressList = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
						.CreateStringService().SplitString(this.pendingProgressDto.LessonInProgress, ";");
			} else {
				lessonInProgressList.AddItem(lessonInProgressString);
			}

			// Walks from the end so the last ID gets 3 and the earlier ones get 2. For "a;b;c", c
			// becomes 3 while a and b become 2.
			for (int i = lessonInProgressList.Count() - 1; i >= 0; i--) {
				String lessonInProgressId = lessonInProgressList.GetItem(i);
				LearningLibraryDTO lessonInProgress = libraryDao.GetRecord(lessonInProgressId);

				// only take the last lessonInProgress as currently in progress.
				if (i == lessonInProgressList.Count() - 1) {
					lessonInProgress.CurriculumStatus = 3;
				} else {
					lessonInProgress.CurriculumStatus = 2;
				}

				libraryDao.UpdateRecord(lessonInProgress);
			}
		}

		// process completed lessons.
		if (this.pendingProgressDto != null && this.pendingProgressDto.LessonCompleted != null
				&& !stringService.IsEqual(this.pendingProgressDto.LessonCompleted, "")) {
			// Completed lessons are processed after in-progress ones, so an ID found in both lists
			// ends at 4.
			IStringList lessonCompletedList = platformFactory.CreateStringList();
			String lessonCompletedString = this.pendingProgressDto.LessonCompleted;
			if (stringService.IsContains(lessonCompletedString, ";")) {
				lessonCompletedList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService()
						.SplitString(this.pendingProgressDto.LessonCompleted, ";");
			} else {
				lessonCompletedList.AddItem(lessonCompletedString);
			}

			for (int i = 0; i < lessonCompletedList.Count(); i++) {
				String lessonCompletedItemString = lessonCompletedList.GetItem(i);
				// Only item 0 of the ":" split is used as the lesson ID; for "A:B" the record
				// looked up is "A".
				IStringList lessonCompletedItem = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
						.CreateStringService().SplitString(lessonCompletedItemString, ":");
				String lessonId = lessonCompletedItem.GetItem(0);
				LearningLibraryDTO completedLesson = libraryDao.GetRecord(lessonId);
				completedLesson.CurriculumStatus = 4;
				libraryDao.UpdateRecord(completedLesson);
			}
		}
		libraryDao.CommitTransaction();
	}

	/**
	 * this method handles the lesson in progress status(s)
	 */
	private void applyCurrentLessonStatuses() {
		// Same rules as applyLessonStatuses, applied to currentProgressDto; this runs before
		// make-up unlocks in UpdateCurriculumData.
		libraryDao.StartTransaction();
		// process lessons in progress list.
		if (this.currentProgressDto != null && this.currentProgressDto.LessonInProgress != null
				&& !stringService.IsEqual(this.currentProgressDto.LessonInProgress, "")) {
			IStringList lessonInProgressList = platformFactory.CreateStringList();
			String lessonInProgressString = this.currentProgressDto.LessonInProgress;
			if (stringService.IsContains(lessonInProgressString, ";")) {
				lessonInProgressList = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
						.CreateStringService().SplitString(this.currentProgressDto.LessonInProgress, ";");
			} else {
				lessonInProgressList.AddItem(lessonInProgressString);
			}

			// The last ID gets 3 and the earlier ones get 2.
			for (int i = lessonInProgressList.Count() - 1; i >= 0; i--) {
				String lessonInProgressId = lessonInProgressList.GetItem(i);
				LearningLibraryDTO lessonInProgress = libraryDao.GetRecord(lessonInProgressId);

				// only take the last lessonInProgress as currently in progress.
				if (i == lessonInProgressList.Count() - 1) {
					lessonInProgress.CurriculumStatus = 3;
				} else {
					lessonInProgress.CurriculumStatus = 2;
				}

				libraryDao.UpdateRecord(lessonInProgress);
			}
		}

		// process completed lessons.
		if (this.currentProgressDto != null && this.currentProgressDto.LessonCompleted != null
				&& !stringService.IsEqual(this.currentProgressDto.LessonCompleted, "")) {
			// Runs after the in-progress list, so a lesson named in both lists ends at 4.
			IStringList lessonCompletedList = platformFactory.CreateStringList();
			String lessonCompletedString = this.currentProgressDto.LessonCompleted;
			if (stringService.IsContains(lessonCompletedString, ";")) {
				lessonCompletedList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService()
						.SplitString(this.currentProgressDto.LessonCompleted, ";");
			} else {
				lessonCompletedList.AddItem(lessonCompletedString);
			}

			for (int i = 0; i < lessonCompletedList.Count(); i++) {
				String lessonCompletedItemString = lessonCompletedList.GetItem(i);
				IStringList lessonCompletedItem = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
						.CreateStringService().SplitString(lessonCompletedItemString, ":");
				String lessonId = lessonCompletedItem.GetItem(0);
				LearningLibraryDTO completedLesson = libraryDao.GetRecord(lessonId);
				completedLesson.CurriculumStatus = 4;
				libraryDao.UpdateRecord(completedLesson);
			}
		}
		libraryDao.CommitTransaction();
	}

	@Override
	public String GetClassName() {
		return null;
	}

}
