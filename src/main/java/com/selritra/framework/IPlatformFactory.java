/*
 * Source of platform services and collections, reached through
 * PlatformFactoryLocator.GetPlatformFactory. Create methods return dates, lists, dictionaries,
 * calendar adapters and string services, while Get methods hand out the logger, resource provider,
 * time zone provider and UUID generator. WeightElogEntryService relies on it for the current time,
 * entry ids, time zone data and calendar arithmetic.
 */
package com.selritra.framework;

public interface IPlatformFactory extends IWDObject
{
	ICalendarAdapter CreateCalendarAdapter(IDateTime dateTime,
			String olsonId, int timeZoneOffset);

	IDateTime CreateDateTime();

	IDateTime CreateDateTime(long timeInMilliseconds);

	IDateTime CreateDateTime(String dateString, String dateFormat,
			String olsonId, int timeZoneOffset);

	IDoubleList CreateDoubleList();

	IEntityList CreateEntityList();

	IFormatDataType CreateFormatDataType();

	IIntIntDictionary CreateIntIntDictionary();

	IIntIntListDictionary CreateIntIntListDictionary();

	IIntList CreateIntList();

	IIntStringDictionary CreateIntStringDictionary();

	IIntWDObjectDictionary CreateIntWDObjectDictionary();

	IIntWDObjectListDictionary CreateIntWDObjectListDictionary();

	IMutableString CreateMutableString();

	IRuntimeTypeIdentifier CreateRuntimeTypeIdentification();

	IStringDictionary CreateStringDictionary();

	IStringList CreateStringList();

	IStringService CreateStringService();

	IStringWDObjectDictionary CreateStringWDObjectDictionary();

	IWDObjectList CreateWDObjectList();

	IWDLog GetLogger();

	IResourceProvider GetResourceProvider();

	IUUIDGenerator GetUUIDGenerator();

	ITimeZoneProvider GetTimeZoneProvider();

}
