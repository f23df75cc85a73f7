/*
 * Looks up the wlan0 interface through java.net and formats its hardware address bytes as
 * lowercase hex separated by colons.
 */
package com.cj.showshow.ShowShow;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Reads the device's MAC address.
 */
public class CGetMAC {
    /**
     * The hardware address of wlan0 as "xx:xx:xx:xx:xx:xx", or null when it cannot be read.
     */
    public static String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            // getByName gives null when no interface has that name, and the address itself can be
            // null or empty; every one of these cases ends in null.
            byte[] btAddr = (ni == null) ? null : ni.getHardwareAddress();
            if (btAddr == null || btAddr.length == 0)
                return null;
            StringBuilder sb = new StringBuilder();
            for (byte bt : btAddr) {
                if (sb.length() > 0)
                    sb.append(':');
                // %02x prints a byte's unsigned value, so a byte of -1 becomes "ff" rather than a
                // longer string.
                sb.append(String.format("%02x", bt));
            }
            return sb.toString();
        } catch (SocketException e) {
            return null;
        }
    }
}
