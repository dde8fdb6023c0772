package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class PreLoginResponseDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(PreLoginResponseDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "PreLoginResponseDTO";
	public static final String TAG = "PreLoginResponseDTO";

	public VersionDTO VersionDetails;
	public String StaticContentVersionNumber;
	public String CRUDOperation="U";
	public IWDObjectList CountriesList;
	public IWDObjectList StateList;
	public IWDObjectList SupportedLanguageList;
	public IWDObjectList RaceDetailsList;
	public IWDObjectList EthnicityDetailsList;
	public IWDObjectList LevelOfEducationList;
	public IWDObjectList ServerFileNameList;
	public FeatureExclusionLookUpDTO FeatureExclusion;
	public ServerBaseUrlLookUpDTO ServerBaseUrl;
	public CopyrightYearLookUpDTO CopyrightDetail;
	public IWDObjectList ContactList;
	public AccessDetailsLookUpDTO AccessDetails;

	@Override
	public String GetClassName() {
		// getSimpleName follows the runtime class, so a subclass reports its own name here.
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
