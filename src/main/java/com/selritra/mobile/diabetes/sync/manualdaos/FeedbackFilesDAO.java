/*
 * Resolves feedback image paths through the data store's file-system connector and deletes the
 * image folder named by each stored feedback image record. The other path getters return fixed
 * URLs into the app's bundled assets and touch no storage.
 */
package com.selritra.mobile.diabetes.sync.manualdaos;

import android.content.Context;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageResponseUnitDTO;

public class FeedbackFilesDAO {

    public FeedbackFilesDAO(Context context) {

    }

    public String GetAbsoluteImagePath(String feedbackCategory, String imageFileName) {
        // The category is passed as the folder argument, so the returned path sits inside that
        // category's folder.
        return DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector().getAbsoluteFilePath(feedbackCategory, imageFileName);
    }

    /**
     * Makes one deleteFolder call per record. A category shared by several records is therefore
     * asked to be deleted more than once, and a null record list deletes nothing.
     */
    public void DeleteFeedbackImageFiles() {
        IWDObjectList feedbackImageResponseObjectList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFeedbackImageResponseUnitDAO().GetAllRecords();
        if (feedbackImageResponseObjectList != null) {
            IFileSystemConnector fileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
            for (int i = 0; i < feedbackImageResponseObjectList.Count(); i++) {
                FeedbackImageResponseUnitDTO feedbackImageResponseUnitDTO = (FeedbackImageResponseUnitDTO) feedbackImageResponseObjectList.GetItem(i);
                fileSystemConnector.deleteFolder(feedbackImageResponseUnitDTO.CategoryName);
            }
        }
    }

    public String GetAbsoluteFeedbackCSSPath() {
        return "file:///android_asset/feedback_css";
    }

    public String GetAbsoluteBgCSSPath() {
        return "file:///android_asset/css/";
    }

    public String GetAbsoluteInterventionCSSPath() {
        return "file:///android_asset/intervention_css/";
    }

    public String GetAbsoluteInterventionImagePath() {
        return "file:///android_asset/intervention_images";
    }

    public String GetClassName() {
        return getClass().getSimpleName();
    }

    public void DeleteFeedbackCssFiles() {

    }

    public void MoveCssFilesFromAppBundleToAppFileSystem() {

    }
}
