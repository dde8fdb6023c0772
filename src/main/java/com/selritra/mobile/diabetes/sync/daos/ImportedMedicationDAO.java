/*
 * Persists imported medication records in the ImportedMedication SQL table, keyed by
 * ImportedMedicationID, and announces changes on the mobile platform event bus. An insert
 * publishes the stored entry when it returns a positive row id. A single-row delete publishes the
 * removed entry unless told not to. Updates delete without publishing and then insert, so one
 * update publishes the new entry once, while DeleteAll removes every row and publishes nothing.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ImportedMedicationDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ImportedMedicationDAO extends SQLDataAccessObject {

	private static final long serialVersionUID = 1L;

	public ImportedMedicationDAO(SQLiteDatabase db) {
		super(db);
	}

	public int CreateRecord(ImportedMedicationDTO entry) {
		// Entries marked "D" are skipped and reported as -1, so nothing is inserted or published.
		if (entry.CRUDOperation.equals("D")) {
			return -1;
		}

		// Fifteen columns match fifteen placeholders, and the binds below follow the same order,
		// so a new column needs a name, a ? and a bind at matching positions.
		SQLiteStatement stmt = mDatabase
				.compileStatement("INSERT INTO ImportedMedication (ImportedMedicationID, MedDosageForm, FrequencyUnit, FrequencyNumber, MedDose, MedicationID,"
						+ " MedicationName, MedRoute, MedStrength, Status, Instructions, PharmacyInfo, MedType, StartDate, RowVersionID) "
						+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
		if (entry.ImportedMedicationID != null) {
			stmt.bindString(1, entry.ImportedMedicationID);
		} else {
			stmt.bindNull(1);
		}
		if (entry.MedDosageForm != null) {
			stmt.bindString(2, entry.MedDosageForm);
		} else {
			stmt.bindNull(2);
		}
		if (entry.FrequencyUnit != null) {
			stmt.bindString(3, entry.FrequencyUnit);
		} else {
			stmt.bindNull(3);
		}
		if (entry.FrequencyNumber != null) {
			stmt.bindString(4, entry.FrequencyNumber);
		} else {
			stmt.bindNull(4);
		}
		// MedDose is bound as a real number and read back with getDouble. The numeric fields are
		// bound without null checks, so they are always stored as values.
		stmt.bindDouble(5, entry.MedDose);
		stmt.bindLong(6, entry.MedicationID);
		if (entry.MedicationName != null) {
			stmt.bindString(7, entry.MedicationName);
		} else {
			stmt.bindNull(7);
		}
		if (entry.MedRoute != null) {
			stmt.bindString(8, entry.MedRoute);
		} else {
			stmt.bindNull(8);
		}
		if (entry.MedStrength != null) {
			stmt.bindString(9, entry.MedStrength);
		} else {
			stmt.bindNull(9);
		}
		stmt.bindLong(10, entry.Status);
		if (entry.Instructions != null) {
			stmt.bindString(11, entry.Instructions);
		} else {
			stmt.bindNull(11);
		}
		if (entry.PharmacyInfo != null) {
			stmt.bindString(12, entry.PharmacyInfo);
		} else {
			stmt.bindNull(12);
		}
		stmt.bindLong(13, entry.MedType);
		stmt.bindLong(14, entry.StartDate);
		if (entry.RowVersionID != null) {
			stmt.bindString(15, entry.RowVersionID);
		} else {
			stmt.bindNull(15);
		}
		int id = (int) stmt.executeInsert();
		stmt.clearBindings();
		stmt.close();

		// Only a positive row id counts as a stored row, so a skipped insert publishes nothing.
		if (id > 0) {
			MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetEventBus().Publish(entry);
		}

		return id;
	}

	public boolean DeleteImportedMedicationById(String Id) {
		return DeleteImportedMedicationByIdAndPublish(Id, true);
	}

	public boolean DeleteImportedMedicationByIdAndPublish(String Id,
			boolean isPublish) {
		// The row is read before the delete so that the removed entry can be published, since it
		// can no longer be fetched afterwards. When no row matched, entry is null but result is 0,
		// so nothing is published.
		ImportedMedicationDTO entry = GetRecord(Id);

		int result = mDatabase.delete("ImportedMedication",
				"ImportedMedicationID =?", new String[] { String.valueOf(Id) });
		if (isPublish && result > 0) {
			MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetEventBus().Publish(entry);
		}

		return result > 0;
	}

	public boolean DeleteAll() {
		int result = mDatabase.delete("ImportedMedication", null, null);
		return result > 0;
	}

	public int UpdateRecord(ImportedMedicationDTO wdObject) {
		DeleteImportedMedicationByIdAndPublish(wdObject.ImportedMedicationID,
				false);
		return CreateRecord(wdObject);
	}

	public IWDObjectList GetAllRecords() {
		// Returns null rather than an empty list when the table has no rows.
		Cursor c = mDatabase.rawQuery("SELECT * FROM ImportedMedication", null);
		IWDObjectList list = null;
		if (c.getCount() > 0) {
			list = new WDObjectList();
			while (c.moveToNext()) {
				ImportedMedicationDTO entry = GetRecord(c);
				list.AddItem(entry);
			}
		}

		c.close();

		return list;
	}

	/**
	 * Maps the cursor's current row by column name; the caller moves and closes the cursor.
	 * MedicationID is bound as a long but read back with getInt, so stored values must fit in an
	 * int.
	 */
	private ImportedMedicationDTO GetRecord(Cursor c) {
		ImportedMedicationDTO importedMedicationDTO = new ImportedMedicationDTO();
		importedMedicationDTO.ImportedMedicationID = c.getString(c
				.getColumnIndex("ImportedMedicationID"));
		importedMedicationDTO.MedDosageForm = c.getString(c
				.getColumnIndex("MedDosageForm"));
		importedMedicationDTO.FrequencyUnit = c.getString(c
				.getColumnIndex("FrequencyUnit"));
		importedMedicationDTO.FrequencyNumber = c.getString(c
				.getColumnIndex("FrequencyNumber"));
		importedMedicationDTO.MedDose = c.getDouble(c.getColumnIndex("MedDose"));
		importedMedicationDTO.MedicationID = c.getInt(c
				.getColumnIndex("MedicationID"));
		importedMedicationDTO.MedicationName = c.getString(c
				.getColumnIndex("MedicationName"));
		importedMedicationDTO.MedRoute = c.getString(c
				.getColumnIndex("MedRoute"));
		importedMedicationDTO.MedStrength = c.getString(c
				.getColumnIndex("MedStrength"));
		importedMedicationDTO.Status = c.getInt(c.getColumnIndex("Status"));
		importedMedicationDTO.Instructions = c.getString(c
				.getColumnIndex("Instructions"));
		importedMedicationDTO.PharmacyInfo = c.getString(c
				.getColumnIndex("PharmacyInfo"));
		importedMedicationDTO.MedType = c.getInt(c.getColumnIndex("MedType"));
		importedMedicationDTO.StartDate = c.getLong(c
				.getColumnIndex("StartDate"));
		importedMedicationDTO.RowVersionID = c.getString(c.getColumnIndex("RowVersionID"));

		return importedMedicationDTO;
	}

	public ImportedMedicationDTO GetRecord(String Id) {

		// Only the first matching row is used; null means no record has this id.
		Cursor c = mDatabase.rawQuery(
				"SELECT * FROM ImportedMedication WHERE ImportedMedicationID =?",
				new String[] { String.valueOf(Id) });
		ImportedMedicationDTO entry = null;
		if (c.moveToFirst()) {
			entry = GetRecord(c);
		}
		c.close();

		return entry;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
