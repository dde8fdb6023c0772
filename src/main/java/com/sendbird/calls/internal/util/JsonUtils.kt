package com.sendbird.calls.internal.util

import com.sendbird.calls.shadow.com.google.gson.JsonElement
import com.sendbird.calls.shadow.com.google.gson.JsonNull
import com.sendbird.calls.shadow.com.google.gson.JsonObject
import java.net.URLEncoder

/**
 * Adds a property of whatever kind the value is; a null value is written as JSON null, so the key
 * is always present.
 */
internal fun JsonObject.addNullable(key: String, value: Any?) {
    when (value) {
        null -> add(key, JsonNull.INSTANCE)
        is JsonElement -> add(key, value)
        is Number -> addProperty(key, value)
        is Boolean -> addProperty(key, value)
        is Char -> addProperty(key, value)
        else -> addProperty(key, value.toString())
    }
}

/** Encodes a value for a URL path, as UTF-8 with spaces as %20. */
internal fun urlEncodeUTF8(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

/** The same, for callers that name the object first. */
@JvmName("addNullableTo")
internal fun addNullable(json: JsonObject, key: String, value: Any?) = json.addNullable(key, value)
