package com.selritra.domain.core.medication;

/**
 * This class stores all misc. information required by medication module.
 */
public class Miscellaneous {

	/**
	 * MedPrescription.Validate passes these four values to the resource provider to look up its
	 * error text. They must be set before a missing dose or frequency can be reported.
	 */
	protected String															 	accountFolder;
	/**
	 * The empty constructor sets nothing, so the shorts read 0 and accountFolder reads null until
	 * set.
	 */
	protected short																productType;
	protected short																language;
	protected short																country;
	
	
	public Miscellaneous() {
		
	}
	
	/**
	 * @param accountFolder
	 *          the accountFolder to set
	 */
	public void SetAccountFolder(String accountFolder) {
		this.accountFolder = accountFolder;
	}
	
	/**
	 * @return the accountFolder
	 */
	public String GetAccountFolder() {
		return accountFolder;
	}
	
	/**
	 * @param productType the productType to set
	 */
	public void SetProductType(short productType) {
		this.productType = productType;
	}
	
	/**
	 * @return the productType
	 */
	public short GetProductType() {
		return productType;
	}
	
	/**
	 * @param language the language to set
	 */
	public void SetLanguage(short language) {
		this.language = language;
	}
	
	/**
	 * @return the language
	 */
	public short GetLanguage() {
		return language;
	}
	
	/**
	 * @param country the country to set
	 */
	public void SetCountry(short country) {
		this.country = country;
	}
	
	/**
	 * @return the country
	 */
	public short GetCountry() {
		return country;
	}	
	
	

}
