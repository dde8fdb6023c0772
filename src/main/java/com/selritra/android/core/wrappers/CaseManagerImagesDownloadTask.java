/*
 * Downloads each expert's image off the UI thread. For every ExpertDetailsDTO in the lists passed
 * to execute, it sends an HTTP GET with access-token and CSRF-token headers. Only 200 responses
 * are decoded into Bitmaps, and they are keyed by the user ID as a string. The collected map is
 * then handed to the listener in onPostExecute, which runs on the UI thread.
 */
package com.selritra.android.core.wrappers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.selritra.android.core.ICaseManagerImagesDownloadListener;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ExpertDetailsDTO;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

public class CaseManagerImagesDownloadTask extends AsyncTask<IWDObjectList, Void, HashMap<String, Bitmap>> {

	/** The listener to notify once images are fetched. */
	private ICaseManagerImagesDownloadListener listener;
	
	/** The bitmaps by user id. */
	private HashMap<String, Bitmap> bitmapsByUserId = new HashMap<String, Bitmap>();
	
	/** The download count. */
	private int downloadCount = 0;
	
	public CaseManagerImagesDownloadTask(ICaseManagerImagesDownloadListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected HashMap<String, Bitmap> doInBackground(IWDObjectList... params) {
		// open a stream from the URL
		InputStream stream = null;
		HttpURLConnection connection = null;
		
		try {
			// params holds every list passed to execute, and every item in each list is fetched in
			// turn.
			for(IWDObjectList expertDetailsList : params) {
				for(int i = 0 ; i < expertDetailsList.Count() ; i++) {
					ExpertDetailsDTO expertDetails = (ExpertDetailsDTO) expertDetailsList.GetItem(i);
					URL url = new URL(expertDetails.ImageURL);
	
			        connection = (HttpURLConnection) url.openConnection();
	
			        connection.setRequestMethod("GET");
			        // An IOException for one image is caught here, so the loop goes on to the next
			        // expert. A bad URL thrown by new URL instead ends the whole loop in the outer
			        // catch.
			        try {
			        connection.setRequestProperty("X-AccessToken", CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadAccessToken());
			        connection.setRequestProperty("X-CSRFToken", CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getSecurityInformationLookUpDAO().ReadCSRFToken());
			        
			        connection.connect();
			        
					int response = connection.getResponseCode();
					connection.getResponseMessage();
			        
			        Log.d("","The response is: " + response);
			        
			        // Any non-200 response adds no entry for that user.
			        if(response == 200) {

			        	stream = connection.getInputStream();
			        	
			        	// BitmapFactory.decodeStream returns null for data it can't decode, and
			        	// HashMap stores that null under the user ID.
			        	bitmapsByUserId.put(String.valueOf(expertDetails.UserID), BitmapFactory.decodeStream(stream));
			        }
			        } catch (IOException e) {
			        	e.printStackTrace();
			        } finally {
			        	if(stream != null) {
			        		try {
			        			stream.close();
			        		} catch (IOException e) {
			        			e.printStackTrace();
			        		}
			        		// Resetting the stream to null stops a later finally block from
			        		// closing a stream that is already closed.
			        		stream = null;
			        	}
			        	connection.disconnect();
			        }
				}
			}
	        
		} catch (ProtocolException e) {
			e.printStackTrace();
	    } catch (MalformedURLException e) {
			e.printStackTrace();
	    } catch (IOException e) {
			e.printStackTrace();
	    } finally {
	   		try {
	   			stream.close();
	   		} catch (IOException e) {
	   			e.printStackTrace();
	   		} catch (NullPointerException e) {
	   			e.printStackTrace();
	   		}
	   	}
		
		// After an early exit the map holds only the images fetched before the failure.
		return bitmapsByUserId;
	}

	@Override
	protected void onPostExecute(HashMap<String, Bitmap> result) {
		super.onPostExecute(result);
		if(result == null) {
			return;
		}
		
		listener.onImageDownload(result);
	}
}
