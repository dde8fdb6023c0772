/*
 * Stores conversation messages together with their attachments and recipients, which live in
 * separate tables handled by DAOs from the shared DAO factory. CreateRecord writes the children
 * first, stamps each one with the parent MessageId, and inserts the message only if at least one
 * child was stored. For every row it maps, the cursor mapper loads both child lists back by
 * MessageId. Deletes remove the children before the message and can publish the removed DTO on the
 * platform event bus. Successful inserts publish the new DTO, so an update done as
 * delete-then-create announces only the insert.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ConversationMessageDTO;
import com.selritra.mobile.diabetes.sync.dtos.MessageAttachementDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipientDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ConversationMessageDAO extends SQLDataAccessObject {

   	private static final long serialVersionUID = 1L;

    public ConversationMessageDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Returns the message row id, or -1 when the DTO is marked "D" or when no child was stored. A
     * message with no attachments and no recipients is never inserted, whether its lists are null
     * or empty.
     */
    public int CreateRecord(ConversationMessageDTO dto){

    	if(dto.CRUDOperation.equals("D"))
    	{
    		return -1;
    	}

    	/*****Extract Child Record and Store If Any Exists Start******/
    	boolean childStoreResult = false; //False

    	/**********Writing 2 Levels Deep of Children Start********/
    	MessageAttachementDAO dao;

		if (dto.MessageAttachmentList != null) {
			dao = mDaoFactory.getMessageAttachementDAO();

			for (int i = 0; i < dto.MessageAttachmentList.Count(); i++) {
				MessageAttachementDTO attachment = (MessageAttachementDTO) dto.MessageAttachmentList.GetItem(i);

				// Each child is stamped with the parent key before it is written so that it is
				// linked to this message. This changes the caller's own child DTOs.
				attachment.MessageId = dto.MessageId;

				int result = dao.CreateRecord(attachment);
	    	    // The flag ORs the results across both loops. With two attachments returning -1
	    	    // and one recipient returning 5, it ends true and the message is inserted. A
	    	    // result of 0 also counts as stored.
	    	    childStoreResult |= (result > -1)? true : false; //True will be anyway if one writes successfully
			}
		}

		RecipientDAO recipientDao;

		if (dto.RecipientList != null) {
			recipientDao = mDaoFactory.getRecipientDAO();

			for (int i = 0; i < dto.RecipientList.Count(); i++) {
				RecipientDTO recipient = (RecipientDTO) dto.RecipientList.GetItem(i);

				recipient.MessageId = dto.MessageId;

				int result = recipientDao.CreateRecord(recipient);
	    	    childStoreResult |= (result > -1)? true : false; //True will be anyway if one writes successfully
			}
		}
    	/**************Writing 2 Levels Deep of Children End*********/

    	/*********If No Child Get Stored then revert this store call******/
    	if(!childStoreResult) {
    		// When both lists are null or empty the flag stays false, so such a message is dropped
    		// here before its own INSERT runs.
    		return -1;
    	}
		/****Extract Child Record and Store If Any Exists End******/

        // Prepare the statement
        String query = "INSERT INTO ConversationMessage (MessageId, Content, CreateDateTime, Subject, Status, SenderId, SenderName, SenderDescription, SenderQualification, SenderDesignationLine1, SenderDesignationLine2, SenderRole, ConversationId, MessageCategory) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        // Fourteen placeholders are bound in column-list order; nullable strings become SQL NULL
        // and numeric fields are bound as longs.
        SQLiteStatement stmnt = mDatabase.compileStatement(query);

        //bind parameters
        if (dto.MessageId != null) {
        	stmnt.bindString(1, dto.MessageId);
        } else {
        	stmnt.bindNull(1);
        }

        if (dto.Content != null) {
        	stmnt.bindString(2, dto.Content);
        } else {
        	stmnt.bindNull(2);
        }
        stmnt.bindLong(3, dto.CreateDateTime);

        if (dto.Subject != null) {
        	stmnt.bindString(4, dto.Subject);
        } else {
        	stmnt.bindNull(4);
        }
        stmnt.bindLong(5, dto.Status);

        stmnt.bindLong(6, dto.SenderId);

        if (dto.SenderName != null) {
        	stmnt.bindString(7, dto.SenderName);
        } else {
        	stmnt.bindNull(7);
        }

        if (dto.SenderDescription != null) {
        	stmnt.bindString(8, dto.SenderDescription);
        } else {
        	stmnt.bindNull(8);
        }

        if (dto.SenderQualification != null) {
        	stmnt.bindString(9, dto.SenderQualification);
        } else {
        	stmnt.bindNull(9);
        }

        if (dto.SenderDesignationLine1 != null) {
        	stmnt.bindString(10, dto.SenderDesignationLine1);
        } else {
        	stmnt.bindNull(10);
        }

        if (dto.SenderDesignationLine2 != null) {
        	stmnt.bindString(11, dto.SenderDesignationLine2);
        } else {
        	stmnt.bindNull(11);
        }
        stmnt.bindLong(12, dto.SenderRole);

        if (dto.ConversationId != null) {
        	stmnt.bindString(13, dto.ConversationId);
        } else {
        	stmnt.bindNull(13);
        }
        stmnt.bindLong(14, dto.MessageCategory);

        int returnId = (int)stmnt.executeInsert();
        stmnt.clearBindings();
        stmnt.close();

        // Only a positive row id triggers the publish, so a failed insert announces nothing. The
        // publish also fires for inserts made by UpdateRecord.
        if (returnId > 0){
        	MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(dto);
        }


        return returnId;
    }

    public boolean DeleteConversationMessageById(String inMessageId){
    	return DeleteConversationMessageByIdAndPublish(inMessageId, true);
    }

    /**
     * The existing record, with its children, is loaded before anything is removed, so the full
     * DTO can be published after the row is gone.
     */
    public boolean DeleteConversationMessageByIdAndPublish(String inMessageId, boolean aPublish){

    	/****Delete Child Record, If Any Exists Start******/
    	//Get Object From Database

    	ConversationMessageDTO ExistingConversationMessageDTO = this.GetRecord(inMessageId);

    	// Children are removed only when the message exists. For an unknown id, the parent delete
    	// still runs, matches nothing and returns false.
    	if (ExistingConversationMessageDTO != null) {
    		/**************Deleting Children 2 Levels Deep Start******/
    		String messageId = ExistingConversationMessageDTO.MessageId;

	    	MessageAttachementDAO dao = mDaoFactory.getMessageAttachementDAO();
	    	dao.DeleteMessageAttachementByIdAndPublish(messageId, aPublish);


	    	RecipientDAO recipientDao = mDaoFactory.getRecipientDAO();
	    	recipientDao.DeleteRecipientByIdAndPublish(messageId, aPublish);

    		/**************Deleting Children 2 Levels Deep End******/
    	}
    	/****Delete Child Record, If Any Exists  End******/

    	/******Delete Self Entry****Start*********/
    	int success = mDatabase.delete("ConversationMessage", "MessageId =?", new String[]{ String.valueOf(inMessageId) });
    	/******Delete Self Entry****End*********/

    	/*********If One Entry was deleted, then publish its deletion event*******/
    	if (aPublish && success > 0) { //Publish Only When Asked And One Entry was deleted
    		// Publishing happens only when a row was actually deleted, and it sends the snapshot
    		// loaded above.
    		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(ExistingConversationMessageDTO);
    	}

    	return (success > 0)? true : false;
    }

    public boolean DeleteAll(){

    	// Clears the parent table first and then both child tables entirely. The return value
    	// reflects only the parent delete, so it is false when no messages existed even if child
    	// rows were removed.
    	int success = mDatabase.delete("ConversationMessage", null, null);

    	/**************Deleting Children******/

    	mDaoFactory.getMessageAttachementDAO().DeleteAll();

    	mDaoFactory.getRecipientDAO().DeleteAll();

    	/**************Deleting Children******/

    	return (success > 0)? true : false;
    }

    /**
     * Passes false so the deletion is not published, but CreateRecord still publishes the
     * reinserted DTO. A DTO marked "D" ends with the message and its children deleted and -1
     * returned.
     */
    public int UpdateRecord(ConversationMessageDTO dto){
		//Delete and then create.
    	DeleteConversationMessageByIdAndPublish(dto.MessageId, false);
    	return CreateRecord(dto);
    }

    /**
     * Returns null rather than an empty list when the table is empty.
     */
    public IWDObjectList GetAllRecords(){

        String selectQuery = "SELECT * FROM ConversationMessage";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        IWDObjectList recordList = null;
        if (cursor.getCount() > 0) {//data available
        	recordList = new WDObjectList();
            // looping through all rows and adding to list
            while (cursor.moveToNext()) {
            	recordList.AddItem(GetRecord(cursor));
            }
        }

    	cursor.close();
    	return recordList;
    }

    /**
     * Maps the current row and runs the attachment and recipient look-ups for it, so mapping many
     * rows issues two extra queries per row.
     */
    private ConversationMessageDTO GetRecord(Cursor cursor){

    	  ConversationMessageDTO returnDTO = new ConversationMessageDTO();

    	  int columnIndex = -1;

    	  columnIndex = cursor.getColumnIndex("MessageId");
    	  returnDTO.MessageId = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("MessageId");
    	  // Reads the same MessageId column a second time into a local variable, which keys the
    	  // two child look-ups below.
    	  String MessageId_NONChildSameAsParentKey = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("Content");
    	  returnDTO.Content = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("CreateDateTime");
    	  returnDTO.CreateDateTime = cursor.getLong(columnIndex);

    	  columnIndex = cursor.getColumnIndex("Subject");
    	  returnDTO.Subject = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("Status");
    	  returnDTO.Status = cursor.getInt(columnIndex);

    	  columnIndex = cursor.getColumnIndex("SenderId");
    	  returnDTO.SenderId = cursor.getLong(columnIndex);

    	  columnIndex = cursor.getColumnIndex("SenderName");
    	  returnDTO.SenderName = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("SenderDescription");
    	  returnDTO.SenderDescription = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("SenderQualification");
    	  returnDTO.SenderQualification = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("SenderDesignationLine1");
    	  returnDTO.SenderDesignationLine1 = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("SenderDesignationLine2");
    	  returnDTO.SenderDesignationLine2 = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("SenderRole");
    	  returnDTO.SenderRole = cursor.getInt(columnIndex);

    	  columnIndex = cursor.getColumnIndex("ConversationId");
    	  returnDTO.ConversationId = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("MessageCategory");
    	  returnDTO.MessageCategory = cursor.getInt(columnIndex);

    	  /************Extracting Children 2 Levels Deep Start********/
    	  returnDTO.MessageAttachmentList = mDaoFactory.getMessageAttachementDAO().GetRecordList(MessageId_NONChildSameAsParentKey);


    	  returnDTO.RecipientList = mDaoFactory.getRecipientDAO().GetRecordList(MessageId_NONChildSameAsParentKey);

    	  /************Extracting Children 2 Levels Deep End********/

    	return returnDTO;
    }

    /**
     * Returns null when no message has this id. If several rows match, only the first is mapped.
     */
    public ConversationMessageDTO GetRecord(String inMessageId){
    	ConversationMessageDTO returnDTO = null;

    	String query = "SELECT * FROM ConversationMessage WHERE MessageId =?";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{ String.valueOf(inMessageId) });

    	if (cursor.moveToFirst()) { //Just put the first record
    		returnDTO = GetRecord(cursor);
        }
        cursor.close();

        return returnDTO;
    }

  //////////Implementation of Custom Query Start///////////////////

  //Messages of one conversation, ordered by CreateDateTime.
    public IWDObjectList GetMessageListForConversationIdQueryDTO(String inConversationId){

        // The id is bound as text and rows come back oldest first by CreateDateTime. A
        // conversation with no messages yields null.
        String selectQuery = "SELECT * FROM ConversationMessage WHERE ConversationId == ? ORDER BY CreateDateTime";
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(inConversationId)});

        WDObjectList recordList = null;
        if (cursor.getCount() > 0) {//data available
        	recordList = new WDObjectList();
            // looping through all rows and adding to list
            while (cursor.moveToNext()) {

            	recordList.AddItem(GetRecord(cursor));
            }
        }

    	cursor.close();
    	return recordList;
    }

  //////////Implementation of Custom Query End///////////////////

    @Override
    public String GetClassName(){
    	return getClass().getSimpleName();
    }

}
