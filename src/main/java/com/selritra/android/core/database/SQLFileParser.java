/*
 * Reads SQL script files from the app's assets and splits them into statements;
 * getCreateOrDeleteQueury searches that split for the create or drop statement of one table.
 */
package com.selritra.android.core.database;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SQLFileParser {
	
	public static List<String> parseSQLFileFromAssets(String filePath, String fileName, Context context) 
	{
		List<String> sqlStatements = new ArrayList<String>();

	    AssetManager am = context.getAssets();
	    try 
	    {
	    	StringBuilder statement = new StringBuilder();
	    	InputStream inputStream;
			// A path that already ends in a slash is joined directly, otherwise a slash is
			// inserted; for example "sql" and "a.sql" open "sql/a.sql".
			if (filePath == null || filePath.endsWith("/")){
				inputStream = am.open(filePath + fileName);
			}else{
				inputStream = am.open(filePath + "/" + fileName);
			}
	    	
	    	
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(inputStreamReader);
			
			String line = "";
			while ((line = reader.readLine()) != null)
			{
				// Blank lines are skipped and the other lines are appended with no separator
				// between them.
				if (line.trim().length() > 0)
				{
					statement.append(line);
				}
			}
			
			reader.close();
	    	String sql = statement.toString();
	    	
	    	// Splits on every semicolon; on an IOException the method returns the empty list
	    	// created above instead.
	    	sqlStatements = Arrays.asList(sql.split(";") );
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	    return sqlStatements;
	}
	
	public static String getCreateOrDeleteQueury(String sqlPath, String sqlFileName, Context context, String tableName, char crudType)
	{
		String subString = null;
		
		switch(crudType)
		{
			case 'C':
			case 'c':
				subString = "create ";
				break;
				
			case 'D':
			case 'd':
				subString = "drop ";
				break;
				
			default:
				throw new IllegalArgumentException("Unsupported Fetch type " + crudType + " valid values c/C/d/D");
		}
		
		String queryToReturn = null;
		List<String> parsedAllQueries = parseSQLFileFromAssets("sql", sqlFileName, context);
		
		for(String eachQuery: parsedAllQueries)
		{
			// Matching is done on the lowercased, trimmed statement, so tableName must be given in
			// lower case; for example 'd' with "users" finds "drop table if exists users".
			String queryInLowerCase = eachQuery.toLowerCase(Locale.ROOT).trim();
			if(queryInLowerCase.contains(subString + "table " + "if not exists " + tableName) || queryInLowerCase.contains(subString + "table " + "if exists " + tableName)
					|| queryInLowerCase.contains(subString + "table " + tableName))
			{
				queryToReturn = queryInLowerCase;
				break;
			}
		}
		
		// Null when no statement matches; a match is returned lowercased and trimmed.
		return queryToReturn;
	}

}
