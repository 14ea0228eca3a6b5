/*
 * Lets Gson store and restore any SubscriptionProduct without knowing its concrete class.
 * serialize wraps the fields together with the class's fully qualified name. deserialize loads
 * that class by reflection and reads the fields into it. Both sides rely on the same two keys.
 */
package co.belvirex.app.models.subscriptions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Gson adapter for [SubscriptionProduct]: writes `{"type": <class name>, "data": <fields>}` and reads
 * the data back into that class. JSON without a known type reads as null.
 */
class SubscriptionProductSerializer : JsonSerializer<SubscriptionProduct>, JsonDeserializer<SubscriptionProduct> {

    companion object {
        private const val TYPE = "type"
        private const val DATA = "data"
    }

    override fun serialize(src: SubscriptionProduct, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty(TYPE, src.javaClass.name)
            // Serializing against src.javaClass rather than the interface makes Gson use the
            // concrete class's own adapter, so this serializer is not entered again.
            add(DATA, context.serialize(src, src.javaClass))
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SubscriptionProduct? {
        val jsonObject = json as? JsonObject ?: return null
        // A missing or non-primitive type entry yields null instead of an exception.
        val type = jsonObject.get(TYPE)?.takeIf { it.isJsonPrimitive }?.asString ?: return null
        val productClass = try {
            Class.forName(type)
        } catch (e: ClassNotFoundException) {
            return null
        }
        // Only classes that implement SubscriptionProduct are built from stored JSON.
        if (!SubscriptionProduct::class.java.isAssignableFrom(productClass)) return null
        return context.deserialize(jsonObject.get(DATA), productClass)
    }
}
