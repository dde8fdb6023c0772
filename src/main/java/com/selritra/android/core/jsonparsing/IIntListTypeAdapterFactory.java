/*
 * Lets Gson write IIntList values as JSON arrays of integers and read those arrays back into a new
 * IntList. The factory answers only for the exact IIntList type and wraps its adapter in nullSafe,
 * so null passes through unchanged. Elements go through Gson's Integer adapter in list order.
 */
package com.selritra.android.core.jsonparsing;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.selritra.android.core.collections.IntList;
import com.selritra.framework.IIntList;

import java.io.IOException;

public final class IIntListTypeAdapterFactory implements TypeAdapterFactory {
 
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
 
    // Returning null here lets Gson try its other factories; only fields declared exactly as
    // IIntList reach this adapter.
    if (!type.getRawType().equals(IIntList.class)) {
      return null;
    }
 
    TypeAdapter<T> delegate = 
    	gson.getDelegateAdapter(this, type);
 
    @SuppressWarnings("unchecked")
	TypeAdapter<T> integerListTypeAdapter = (TypeAdapter<T>) new IntListTypeAdapter(gson, (TypeAdapter<IIntList>)delegate)
      .nullSafe();
 
    return integerListTypeAdapter;
  }
  
  class IntListTypeAdapter extends TypeAdapter<IIntList> {
		 
	  private Gson gson;
	  private TypeAdapter<IIntList> delegate;
	  
	  IntListTypeAdapter(Gson gson, TypeAdapter<IIntList> delegate) {
		  this.delegate = delegate;
		  this.gson = gson;
	  }
	  
	  public void write(JsonWriter out, IIntList iIntList) throws IOException {
	    if (iIntList == null) {
	      out.nullValue();
	      return;
	    }
	    out.beginArray();
	    // With Count() of 0 the loop is skipped and the output is just [].
	    if(iIntList.Count() > 0)
	    {
			TypeAdapter<Integer> typeAdapter = 
			    	gson.getAdapter(Integer.class);
		    for(int nCounter = 0;nCounter < iIntList.Count();nCounter++)
		    	typeAdapter.write(out, iIntList.GetItem(nCounter));
	    }
	    out.endArray();
	  }
	  
	  public IIntList read(JsonReader in) throws IOException {
	    if (in.peek() == JsonToken.NULL) {
	      in.nextNull();
	      return null;
	    }
   
		TypeAdapter<Integer> typeAdapter = 
	    	gson.getAdapter(Integer.class);
	    
	    IIntList intList = new IntList();
	    
	    in.beginArray();
	    while (in.hasNext()) {
	    	// Gson's Integer adapter rejects fractional values, so an array such as [1, 1.5] makes
	    	// this read throw before the second item is added.
	    	Integer item =  typeAdapter.read(in);
	    	intList.AddItem(item);
	    }
	    
	    in.endArray();
	    return intList;
	  }
	}
}
