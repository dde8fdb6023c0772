/*
 * Lets Gson write IStringList values as JSON arrays of strings and read them back into a new
 * StringList. The factory matches only the exact IStringList type and wraps its adapter in
 * nullSafe, so null is kept as null in both directions. Each element is written and read through
 * Gson's String adapter, in index order.
 */
package com.selritra.android.core.jsonparsing;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;

import java.io.IOException;

public final class IStringListTypeAdapterFactory implements TypeAdapterFactory { 
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
 
    // Any other raw type, including StringList itself, gets null so that Gson keeps looking
    // through its other factories.
    if (!type.getRawType().equals(IStringList.class)) {
      return null;
    }
 
    TypeAdapter<T> delegate = 
    	gson.getDelegateAdapter(this, type);
 
    @SuppressWarnings("unchecked")
	TypeAdapter<T> stringListTypeAdapter = (TypeAdapter<T>) new StringListTypeAdapter(gson, (TypeAdapter<IStringList>)delegate)
      .nullSafe();
 
    return stringListTypeAdapter;
  }
  
  class StringListTypeAdapter extends TypeAdapter<IStringList> {
		 
	  private Gson gson;
	  private TypeAdapter<IStringList> delegate;
	  
	  StringListTypeAdapter(Gson gson, TypeAdapter<IStringList> delegate) {
		  this.delegate = delegate;
		  this.gson = gson;
	  }
	  
	  public void write(JsonWriter out, IStringList iStringList) throws IOException {
	    if (iStringList == null) {
	      out.nullValue();
	      return;
	    }
	    out.beginArray();
	    // An empty list skips the adapter lookup and is written as [].
	    if(iStringList.Count() > 0)
	    {
			TypeAdapter<String> typeAdapter = 
			    	gson.getAdapter(String.class);
		    for(int nCounter = 0;nCounter < iStringList.Count();nCounter++)
		    	typeAdapter.write(out, iStringList.GetItem(nCounter));
	    }
	    out.endArray();
	  }
	  
	  public IStringList read(JsonReader in) throws IOException {
	    if (in.peek() == JsonToken.NULL) {
	      in.nextNull();
	      return null;
	    }
   
		TypeAdapter<String> typeAdapter = 
	    	gson.getAdapter(String.class);
	    
	    IStringList stringList = new StringList();
	    
	    in.beginArray();
	    while (in.hasNext()) {
	    	// Gson's String adapter also accepts numbers and booleans and returns them as text, so
	    	// [42, true] is read as "42" and "true".
	    	String item =  typeAdapter.read(in);
	    	stringList.AddItem(item);
	    }
	    
	    in.endArray();
	    return stringList;
	  }
	}
}
