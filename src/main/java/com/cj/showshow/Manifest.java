/*
 * Holds one permission name as a string constant, nested under a permission class.
 */
package com.cj.showshow;

public final class Manifest {

    public static final class permission {
        public static final String SENDMAIL="oem.permission.SENDMAIL";
    }
}
