/*
 * Declares the same permission constant, with an identical value, in another package.
 */
package net.pelnozo.console;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sysano.soccerclash.permission.C2D_MESSAGE";
    }
}
