/*
 * Writes a downloaded file to disk through the data store's file system connector. For the four
 * feedback-image request types, it then finds the matching image record by folder path and updates
 * that record's downloaded flag. Any other request type is only written. The flag becomes 1 only
 * when the written file name equals the name stored on the record.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.sync.dtos.FileDownloadDTO;
import com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.BPFeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.FeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightFeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackImageResponseUnitDTO;

public class FileSaver
{
	public static void Save(FileDownloadDTO obj)
	{

		// The file is written before any record lookup, so it stays on disk even when no record
		// matches the folder path.
		DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector()
				.writeFile(obj.FolderPath, obj.FileName, obj.FileContentBytes);

		// FolderPath serves as the key for GetRecord, and when no record is found nothing is
		// updated. EnclosedRequestType must not be null, or equals throws.
		if (obj.EnclosedRequestType.equals("FEEDBACK_IMAGE_FILE"))
		{
			FeedbackImageResponseUnitDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFeedbackImageResponseUnitDAO();
			FeedbackImageResponseUnitDTO dto = dao.GetRecord(obj.FolderPath);
			if (dto != null)
			{
				// Example: with a record FileName of "a.png", writing "a.png" sets the flag to 1,
				// while writing "b.png" sets it to 0 even if it was 1 before.
				if (obj.FileName.equals(dto.FileName))
					dto.IsDownloaded = 1;
				else
					dto.IsDownloaded = 0;
				dao.UpdateRecord(dto);
			}
		}
		// These are separate ifs, not else-ifs, but the four type strings differ, so at most one
		// branch runs per call.
		if (obj.EnclosedRequestType.equals("BP_FEEDBACK_IMAGE_FILE"))
		{
			BPFeedbackImageResponseUnitDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPFeedbackImageResponseUnitDAO();
			BPFeedbackImageResponseUnitDTO dto = dao.GetRecord(obj.FolderPath);
			if (dto != null)
			{
				if (obj.FileName.equals(dto.FileName))
					dto.IsDownloaded = 1;
				else
					dto.IsDownloaded = 0;
				dao.UpdateRecord(dto);
			}
		}
		if (obj.EnclosedRequestType.equals("WEIGHT_FEEDBACK_IMAGE_FILE"))
		{
			WeightFeedbackImageResponseUnitDAO dao =
					DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightFeedbackImageResponseUnitDAO();
			WeightFeedbackImageResponseUnitDTO dto = dao.GetRecord(obj.FolderPath);
			if (dto != null)
			{
				if (obj.FileName.equals(dto.FileName))
					dto.IsDownloaded = 1;
				else
					dto.IsDownloaded = 0;
				dao.UpdateRecord(dto);
			}
		}

		if (obj.EnclosedRequestType.equals("ACTIVITY_FEEDBACK_IMAGE_FILE"))
		{
			ActivityFeedbackImageResponseUnitDAO dao =
					DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getActivityFeedbackImageResponseUnitDAO();
			ActivityFeedbackImageResponseUnitDTO dto = dao.GetRecord(obj.FolderPath);
			if (dto != null)
			{
				if (obj.FileName.equals(dto.FileName))
					dto.IsDownloaded = 1;
				else
					dto.IsDownloaded = 0;
				dao.UpdateRecord(dto);
			}
		}

	}
}
