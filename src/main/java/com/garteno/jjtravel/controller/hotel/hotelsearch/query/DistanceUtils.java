/*
 * Two ways to measure the distance between two points given as longitude, then latitude, in
 * degrees: an exact great-circle formula and a flat approximation. Both are scaled by
 * EARTH_RADIUS, so the result is in that radius's unit.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.query;

public class DistanceUtils {
    private static final double EARTH_RADIUS = 6370693.5;

    private static final double PI = 3.14159265359;
    private static final double TWO_PI = 6.28318530712;
    private static final double DEG_TO_RAD = 0.01745329252;


    public static double greatCircleDistance(double longt1, double lat1,
                                             double longt2, double lat2) {
        double phi1 = lat1 * DEG_TO_RAD;
        double phi2 = lat2 * DEG_TO_RAD;
        double product = Math.cos((longt1 * DEG_TO_RAD) - (longt2 * DEG_TO_RAD)) * (Math.cos(phi1) * Math.cos(phi2)) + Math.sin(phi1) * Math.sin(phi2);
        // Rounding can push the cosine slightly outside [-1, 1], where Math.acos returns NaN. Two
        // identical points can give a value just above 1, which is clamped here so the distance
        // comes out as 0.
        if (product > 1.0) {
            product = 1.0;
        } else if (product < -1.0) {
            product = -1.0;
        }
        return Math.acos(product) * EARTH_RADIUS;
    }


    public static double equirectangularDistance(double longt1, double lat1,
                                                 double longt2, double lat2) {
        double dphi = lat1 * DEG_TO_RAD - lat2 * DEG_TO_RAD;
        double dtheta = longt1 * DEG_TO_RAD - longt2 * DEG_TO_RAD;

        // Wrap around if we crossed the date line
        if (dtheta > PI) {
            // For example, longitudes 179 and -179 give 358° in radians, which becomes 2°. The
            // sign flips here, but that has no effect because x is squared.
            dtheta = TWO_PI - dtheta;
        } else if (dtheta < -PI) {
            dtheta = TWO_PI + dtheta;
        }

        double latFct = Math.cos(lat1 * DEG_TO_RAD);
        double x = dtheta * (EARTH_RADIUS * latFct);
        double y = dphi * EARTH_RADIUS;

        return Math.sqrt(x * x + y * y);
    }
}
