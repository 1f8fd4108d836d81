/*
 * Base for callbacks of custom requests whose payload arrives as a stream in onData; subclasses
 * parse it themselves and can use the Gson from getGson, which adds lenient Date and Integer
 * handling.
 */
package ch.norberen.aklibrary.networking;

import ch.norberen.aklibrary.utilities.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A subclass of this class must be used when doing a custom request that expect some form of
 * response (can be JSON parsing, String processing, ...) in onData callback.
 */

public abstract class AkResponseProcessor implements AkRequest.AkRequestCallbackCustom {

    /**
     * Builds a new Gson on each call, with the two deserializers below registered for Date and
     * Integer values.
     */
    protected Gson getGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Integer.class, new IntegerDeserializer());
        builder.registerTypeAdapter(Date.class, new DateDeserializer());

        return(builder.create());
    }

    private class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            JsonPrimitive date = (JsonPrimitive) jsonElement;

            // Created per call; text is read in the default time zone, and text that does not
            // match the pattern logs an error and yields null instead of failing the parse.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d;

            try {
                d = format.parse(date.getAsString());
            } catch (Exception e) {
                Log.e("Unable to parse date: " + e);
                d = null;
            }

            return(d);
        }
    }

    private class IntegerDeserializer implements JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException  {
            // The cast throws ClassCastException for a JSON object or array.
            JsonPrimitive value = (JsonPrimitive) jsonElement;

            // An empty string becomes 0 instead of failing: "" gives 0, "42" gives 42.
            if (!value.getAsString().equals("")) {
                return(value.getAsInt());
            } else {
                return(0);
            }

        }
    }
}
