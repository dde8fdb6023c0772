package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

/**
 * Restaurant details held as text. Only the name is required at construction; everything else is
 * set afterwards.
 */
public class RestaurantModel implements IWDObject {
	public static final String CLASS_NAME = "RestaurantModel";
	/**
	 * Shared by every instance: one current location for the whole process, replaced by each
	 * SetCurrentLocation call.
	 */
	private static String currentLatitude;
	private static String currentLongitude;
	
	private String name;
	private String latitude;
	private String longitude;
	private String address;
	private String contactNo;
	private String url;
	/**
	 * Distance is stored already formatted as a string; nothing here computes it from the
	 * coordinates.
	 */
	private String distance;
	/**
	 * Set through SetIsMenuAvailable; defaults to false.
	 */
	private boolean menuAvailable;
	private String nutritionixId;
	
	public RestaurantModel(String name){
		this.name = name;
	}

	
	
	public final  String GetNutritionixId() {
		return nutritionixId;
	}

	public final  void SetNutritionixId(String nutritionixId) {
		this.nutritionixId = nutritionixId;
	}
	
	/**
	 * Sets both coordinates in one call. Until it runs, both static getters return null.
	 */
	public static final void SetCurrentLocation(
			  String latitude, String longitude) {
			 RestaurantModel.currentLatitude = latitude;
			 RestaurantModel.currentLongitude = longitude;
		}
		 /**
		 * @return the currentLatitude
		 */
		public static final String GetCurrentLatitude() {
			return currentLatitude;
		}
		/**
		 * @return the currentLongitude
		 */
		public static final String GetCurrentLongitude() {
			return currentLongitude;
		}
	
	

	/**
	 * @return the name
	 */
	public final  String GetName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final  void SetName(String name) {
		this.name = name;
	}

	/**
	 * @return the latitude
	 */
	public final  String GetLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public final  void SetLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public final  String GetLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public final  void SetLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the address
	 */
	public final  String GetAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public final  void SetAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the contactNo
	 */
	public final  String GetContactNo() {
		return contactNo;
	}

	/**
	 * @param contactNo
	 *            the contactNo to set
	 */
	public final  void SetContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	/**
	 * @return the url
	 */
	public final  String GetUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public final  void SetUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the distance
	 */
	public final  String GetDistance() {
		return distance;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public final  void SetDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * @return the menuAvailable
	 */
	public final  boolean IsMenuAvailable() {
		return menuAvailable;
	}

	/**
	 * @param menuAvailable
	 *            the menuAvailable to set
	 */
	public final  void SetIsMenuAvailable(boolean menuAvailable) {
		this.menuAvailable = menuAvailable;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

}
