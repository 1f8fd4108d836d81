/*
 * Gson deserializer for Integer fields that also accepts an empty JSON string.
 */
package app.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class IntegerDeserializer implements JsonDeserializer<Integer>
{
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        JsonPrimitive element = (JsonPrimitive) json;

        // An empty string becomes 0 instead of failing in getAsInt; both "12" and 12 give 12.
        return element.getAsString().equals("") ? 0 : element.getAsInt();
    }
}
