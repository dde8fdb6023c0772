/*
 * Gives string-keyed access to texts, validation patterns, color hex values, file paths and names,
 * resource identifiers, and id lists for entry ordering, hidden features and elog entry items. The
 * constants declared on the interface are plain key strings.
 */
package com.selritra.framework;

public interface IResourceProvider extends IWDObject
{
  public String GetString(String name);

  public String GetString(String _caption, String _logXCancelSelfHelpUrl, short patientLanguageIndex, short patientCountryIndex, short questionIndex);

  int GetResourceIdentifier(String name, String defType, String defPackage);

  String GetStringWithTrademark(String name);

  String GetValidationRegex(String _key);

  String GetColorHexValue(String name);

  String GetFilePath(String _key);

  String GetFileName(String _key);
  
  IIntList GetLogbookEntryOrderList();
  
  IIntList GetHiddenFeatureIdList();
  
  IStringDictionary GetLearingLibraryItemIdAndImageNameDictionary();
  
  int GetElogEntryItemId( String stringId);
  
  /**
   * Each key's value is spelled exactly like its constant name, so the constant and the literal
   * string are the same key, and changing the string changes the key itself.
   */
  public static final String VALIDATION_REGEX_NAME_KEY= "VALIDATION_REGEX_NAME_KEY";
  
  public static final String VALIDATION_REGEX_USERNAME_KEY= "VALIDATION_REGEX_USERNAME_KEY";
  public static final String VALIDATION_REGEX_EMAIL1_KEY= "VALIDATION_REGEX_EMAIL1_KEY";
  public static final String VALIDATION_REGEX_EMAIL2_KEY= "VALIDATION_REGEX_EMAIL2_KEY";
  public static final String VALIDATION_REGEX_PHONE_NO_KEY= "VALIDATION_REGEX_PHONE_NO_KEY";
  /**
   * Fax and phone keys come in FRENCH, SPAIN and GERMAN variants beside the general phone key; the
   * trailing comment marks only the French fax key.
   */
  public static final String VALIDATION_REGEX_FAX_NO_KEY_FRENCH= "VALIDATION_REGEX_FAX_NO_KEY_FRENCH";// french
  public static final String VALIDATION_REGEX_FAX_NO_KEY_SPAIN= "VALIDATION_REGEX_FAX_NO_KEY_SPAIN";
  public static final String VALIDATION_REGEX_FAX_NO_KEY_GERMAN= "VALIDATION_REGEX_FAX_NO_KEY_GERMAN";

  public static final String VALIDATION_REGEX_ZIP_CODE_KEY= "VALIDATION_REGEX_ZIP_CODE_KEY";
  public static final String VALIDATION_REGEX_MEMBER_ID_KEY= "VALIDATION_REGEX_MEMBER_ID_KEY";
  
  public static final String VALIDATION_REGEX_PASSWORD_KEY = "VALIDATION_REGEX_PASSWORD_KEY";
  public static final String VALIDATION_REGEX_PHONE_NO_KEY_FRENCH = "VALIDATION_REGEX_PHONE_NO_KEY_FRENCH";
  public static final String VALIDATION_REGEX_PHONE_NO_KEY_SPAIN = "VALIDATION_REGEX_PHONE_NO_KEY_SPAIN";
  
  public static final String VALIDATION_REGEX_PHONE_NO_KEY_GERMAN = "VALIDATION_REGEX_PHONE_NO_KEY_GERMAN";
  
  public static final String BP_BUCKET_LIST_KEY = "BP_BUCKET_LIST_KEY";
  public static final String BG_BUCKET_LIST_KEY = "BG_BUCKET_LIST_KEY";
  
  /**
   * Twelve ENTRY_TYPE keys follow, each again equal to its own name.
   */
  public static final String ENTRY_TYPE_MEDICATION = "ENTRY_TYPE_MEDICATION";
  public static final String ENTRY_TYPE_BP = "ENTRY_TYPE_BP";
  public static final String ENTRY_TYPE_BG = "ENTRY_TYPE_BG";
  public static final String ENTRY_TYPE_INSULIN = "ENTRY_TYPE_INSULIN";
  public static final String ENTRY_TYPE_EXERCISE = "ENTRY_TYPE_EXERCISE";
  public static final String ENTRY_TYPE_VEGETABLES = "ENTRY_TYPE_VEGETABLES";
  public static final String ENTRY_TYPE_FRUITS = "ENTRY_TYPE_FRUITS";
  public static final String ENTRY_TYPE_FOOD = "ENTRY_TYPE_FOOD";
  public static final String ENTRY_TYPE_SLEEP = "ENTRY_TYPE_SLEEP";
  public static final String ENTRY_TYPE_STEPS = "ENTRY_TYPE_STEPS";
  public static final String ENTRY_TYPE_SYMPTOM = "ENTRY_TYPE_SYMPTOM";
  public static final String ENTRY_TYPE_WEIGHT = "ENTRY_TYPE_WEIGHT";
  
}
