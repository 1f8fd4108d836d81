/*
 * Gson deserializer that turns a JSON string into a Date. It picks a date-only or date-time
 * pattern from the string's length and returns null when parsing fails.
 */
package app.util;

import ch.norberen.aklibrary.utilities.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date>
{
  @Override
  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
  {
      SimpleDateFormat simpleDateFormat;

      /*
       * 10 will give you date without time value, ex [2013-04-16]
       * and will return HH:mm:ss with date and time, ex [2013-04-18 14:40:58]
       */
      if (((JsonPrimitive) json).getAsString().length() == 10) {
          // Both patterns parse in the device's default time zone.
          simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
      } else {
          // Every length other than 10 lands here, so a string that fits neither pattern fails in
          // parse below and the result stays null.
          simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      }

      Date returnDate = null;

      // Parse errors are logged, not thrown. The JsonPrimitive casts sit outside the try, so a
      // non-primitive JSON value still throws ClassCastException.
      try
      {
          returnDate = simpleDateFormat.parse(((JsonPrimitive) json).getAsString());
      }
      catch (Exception ex)
      {
          Log.e("Unable to parse date: " + ex);
      }

      return returnDate;
  }
}
