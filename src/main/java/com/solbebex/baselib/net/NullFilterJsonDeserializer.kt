package com.solbebex.baselib.net

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Drops JSON nulls before a value is read, so a field the server sends as null keeps its Kotlin
 * default. The value is read by a plain Gson, not through the context, which would come back here.
 */
class NullFilterJsonDeserializer : JsonDeserializer<Any> {
    private val gson = Gson()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? =
        gson.fromJson(withoutNulls(json), typeOfT)

    private fun withoutNulls(json: JsonElement): JsonElement = when {
        json.isJsonObject -> JsonObject().also { result ->
            json.asJsonObject.entrySet().forEach { (key, value) ->
                if (!value.isJsonNull) result.add(key, withoutNulls(value))
            }
        }
        json.isJsonArray -> JsonArray().also { result -> json.asJsonArray.forEach { result.add(withoutNulls(it)) } }
        else -> json
    }
}
