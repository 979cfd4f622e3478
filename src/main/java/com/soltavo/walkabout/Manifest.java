/*
 * Holds the map-receive permission name as a string constant.
 */
package com.soltavo.walkabout;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="com.soltavo.musictour.permission.MAPS_RECEIVE";
    }
}
