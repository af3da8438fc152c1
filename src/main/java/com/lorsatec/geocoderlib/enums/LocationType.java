/*
 * Five location type constants for geocoder results, NONE listed first.
 */
package com.lorsatec.geocoderlib.enums;

public enum  LocationType {
    NONE,
    ROOFTOP,
    RANGE_INTERPOLATED,
    GEOMETRIC_CENTER,
    APPROXIMATE
};
