package com.cytero.librarys.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.drabetro.cloud.entities.PlaceChooseEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the device is: the places near its last known location, and the area they lie in.
 */
public class LocationUtils {
    private static final LocationUtils instance = new LocationUtils();
    private String areas = "";

    public static LocationUtils getInstance() {
        return instance;
    }

    /** The city and district last located, e.g. "青岛市,市南区"; empty until getPlaces finds one. */
    public String getAreas() {
        return areas;
    }

    /**
     * The rows of the place picker: first "不显示位置" (no place), then up to five addresses near the
     * last known location, when location is allowed and the device has one.
     */
    public List<PlaceChooseEntity> getPlaces(Context context) {
        List<PlaceChooseEntity> places = new ArrayList<>();
        PlaceChooseEntity none = new PlaceChooseEntity();
        none.setPlace("不显示位置");
        none.setShowLocation(true);
        places.add(none);
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return places;
        }
        Location location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            return places;
        }
        try {
            for (Address address : new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 5)) {
                PlaceChooseEntity place = new PlaceChooseEntity();
                place.setPlace(address.getFeatureName());
                place.setAddress(address.getAddressLine(0));
                places.add(place);
                areas = address.getLocality() + "," + address.getSubLocality();
            }
        } catch (IOException e) {
            // No geocoder service: only the "no place" row.
        }
        return places;
    }
}
