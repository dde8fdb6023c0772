/*
 * Lets Gson write IDoubleList values as JSON arrays of numbers and read such arrays back into a
 * new DoubleList. The factory returns null for any other type, so Gson moves on to its other
 * factories. The adapter it builds is wrapped in nullSafe, so JSON null and a null reference map
 * to each other in both directions. Each element is handled by Gson's own Double adapter.
 */
package com.selritra.android.core.jsonparsing;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.selritra.android.core.collections.DoubleList;
import com.selritra.framework.IDoubleList;

import java.io.IOException;

public final class IDoubleListTypeAdapterFactory implements TypeAdapterFactory {
 
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
 
    // The test is exact class equality, so a field declared as DoubleList or as another
    // IDoubleList implementation does not match here.
    if (!type.getRawType().equals(IDoubleList.class)) {
      return null;
    }
 
    TypeAdapter<T> delegate = 
    	gson.getDelegateAdapter(this, type);
 
    @SuppressWarnings("unchecked")
	TypeAdapter<T> doubleListTypeAdapter = (TypeAdapter<T>) new DoubleListTypeAdapter(gson, (TypeAdapter<IDoubleList>)delegate)
      .nullSafe();
 
    return doubleListTypeAdapter;
  }
  
  class DoubleListTypeAdapter extends TypeAdapter<IDoubleList> {
		 
	  private Gson gson;
	  private TypeAdapter<IDoubleList> delegate;
	  
	  DoubleListTypeAdapter(Gson gson, TypeAdapter<IDoubleList> delegate) {
		  this.delegate = delegate;
		  this.gson = gson;
	  }
	  
	  public void write(JsonWriter out, IDoubleList iDoubleList) throws IOException {
	    if (iDoubleList == null) {
	      out.nullValue();
	      return;
	    }
	    out.beginArray();
	    // The Double adapter is fetched only when there is at least one item; an empty list is
	    // written as [].
	    if(iDoubleList.Count() > 0)
	    {
			TypeAdapter<Double> typeAdapter = 
			    	gson.getAdapter(Double.class);
		    for(int nCounter = 0;nCounter < iDoubleList.Count();nCounter++)
		    	typeAdapter.write(out, iDoubleList.GetItem(nCounter));
	    }
	    out.endArray();
	  }
	  
	  public IDoubleList read(JsonReader in) throws IOException {
	    if (in.peek() == JsonToken.NULL) {
	      in.nextNull();
	      return null;
	    }
   
		TypeAdapter<Double> typeAdapter = 
	    	gson.getAdapter(Double.class);
	    
	    // The list read back is always a new DoubleList, whatever concrete type was written.
	    IDoubleList doubleList = new DoubleList();
	    
	    in.beginArray();
	    while (in.hasNext()) {
	    	Double item =  typeAdapter.read(in);
	    	doubleList.AddItem(item);
	    }
	    
	    in.endArray();
	    return doubleList;
	  }
	}
}
