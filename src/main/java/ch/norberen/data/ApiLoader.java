/*
 * Groups the shapes of data the app reads back from its server calls as nested classes with public
 * fields and no logic. Several extend DefaultLoader, which adds success, result and lastUpdate
 * flags to their payload; the others stand alone with just a data list or a few values. Each field
 * keeps its declared default until something fills it.
 */
package ch.norberen.data;

import ch.norberen.data.object.ParkingCost;
import ch.norberen.data.object.TPG;
import ch.norberen.data.object.Train;
import ch.norberen.data.pojo.PojoDish;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.data.pojo.PojoOffer;
import ch.norberen.data.pojo.PojoParking;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;
import ch.norberen.data.pojo.PojoShuttle;
import ch.norberen.data.pojo.PojoWeather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApiLoader {

    /**
     * Static, so it can be created without an ApiLoader instance, unlike the nested classes here
     * that are not static.
     */
    public static class AlertLoader {
        public String titre = null;
        public String news = null;
    }

    /**
     * Base for several responses: success starts false and result starts true, so an unfilled
     * reply reads as not successful yet with a positive result.
     */
    public class DefaultLoader {
        public boolean success = false;
        public boolean result = true;
        public String lastUpdate;
    }

    public class FeedbackLoader extends DefaultLoader {
    }

    public class FollowLoader {
        public boolean result = false;
        /**
         * Stays -1 while no error code has been set.
         */
        public int error_code = -1;
        public String error = null;
    }

    public class Flights {
        public ArrayList<PojoFlight> arrivals;
        public ArrayList<PojoFlight> departures;
        /**
         * Separate from the lastUpdate that FlightLoader inherits from DefaultLoader.
         */
        public String lastUpdate;
    }

    public class FlightLoader extends DefaultLoader {
        public Flights flights;
    }

    public class LoaderCategory {
        public Integer category_id;
        public String state = null;
    }

    public class Migration {
        public boolean mandatory = false;
        public String message;
        public String store_url;
    }

    public class MonZoonLoader implements Serializable {
        public boolean success = false;
        public String errorMessage;
        public String voucherCode;
        public String validTo;
    }

    public class MonZoonLoginLoader implements Serializable {
        public boolean success = false;
        public String errorMessage;
    }

    public class ParkingCostLoader extends DefaultLoader {
        public List<ParkingCost> datas;
    }

    public static class Services {
        public boolean christmas_mode = false;
    }

    public class RefreshParkingsLoader extends DefaultLoader {
        public ArrayList<PojoParking> parkings;
    }

    public class RefreshOffersLoader extends DefaultLoader {
        public ArrayList<PojoOffer> data;
        public String header;
    }

    public class RefreshDishesLoader extends DefaultLoader {
        public ArrayList<PojoDish> data;
        public String header;
    }

    public class RefreshCategory {
        public ArrayList<PojoPoiCat> data;
        public String lastUpdate;
    }

    public class RefreshPOI {
        public ArrayList<PojoPoi> data;
    }

    /**
     * Bundles the startup reply: migration details, whose mandatory flag is off by default, and
     * the service switches.
     */
    public class StartupLoader extends DefaultLoader {
        public Migration migration;
        public Services services;
    }

    public class WeatherLoader {
        public List<PojoWeather> data;
    }

    public class BusesLoader {
        public ArrayList<TPG> data;
    }

    public class TrainLoader {
        public ArrayList<Train> data;
    }

    public class ShuttleLoader {
        public ArrayList<PojoShuttle> data;
    }


}
