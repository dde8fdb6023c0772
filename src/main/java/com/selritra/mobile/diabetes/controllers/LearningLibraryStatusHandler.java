/*
 * Copies each user's status (like/unlike, favorite, read/unread and like count) from every
 * learning library resource record onto the matching learning library record. When no library
 * record matches and the resource's content type is 3, it copies the status onto a matching video
 * record instead. Both tables are read in full before any record is written. All updates run
 * between one start and one commit issued on the library DAO.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryResourcesDAO;
import com.selritra.mobile.diabetes.sync.daos.VideoDAO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryResourcesDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;

public class LearningLibraryStatusHandler implements IWDObject {
    public static final String TAG = "LearningLibraryStatusHandler";

    @Override
    public String GetClassName() {
        return LearningLibraryStatusHandler.TAG;
    }

    /**
     * This method is static and keeps no state, so callers run it without creating a handler.
     */
    public static void UpdateLearningLibraryStatus() {
        DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

        LearningLibraryDAO learningLibraryDAO = dataAccessObjectFactory.getLearningLibraryDAO();
        LearningLibraryResourcesDAO learningLibraryResourcesDAO = dataAccessObjectFactory.getLearningLibraryResourcesDAO();
        VideoDAO videoDAO = dataAccessObjectFactory.getVideoDAO();

        IWDObjectList learning_library_resource_list = learningLibraryResourcesDAO.GetAllRecords();
        IWDObjectList learning_library_list = learningLibraryDAO.GetAllRecords();

        // If either table read returns null, no transaction is started and nothing is updated.
        if (learning_library_resource_list != null && learning_library_list != null) {
            learningLibraryDAO.StartTransaction();
            for (int i = 0; i < learning_library_resource_list.Count(); i++) {
                LearningLibraryResourcesDTO learningLibraryResourcesDTO = (LearningLibraryResourcesDTO) learning_library_resource_list.GetItem(i);
                // The second argument is the ItemId followed by "_%", so an ItemId of "42" also
                // passes "42_%".
                LearningLibraryDTO learningLibraryDTO = learningLibraryDAO.GetRecordByContentAndContentTypeQueryDTO(learningLibraryResourcesDTO.ItemId, learningLibraryResourcesDTO.ItemId + "_%", learningLibraryResourcesDTO.ContentType);
                if (learningLibraryDTO != null) {
                    learningLibraryDTO.LikeUnlikeStatus = learningLibraryResourcesDTO.LikeUnlikeStatus;
                    learningLibraryDTO.FavoriteStatus = learningLibraryResourcesDTO.FavoriteStatus;
                    learningLibraryDTO.ReadUnreadStatus = learningLibraryResourcesDTO.ReadUnreadStatus;
                    learningLibraryDTO.LikeCount = learningLibraryResourcesDTO.LikeCount;
                    learningLibraryDAO.UpdateRecord(learningLibraryDTO);
                } else {
                    // The else branch already ensures there is no library match, so only the
                    // content type decides. Resources of any other type with no match are skipped.
                    if (learningLibraryDTO == null && learningLibraryResourcesDTO.ContentType == 3) {
                        VideoDTO videoDTO = videoDAO.GetVideoByContentIDQueryDTO(learningLibraryResourcesDTO.ItemId, learningLibraryResourcesDTO.ItemId + "_%");
                        if (videoDTO != null) {
                            videoDTO.LikeUnlikeStatus = learningLibraryResourcesDTO.LikeUnlikeStatus;
                            videoDTO.FavoriteStatus = learningLibraryResourcesDTO.FavoriteStatus;
                            videoDTO.ReadUnreadStatus = learningLibraryResourcesDTO.ReadUnreadStatus;
                            videoDTO.LikeCount = learningLibraryResourcesDTO.LikeCount;
                            videoDAO.UpdateRecord(videoDTO);
                        }

                    }
                }
            }
            // The commit runs only after every resource has been processed, so all status changes
            // land together.
            learningLibraryDAO.CommitTransaction();
        }

    }
}
