/*
 * Supplies localized strings, colors and configuration values from Android resources and JSON
 * assets. Instance getters read from resources.json, which each constructor parses into a static
 * JSONObject shared by all instances. The static network methods fill static URL and setting
 * fields from network/network_strings.txt. GetString reads those URL fields for two reserved
 * names, so GetValueFromNetworkAssets must run before URL lookups return anything but null. Each
 * JSON reader prints and swallows JSONException, returning a default or partly filled result.
 */
package com.selritra.android.core.res;

import android.content.Context;
import android.content.res.Resources;

import com.selritra.framework.IIntList;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringDictionary;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android IResourceProvider implementation
 */
public class ResourceProvider implements IResourceProvider {

	private Context context;

	public static String SVN_VERSION;
    public static String PORTAL_URL;
    public static String GOOGLE_MAP_API_KEY;

    public static String SHOULD_RESIZE;
    public static String STATICCONTENT_URL;
    /**
     * Static, so each newly constructed instance replaces the config seen by all instances; if
     * parsing fails, the previous value (or null) is kept.
     */
    private static JSONObject configJson;
    public ResourceProvider(Context context) {
		this.context = context;
        String jsonFileData = loadJSONFromAsset(this.context, "resources.json");
        try {
            configJson = new JSONObject(jsonFileData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Gets a string resource by name.
	 * 
	 * @param strResourceName
	 *            the name of the resource to find.
	 * @return the string.
	 */
	@Override
	public String GetString(String strResourceName) {
        // The two URL names bypass resources and return the static fields set by
        // GetURLsFromNetworkAssets, which stay null until that method has run.
        if (strResourceName.equals("portal_url")) {
            return PORTAL_URL;
        }
        else if (strResourceName.equals("staticcontent_url")){
            return STATICCONTENT_URL;
        }
        else {
            int stringResourceId = this.GetResourceIdentifier(strResourceName, "string",context.getPackageName());
            // An unknown name is itself returned as text with the token substituted, so callers
            // may pass literal strings. Example: with no resource named "Open $PRODUCT", the
            // result is "Open " followed by the application name.
            if (stringResourceId == 0) {
                return strResourceName.replace("$PRODUCT", context.getString(R.string.global_label_APPLICATION_NAME));
            }
            //Replacing the $PRODUCT with the application name in the given string
            return context.getString(stringResourceId).replace("$PRODUCT", context.getString(R.string.global_label_APPLICATION_NAME));
        }
	}

    @Override
    public String GetStringWithTrademark(String strResourceName){
        if (strResourceName.equals("portal_url")) {
            return PORTAL_URL;
        }
        else if (strResourceName.equals("staticcontent_url")){
            return STATICCONTENT_URL;
        }
        else {
            // Same lookup as GetString, but replaces the $PRODUCTTRADEMARK token with the
            // registered-mark form of the application name.
            int stringResourceId = this.GetResourceIdentifier(strResourceName, "string",context.getPackageName());
            if (stringResourceId == 0) {
                return strResourceName.replace("$PRODUCTTRADEMARK", context.getString(R.string.global_label_APPLICATION_NAME_REGISTERED_MARK));
            }
            return context.getString(stringResourceId).replace("$PRODUCTTRADEMARK", context.getString(R.string.global_label_APPLICATION_NAME_REGISTERED_MARK));
        }
    }

	@Override
	public String GetString(String strResourceName,
			String strExternalResourceDirectory, short shorLanguageId,
			short applicationId, short productCode) {
		// The directory, language, application and product arguments are ignored; only the
		// resource name matters.
		return this.GetString(strResourceName);
	}

	@Override
	public String GetFilePath(String strResourceName) {
	    // Resolved exactly like a string, including the URL names and token substitution.
	    return this.GetString(strResourceName);	
	}
	
	@Override
	public String GetFileName(String strResourceName) {
	    return this.GetString(strResourceName);  
	}

	@Override
	public int GetResourceIdentifier(String strResourceName, String strResourceType,
			String strResourcePackage) {
        // Returns 0, the same value getIdentifier gives for an unknown name and the one returned
        // after a caught exception, so callers test a single sentinel.
        if(strResourceName == null) {
            return (0);
        }

		int stringResourceId = 0;
		Resources r = context.getResources();
		try {
		stringResourceId = r.getIdentifier(strResourceName, strResourceType,
				strResourcePackage);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("String resource " + strResourceName
					+ " is not exists..");
		}
		return stringResourceId;
	}

    public static void GetValueFromNetworkAssets (Context context) {
        // Guard so the file is parsed once; if the URL lookup failed, PORTAL_URL is still null and
        // the next call retries.
        if (PORTAL_URL != null) {
            return;
        }

        String jsonFileData = loadJSONFromAsset(context, "network/network_strings.txt");
        try {
            JSONObject dataVals = new JSONObject(jsonFileData);
            // A missing key throws before the later assignments and before the URL lookup, leaving
            // those fields unset.
            SVN_VERSION = dataVals.getString("svn_revision");
            SHOULD_RESIZE = dataVals.getString("should_resize");
            GOOGLE_MAP_API_KEY = dataVals.getString("google_map_api_key");
            GetURLsFromNetworkAssets(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void GetURLsFromNetworkAssets (Context context) {
        String jsonFileNetClnt = loadJSONFromAsset(context, "network/network_strings.txt");
        try {
            JSONObject clntJson = new JSONObject(jsonFileNetClnt);
            FlagManagerLookUpDTO flagDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                    .getFlagManagerLookUpDAO().Read(null, false);

            // Falls back to "us" when no flag record exists or it has no selected country.
            String countryCode = "us";
            if (flagDto != null) {
                countryCode = flagDto.GetString("Flag_SELECTED_COUNTRY_CODE", "us");
            }

            // Each URL object is keyed by country code, so code "us" reads portal_url.us. A
            // country absent from portal_url leaves both URLs unset. A country absent only from
            // staticcontent_url leaves PORTAL_URL set, which stops GetValueFromNetworkAssets from
            // retrying.
            PORTAL_URL = clntJson.getJSONObject("portal_url").getString(countryCode);
            STATICCONTENT_URL = clntJson.getJSONObject("staticcontent_url").getString(countryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String GetColorHexValue(String strColor) {
        String color = "";

        int colorId = this.context.getResources().getIdentifier(strColor, "color", this.context.getPackageName());
        if(colorId != 0) {
            color = this.context.getResources().getString(colorId);
            // Nine characters means #AARRGGBB, and the alpha pair is dropped, so "#FF336699"
            // becomes "#336699"; an unknown color yields an empty string.
            if(color.length() == 9) {
                color = color.replaceFirst("#..", "#");
            }
        }

        return(color);
    }

    @Override
    public String GetValidationRegex(String validationFor) {
        String validationRegex = null;
        try {
            // Returns null when config, validation_regex or the requested key is missing.
            validationRegex = (String) configJson.getJSONObject("config").getJSONObject("validation_regex").get(validationFor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return validationRegex;
    }

    @Override
    public IIntList GetHiddenFeatureIdList(){
        IIntList hiddenFeatureIds= MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();
        try {
            JSONArray hiddenFeatureIdArray  = configJson.getJSONObject("config").getJSONArray("hidden_feature_id_list");
            // A non-integer element throws and stops the loop, so the ids read before it are still
            // returned.
            for(int i=0;i<hiddenFeatureIdArray.length();i++){
                hiddenFeatureIds.AddItem (hiddenFeatureIdArray.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hiddenFeatureIds;
    }

    @Override
    public IStringDictionary GetLearingLibraryItemIdAndImageNameDictionary(){
        IStringDictionary learingLibraryItemIdAndImageNameDictionary= MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringDictionary();
        try {
            JSONObject learningLibraryItemIdAndImageName  = configJson.getJSONObject("config").getJSONObject("learing_library_item_id_and_image_name");
            Iterator<String> keys = learningLibraryItemIdAndImageName.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                learingLibraryItemIdAndImageNameDictionary.AddItem(key, (String) learningLibraryItemIdAndImageName.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return learingLibraryItemIdAndImageNameDictionary;
    }

    @Override
    public int GetElogEntryItemId(String elogEntryName){
        int elogEntryItemId = 0;
        try {
            JSONObject elogEntryOrder = configJson.getJSONObject("config").getJSONObject("elog_entry_order");
            // Returns 0 when the name is absent or not an integer, so 0 cannot be told apart from
            // a missing entry.
            elogEntryItemId =  elogEntryOrder.getInt(elogEntryName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return elogEntryItemId;
    }

    @Override
    public IIntList GetLogbookEntryOrderList(){
        IIntList logbookEntryOrder= MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();

        try {
            JSONArray logbookEntryOrderArray = configJson.getJSONObject("config").getJSONArray("logbook_entry_type_order_list");
            for(int i=0;i<logbookEntryOrderArray.length();i++){
                // The list keeps the JSON array's order because it is filled by index.
                logbookEntryOrder.AddItem (logbookEntryOrderArray.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return logbookEntryOrder;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Android assets json loader
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(fileName);

            // The buffer is sized from available() and filled by a single read call, then decoded
            // as UTF-8; an IOException yields null.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
}
