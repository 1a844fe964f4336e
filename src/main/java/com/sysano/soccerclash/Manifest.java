/*
 * Holds the push-messaging permission name as a compile-time string constant.
 */
package com.sysano.soccerclash;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sysano.soccerclash.permission.C2D_MESSAGE";
    }
}
