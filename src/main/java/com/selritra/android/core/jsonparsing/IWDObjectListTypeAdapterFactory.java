/*
 * Lets Gson write IWDObjectList values as JSON arrays of objects and read them back into a
 * WDObjectList. Writing picks the item adapter from the runtime class of the list's first element.
 * Reading cannot see that class, so it takes the JSON path of the field being read and asks
 * WDObjectTypeFinder which class its last segment maps to. That mapping must already have been
 * loaded. The factory wraps the adapter in nullSafe and matches only the exact IWDObjectList type.
 */
package com.selritra.android.core.jsonparsing;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

import java.io.IOException;

public final class IWDObjectListTypeAdapterFactory implements TypeAdapterFactory {
	 
	  @Override
	  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
	 
	    if (!type.getRawType().equals(IWDObjectList.class)) {
	      return null;
	    }
	 
	    TypeAdapter<T> delegate = 
	    	gson.getDelegateAdapter(this, type);
	 
	    @SuppressWarnings("unchecked")
		TypeAdapter<T> integerListTypeAdapter = (TypeAdapter<T>) new WDObjectListTypeAdapter(gson, (TypeAdapter<IWDObjectList>)delegate)
	      .nullSafe();
	 
	    return integerListTypeAdapter;
	  }
	  
	  class WDObjectListTypeAdapter extends TypeAdapter<IWDObjectList> {
			 
		  private Gson gson;
		  private TypeAdapter<IWDObjectList> delegate;
		  
		  WDObjectListTypeAdapter(Gson gson, TypeAdapter<IWDObjectList> delegate) {
			  this.delegate = delegate;
			  this.gson = gson;
		  }
		  
		  public void write(JsonWriter out, IWDObjectList iWDObjectList) throws IOException {
		    if (iWDObjectList == null) {
		      out.nullValue();
		      return;
		    }
		    out.beginArray();
		    if(iWDObjectList.Count() > 0)
		    {
			    // The adapter is chosen from the runtime class of the first item
			    @SuppressWarnings("unchecked")
				TypeAdapter<IWDObject> typeAdapter = 
				    	(TypeAdapter<IWDObject>) gson.getAdapter(iWDObjectList.GetItem(0).getClass());
			    for(int nCounter = 0;nCounter < iWDObjectList.Count();nCounter++)
			    	typeAdapter.write(out, iWDObjectList.GetItem(nCounter));
		    }
		    out.endArray();
		  }
		  
		  public IWDObjectList read(JsonReader in) throws IOException {			  
			  // The path is captured before beginArray because it still ends at the field name.
			  // For a field named meals inside data it is "$.data.meals"; once the array is
			  // entered, an index segment is appended.
			  String jsonPath = in.getPath();
			  
			    if (in.peek() == JsonToken.NULL) {
			      in.nextNull();
			      return null;
			    }
	   
			    // The item class is looked up from the last segment of the JSON path
			    @SuppressWarnings("unchecked")
				TypeAdapter<IWDObject> typeAdapter = 
			    	(TypeAdapter<IWDObject>) gson.getAdapter(WDObjectTypeFinder.getClass(jsonPath));
			    
			    // Items are added in the order they appear in the JSON array.
			    IWDObjectList wdObjectList = new WDObjectList();
			    
			    in.beginArray();
			    while (in.hasNext()) {
			    	IWDObject item;
					try {
						// An item whose read throws fails the whole list read, and the
						// exception is passed on to the caller.
						item = typeAdapter.read(in);
						wdObjectList.AddItem(item);
					} catch (Exception e) {
						if (e instanceof RuntimeException)
							throw (RuntimeException) e;
						throw (IOException) e;
					}			    	
			    }
			    
			    in.endArray();
			    return wdObjectList;
		  }
	}
}
