/*
 * Writes order strips request rows to the OrderStripsRequest table of an SQLCipher database and
 * reads them back as DTOs. CreateRecord binds each DTO field to a positional insert. GetAllRecords
 * walks a cursor over the whole table and hands each row to GetRecord, which maps columns back to
 * fields by name. DeleteAll empties the table.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.OrderStripsRequestDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class OrderStripsRequestDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    public OrderStripsRequestDAO(SQLiteDatabase database) {
        super(database);
    }

    public int CreateRecord(OrderStripsRequestDTO dto) {
        // A DTO marked "D" is never inserted and gets -1 back. CRUDOperation must be non-null, or
        // equals throws.
        if (dto.CRUDOperation.equals("D")) return -1;

        int result = -1;
        SQLiteStatement insertStatement = null;
        // The five placeholders follow the column order given here, and the bind indexes below
        // must match it.
        String insertSQL = "INSERT INTO OrderStripsRequest (AddressID, TimeZoneOffsetInMins, OlsonId, NumberOfOrderedStrips, SkipNextShipment) VALUES (?, ?, ?, ?, ?);";

        insertStatement = mDatabase.compileStatement(insertSQL);
        insertStatement.bindLong(1, dto.AddressID);
        insertStatement.bindLong(2, dto.TimeZoneOffsetInMins);
        // OlsonId is the only nullable string, so a null value is bound as SQL NULL rather than
        // passed to bindString.
        if (dto.OlsonId != null)
            insertStatement.bindString(3, dto.OlsonId);
        else
            insertStatement.bindNull(3);
        insertStatement.bindLong(4, dto.NumberOfOrderedStrips);
        insertStatement.bindLong(5, dto.SkipNextShipment);
        // executeInsert returns the new row id as a long, which is narrowed to int here.
        result = (int) insertStatement.executeInsert();
        insertStatement.clearBindings();
        // Clearing and closing frees the compiled statement, because each call compiles a new one.
        insertStatement.close();
        return result;
    }

    public boolean DeleteAll() {
        // Null where clause and arguments delete every row. The method returns true only if at
        // least one row was removed, so an already empty table gives false.
        int total = mDatabase.delete("OrderStripsRequest", null, null);
        if (total > 0) return true;
        return false;
    }

    public IWDObjectList GetAllRecords() {

        IWDObjectList result = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM OrderStripsRequest", null);

        // An empty table gives null, not an empty list, so callers must check for null.
        if (cursor.getCount() > 0) {
            result = new WDObjectList();
            while (cursor.moveToNext()) {
                OrderStripsRequestDTO dto = GetRecord(cursor);
                result.AddItem(dto);
            }
        }

        cursor.close();
        return result;
    }

    private OrderStripsRequestDTO GetRecord(Cursor cursor) {

        OrderStripsRequestDTO dto = new OrderStripsRequestDTO();
        // Columns are looked up by name on each call, so the order of columns from SELECT * does
        // not matter.
        dto.AddressID = cursor.getLong(cursor.getColumnIndex("AddressID"));
        dto.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
        dto.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));
        dto.NumberOfOrderedStrips = cursor.getInt(cursor.getColumnIndex("NumberOfOrderedStrips"));
        dto.SkipNextShipment = cursor.getInt(cursor.getColumnIndex("SkipNextShipment"));

        return dto;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
