package com.travelco.rdf.infocenter;

import com.google.common.base.Charsets;
import com.google.common.base.Splitter;
import com.google.common.io.Resources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the airport and city information service, over the data file
 * infocenter-airports.csv (airport code, city code, English city name) on the classpath.
 */
public class InfoCenter {

    private static final Map<String, String> airportCity = new HashMap<String, String>();
    private static final Map<String, List<String>> cityAirports = new HashMap<String, List<String>>();
    private static final Map<String, String> cityName = new HashMap<String, String>();

    static {
        try {
            for (String line : Resources.readLines(Resources.getResource("infocenter-airports.csv"), Charsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                List<String> fields = Splitter.on(',').trimResults().splitToList(line);
                airportCity.put(fields.get(0), fields.get(1));
                cityName.put(fields.get(1), fields.get(2));
                if (!cityAirports.containsKey(fields.get(1))) {
                    cityAirports.put(fields.get(1), new ArrayList<String>());
                }
                cityAirports.get(fields.get(1)).add(fields.get(0));
            }
        } catch (IOException e) {
            throw new IllegalStateException("can not read infocenter-airports.csv", e);
        }
    }

    public static Set<String> getAllAirportCode() {
        return new HashSet<String>(airportCity.keySet());
    }

    /**
     * The airport codes of a city code, or an empty list for an unknown city.
     */
    public static List getAirportCodelistFromCity(String city) {
        List<String> airports = cityAirports.get(city);
        return airports == null ? new ArrayList<String>() : new ArrayList<String>(airports);
    }

    /**
     * The city name of an airport or city code, or null for an unknown code. The data file holds
     * English names only, so every language gets those.
     */
    public static String getCityFromAnyCode(String code, String language) {
        String city = airportCity.containsKey(code) ? airportCity.get(code) : code;
        return cityName.get(city);
    }
}
