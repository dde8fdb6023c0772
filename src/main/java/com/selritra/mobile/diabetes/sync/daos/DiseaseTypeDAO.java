/*
 * Stores and reads the rows of the DiseaseType table, each holding two integer columns,
 * DiseaseType and IsSelected, through the SQLCipher database passed to the constructor.
 * CreateRecord inserts one DTO unless it is marked "D", DeleteAll empties the table, and
 * GetAllRecords maps every row to a DTO through the private cursor reader.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.DiseaseTypeDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class DiseaseTypeDAO extends SQLDataAccessObject
{

	private static final long serialVersionUID = 1L;

	public DiseaseTypeDAO(SQLiteDatabase databse)
	{
		super(databse);
	}

	public int CreateRecord(DiseaseTypeDTO dto)
	{
		// A DTO marked "D" is not written, and -1 is returned, the same value that signals that no
		// row was inserted.
		if (dto.CRUDOperation.equals("D"))
		{
			return -1;
		}
		int inserted = -1;
		
		SQLiteStatement insert = this.mDatabase
				.compileStatement("INSERT INTO DiseaseType (DiseaseType, IsSelected) VALUES (?, ?);");
		
		insert.bindLong(1, dto.DiseaseType);
		insert.bindLong(2, dto.IsSelected);
		// executeInsert gives the rowid of the new row, narrowed here to int; the statement is
		// compiled on each call and closed before returning.
		inserted = (int) insert.executeInsert();
		insert.clearBindings();
		insert.close();
		return inserted;
	}
	
	public boolean DeleteAll()
	{
		return this.mDatabase.delete("DiseaseType", null, null) > 0;
	}
	
	public IWDObjectList GetAllRecords()
	{
		IWDObjectList items = null;
		DiseaseTypeDTO dto = null;
		Cursor c = this.mDatabase.rawQuery("SELECT * FROM DiseaseType", null);
		// An empty table yields null rather than an empty list, so callers must check for null
		// before calling Count().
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
	
	private DiseaseTypeDTO GetRecord(Cursor c)
	{
		DiseaseTypeDTO diseaseType = new DiseaseTypeDTO();
		// Columns are looked up by name, so the column order of SELECT * does not matter to this
		// mapping.
		diseaseType.DiseaseType = c.getInt(c
				.getColumnIndex("DiseaseType"));
		diseaseType.IsSelected = c.getInt(c
				.getColumnIndex("IsSelected"));
		return diseaseType;
	}

	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}
}
