package com.selritra.mobile.core.sync;

import com.selritra.framework.IWDObject;

/**
 * The interface to be used as the callback for image download.
 * 
 */
public interface IBase64EncodedImageDownloadListener extends IWDObject {
	/**
	 * Called when the download of an encoded image completes
	 * 
	 * @param base64Encoding
	 *            The Base64 encoding of the downloaded image or null if the
	 *            download has failed.
	 * @param source The source object to which the base64Encoding is associated.
	 */
	public void OnImageDownloadComplete(String base64Encoding, IWDObject source);
	
	/**
     * Called when image download process is starting
     * 
     * @param source The source object to which the base64Encoding is associated.
     */
	public void OnImageDownloadStart(IWDObject source);
}
