/*
 * Mutable bean pairing address and place strings with two boolean flags that are false by default.
 * Implementing Serializable lets instances go through Java object serialization, which works
 * because every field is a String or a boolean.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class PlaceChooseEntity implements Serializable {
    private String address;
    private String place;
    /**
     * The accessors are isCheck() and setCheck(), so the bean property name is check.
     */
    private boolean isCheck;
    private boolean isShowLocation;

    public String getAddress() {
        return address;
    }

    public String getPlace() {
        return place;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isShowLocation() {
        return isShowLocation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setShowLocation(boolean showLocation) {
        isShowLocation = showLocation;
    }
}
