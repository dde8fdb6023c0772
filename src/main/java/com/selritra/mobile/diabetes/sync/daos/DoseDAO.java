/*
 * Persists dose rows keyed by PrescriptionGuid and ScheduledSlot, together with their child
 * correction-factor, insulin-to-carb-ratio and sliding-scale records, which are written, read and
 * deleted through DAOs obtained from mDaoFactory. CreateRecord stamps each child with the parent's
 * guid and slot before inserting it, then inserts the Dose row, and GetRecord rebuilds the
 * children from that same guid and slot pair. Deleting a prescription first reads its doses to
 * find each slot's children, then removes the Dose rows, and UpdateRecord is that delete, with
 * publishing off, followed by a create.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.DoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SlidingScaleDoseDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class DoseDAO extends SQLDataAccessObject
{

	private static final long serialVersionUID = 1L;

	public DoseDAO(SQLiteDatabase databse)
	{
		super(databse);
	}

	
	public int CreateRecord(DoseDTO dto)
	{
		// A DTO marked "D" writes nothing at all, neither children nor the Dose row.
		if (dto.CRUDOperation.equals("D"))
		{
			return -1;
		}
		int insertedRowId = -1;
		
		// Copying the parent's guid and slot into each child is what links it to this dose;
		// GetRecord and DeleteDoseByIdAndPublish find children only by that pair.
		if(dto.MedCorrectionFactor != null)
		{
			CorrectionFactorDoseDAO medCorrectionFactorDAO = this.mDaoFactory.getCorrectionFactorDoseDAO();
			dto.MedCorrectionFactor.PrescriptionGuid = dto.PrescriptionGuid;
			dto.MedCorrectionFactor.ScheduledSlot = dto.ScheduledSlot;
			// insertedRowId is overwritten by each child insert and finally by the Dose insert, so
			// only the Dose row's id is returned to the caller.
			insertedRowId = medCorrectionFactorDAO.CreateRecord(dto.MedCorrectionFactor);
		}
		
		if(dto.ICR != null)
		{
			InsulinToCarbRatioDAO insulinToCarbRatioDAO = this.mDaoFactory.getInsulinToCarbRatioDAO();
			dto.ICR.PrescriptionGuid = dto.PrescriptionGuid;
			dto.ICR.ScheduledSlot = dto.ScheduledSlot;
			insertedRowId = insulinToCarbRatioDAO.CreateRecord(dto.ICR);
		}
		
		if(dto.SlidingScaleItems != null)
		{
			SlidingScaleDoseDAO slidingScaleDAO = this.mDaoFactory.getSlidingScaleDoseDAO();			
			// Every sliding-scale item is inserted on its own row with the same guid and slot, so
			// one dose may own several of them.
			for (int index = 0; index < dto.SlidingScaleItems.Count(); index++) 
			{
				SlidingScaleDoseDTO slidingScaleItem = (SlidingScaleDoseDTO)dto.SlidingScaleItems.GetItem(index);
				slidingScaleItem.PrescriptionGuid = dto.PrescriptionGuid;
				slidingScaleItem.ScheduledSlot = dto.ScheduledSlot;
				insertedRowId = slidingScaleDAO.CreateRecord(slidingScaleItem);
			}
		}
		
		SQLiteStatement insert = this.mDatabase
				.compileStatement("INSERT INTO Dose (PrescriptionAdminTimeInMins, IsReminderOn, LabelId, FixedAmount, ScheduledSlot, RowVersionID, PrescriptionGuid) VALUES (?, ?, ?, ?, ?, ?, ?);");
		insert.bindLong(1, dto.PrescriptionAdminTimeInMins);
		insert.bindLong(2, dto.IsReminderOn);
		insert.bindLong(3, dto.LabelId);
		insert.bindDouble(4, dto.FixedAmount);
		insert.bindLong(5, dto.ScheduledSlot);
		
		// A null string is bound as SQL NULL explicitly instead of being passed to bindString.
		if (dto.RowVersionID != null)
		{
			insert.bindString(6, dto.RowVersionID);
		}
		else
		{
			insert.bindNull(6);
		}
		
		if (dto.PrescriptionGuid != null)
		{
			insert.bindString(7, dto.PrescriptionGuid);
		}
		else
		{
			insert.bindNull(7);
		}

		insertedRowId = (int) insert.executeInsert();
		insert.clearBindings();
		insert.close();
		
		return insertedRowId;
	}
	
	public boolean DeleteDoseById(String prescriptionGuid)
	{
		return DeleteDoseByIdAndPublish(prescriptionGuid, true);
	}

	public boolean DeleteDoseByIdAndPublish(String prescriptionGuid, boolean canPublish)
	{
		String caretakerGuid = null;
		int scheduledSlot = 0;
		// The doses are read before the delete because the slots, and so the children to remove,
		// are known only from the existing Dose rows. When none exist, GetRecordList returns null,
		// the loop is skipped, and the Dose delete below still runs.
		IWDObjectList doses = GetRecordList(prescriptionGuid);
		if (doses != null && doses.Count() > 0)
		{
			for (int index = 0; index < doses.Count(); index++)
			{
				DoseDTO dto = (DoseDTO)doses.GetItem(index);
				// caretakerGuid holds the dose's PrescriptionGuid; together with the slot it
				// selects the children of this one dose.
				caretakerGuid = dto.PrescriptionGuid;
				scheduledSlot = dto.ScheduledSlot;
				
				mDaoFactory.getCorrectionFactorDoseDAO()
				.DeleteCorrectionFactorDoseByIdAndPublish(caretakerGuid, scheduledSlot, canPublish);
				
				mDaoFactory.getInsulinToCarbRatioDAO()
				.DeleteInsulinToCarbRatioByIdAndPublish(caretakerGuid, scheduledSlot, canPublish);
				
				mDaoFactory.getSlidingScaleDoseDAO()
				.DeleteSlidingScaleDoseByIdAndPublish(caretakerGuid, scheduledSlot, canPublish);
			}
		}
		// String.valueOf turns a null guid into the text "null", so that call matches only rows
		// whose guid is that text, not rows holding SQL NULL.
		int deletedRecordCount = this.mDatabase.delete("Dose",
				"PrescriptionGuid =?", new String[] { String.valueOf(prescriptionGuid) });

		return deletedRecordCount > 0;
	}
	
	public boolean DeleteAll()
	{
		// The Dose table is cleared first and the three child tables afterwards in full; the
		// result reflects only whether Dose rows were removed.
		int deletedRecordCount = this.mDatabase.delete("Dose", null, null);
		
		mDaoFactory.getCorrectionFactorDoseDAO().DeleteAll();
		mDaoFactory.getInsulinToCarbRatioDAO().DeleteAll();
		mDaoFactory.getSlidingScaleDoseDAO().DeleteAll();
		
		return deletedRecordCount > 0;
	}
	
	public int UpdateRecord(DoseDTO dto)
	{
		// The delete works by prescription, so every dose row of this prescription, whatever its
		// slot, is removed before this one dto is inserted again.
		DeleteDoseByIdAndPublish(dto.PrescriptionGuid, false);
		// Returns the new Dose row id, or -1 if the dto is marked "D", in which case the
		// prescription's doses end up deleted without publishing.
		return CreateRecord(dto);
	}
	
	
	public IWDObjectList GetAllRecords()
	{
		IWDObjectList items = null;
		DoseDTO dto = null;
		Cursor c = this.mDatabase.rawQuery("SELECT * FROM Dose", null);
		if (c.getCount() > 0)
		{
			items = new WDObjectList();
			while (c.moveToNext())
			{
				dto = this.GetRecord(c);
				items.AddItem(dto);
			}
		}
		c.close();
		return items;
	}
	
	private DoseDTO GetRecord(Cursor c)
	{
		DoseDTO dose = new DoseDTO();		
		// Guid and slot are read first because the three child lookups at the end of this method
		// need them.
		String prescriptionGuid = c.getString(c.getColumnIndex("PrescriptionGuid"));
		int slot = c.getInt(c.getColumnIndex("ScheduledSlot"));
		
		dose.PrescriptionAdminTimeInMins = c.getInt(c.getColumnIndex("PrescriptionAdminTimeInMins"));
		dose.IsReminderOn = c.getInt(c.getColumnIndex("IsReminderOn"));
		dose.LabelId = c.getInt(c.getColumnIndex("LabelId"));
		dose.FixedAmount = c.getDouble(c.getColumnIndex("FixedAmount"));
		dose.ScheduledSlot = c.getInt(c.getColumnIndex("ScheduledSlot"));
		dose.RowVersionID = c.getString(c.getColumnIndex("RowVersionID"));
		dose.PrescriptionGuid = c.getString(c.getColumnIndex("PrescriptionGuid"));
		// Each Dose row costs three extra child queries, so GetAllRecords and GetRecordList scale
		// with the number of rows times three.
		dose.MedCorrectionFactor = mDaoFactory.getCorrectionFactorDoseDAO().GetRecord(prescriptionGuid, slot);
		dose.ICR = mDaoFactory.getInsulinToCarbRatioDAO().GetRecord(prescriptionGuid, slot);
		dose.SlidingScaleItems = mDaoFactory.getSlidingScaleDoseDAO().GetRecordList(prescriptionGuid, slot);
		return dose;
	}
	
	public IWDObjectList GetRecordList(String prescriptionGuid)
	{
		IWDObjectList items = null;
		DoseDTO dto = null;
		// Same null handling as the delete: a null guid is sent as the text "null".
		Cursor c = this.mDatabase.rawQuery("SELECT * FROM Dose WHERE PrescriptionGuid =?",
				new String[] { String.valueOf(prescriptionGuid) });
		 
		if (c.getCount() > 0)
		{
			items = new WDObjectList();
			while (c.moveToNext())
			{
				dto = this.GetRecord(c);
				items.AddItem(dto);
			}
		}
		c.close();
		return items;
	}
	

	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}
}
