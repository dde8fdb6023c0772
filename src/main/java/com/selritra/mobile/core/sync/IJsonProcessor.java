package com.selritra.mobile.core.sync;

import com.selritra.mobile.core.database.DataObject;

/**
 * Responsible for processing the JSON response received from the server based on the 
 * custom logic
 */
public interface IJsonProcessor {
    
     /**
     * Processes the given JsonResponse
     * @param pJSonResponse The json response received from the server<br>
     * @param pNetRequestDTO The net request that is associated with the success response.<br><br>
     * 
     * @return The processed JSon string.
	 */
    public String processJson(String pJSonResponse, DataObject pNetRequestDTO);

}
