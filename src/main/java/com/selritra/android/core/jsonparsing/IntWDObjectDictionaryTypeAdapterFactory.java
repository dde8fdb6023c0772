/*
 * Lets Gson write an IntWDObjectDictionary as a JSON object keyed by the decimal form of its
 * integer keys, and read such an object back. As with the object list adapter, writing chooses an
 * adapter from each value's runtime class. Reading takes one item class from WDObjectTypeFinder,
 * using the last segment of the JSON path, and uses that class for every value. The factory
 * matches only the concrete IntWDObjectDictionary class and wraps its adapter in nullSafe.
 */
package com.selritra.android.core.jsonparsing;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.selritra.android.core.collections.IntWDObjectDictionary;
import com.selritra.framework.IIntList;
import com.selritra.framework.IWDObject;

import java.io.IOException;

public class IntWDObjectDictionaryTypeAdapterFactory implements TypeAdapterFactory  {

	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		 if (!type.getRawType().equals(IntWDObjectDictionary.class)) {
		      return null;
		    }
		 
		    TypeAdapter<T> delegate = 
		    	gson.getDelegateAdapter(this, type);
		 
		    @SuppressWarnings("unchecked")
			TypeAdapter<T> intWDObjectDictionaryTypeAdapter = (TypeAdapter<T>) new IntWDObjectDictionaryTypeAdapter(gson, (TypeAdapter<IntWDObjectDictionary>)delegate)
		      .nullSafe();
		 
		    return intWDObjectDictionaryTypeAdapter;
	}
	
	class IntWDObjectDictionaryTypeAdapter extends TypeAdapter<IntWDObjectDictionary> {
		 
		  private Gson gson;
		  private TypeAdapter<IntWDObjectDictionary> delegate;
		  
		  IntWDObjectDictionaryTypeAdapter(Gson gson, TypeAdapter<IntWDObjectDictionary> delegate) {
			  this.delegate = delegate;
			  this.gson = gson;
		  }
		  
		  public void write(JsonWriter out, IntWDObjectDictionary intWDObjectDictionary) throws IOException {
		    if (intWDObjectDictionary == null) {
		      out.nullValue();
		      return;
		    }
		    out.beginObject();
		    // Entries are written in the order GetKeys returns them.
		    IIntList Keys = intWDObjectDictionary.GetKeys();
		    // Every key and its value are written; an empty dictionary gives {}.
		    for(int nCounter = 0;nCounter < Keys.Count();nCounter++)
		    {
		    	Integer Key = Keys.GetItem(nCounter);
		    	
		    	@SuppressWarnings("unchecked")
		    	TypeAdapter<IWDObject> typeAdapter = 
				    	(TypeAdapter<IWDObject>) gson.getAdapter(intWDObjectDictionary.GetItem(Key).getClass());
		    	// JSON names must be strings, so key 7 is written as "7".
		    	out.name(Key + "");
		    	typeAdapter.write(out, intWDObjectDictionary.GetItem(Key));
		    }
		    
		    out.endObject();
		  }
		  
		  public IntWDObjectDictionary read(JsonReader in) throws IOException {			  
			  // The path is read before beginObject for the same reason as in the list adapter:
			  // "$.data.meals" still ends in the field name here.
			  String jsonPath = in.getPath();
			  
			    if (in.peek() == JsonToken.NULL) {
			      in.nextNull();
			      return null;
			    }
	   
			    @SuppressWarnings("unchecked")
				TypeAdapter<IWDObject> typeAdapter = 
			    	(TypeAdapter<IWDObject>) gson.getAdapter(WDObjectTypeFinder.getClass(jsonPath));
			    
			    IntWDObjectDictionary intWdObjectDictionary= new IntWDObjectDictionary();
			    
			    in.beginObject();
			    while (in.hasNext()) {
			    	// parseInt runs outside the try, so a non-numeric name such as "a" throws
			    	// NumberFormatException out of this read.
			    	int key = Integer.parseInt(in.nextName());
			    	IWDObject item;
					try {
						// If reading a value throws, the error is printed, that entry is not
						// added, and the loop continues with the next name.
						item = typeAdapter.read(in);
						intWdObjectDictionary.AddItem(key, item);
					} catch (Exception e) {
						e.printStackTrace();
					}			    	
			    }
			    
			    in.endObject();
			    return intWdObjectDictionary;
		  }
	}
}
