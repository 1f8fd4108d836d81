/*
 * Gson deserializer that reads a Boolean from a JSON number, with 1 as true and 0 as false.
 */
package app.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BooleanDeserializer implements JsonDeserializer<Boolean>
{
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        int value = json.getAsInt();

        Boolean returnvalue = null;

        // Any other number, such as 2 or -1, matches neither branch, so the field gets null
        // instead of a value.
        if (value == 0)
        {
            returnvalue = false;
        }
        else if (value == 1)
        {
            returnvalue = true;
        }

        return returnvalue;
    }
}
