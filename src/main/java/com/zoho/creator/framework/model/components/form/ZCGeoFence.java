/*
 * Decides whether a device location lies inside a circle around a fixed centre. The radius is
 * stored in kilometres, nautical miles or statute miles and converted to meters before it is
 * compared with Android's distance. All state is set once in the constructor, and the error
 * message is simply handed back to callers.
 */
package com.zoho.creator.framework.model.components.form;

import android.location.Location;

public class ZCGeoFence {


    private Location centerLocation;
    private double radius;
    private String unit;
    private String errorMessageToDisplayWhenOutsideGeofencingArea;

    public ZCGeoFence(Location centerLocation, double radius, String unit, String errorMessageToDisplayWhenOutsideGeofencingArea){
        this.centerLocation=centerLocation;
        this.radius=radius;
        this.unit=unit;
        this.errorMessageToDisplayWhenOutsideGeofencingArea=errorMessageToDisplayWhenOutsideGeofencingArea;
    }


    /**
     * Unit codes are case-sensitive, and any other code, null included, gives 0, so only a
     * location exactly at the centre passes. Example: radius 2 with "N" gives 3704 meters.
     */
    private double getGeoFenceRadiusInMeters(){
        if("K".equals(unit)){
            return this.radius*1000;
        }
        else if("N".equals(unit)){
            return this.radius*1852;
        }
        else if("M".equals(unit)){
            return this.radius*1609.344;
        }
        return 0;
    }

    public boolean isLocationWithinTheGeoRange(Location location){
        if(centerLocation==null){
            throw new RuntimeException("Center Location Object is null");
        }
        // distanceTo returns meters and the test is inclusive, so a point exactly on the edge
        // counts as inside.
        if(centerLocation.distanceTo(location)<=getGeoFenceRadiusInMeters()){
            return true;
        }
        else{
            return false;
        }
    }

    public String getErrorMessageToDisplayWhenOutsideGeofencingArea() {
        return errorMessageToDisplayWhenOutsideGeofencingArea;
    }
}
