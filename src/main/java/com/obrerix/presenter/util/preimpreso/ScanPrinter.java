package com.obrerix.presenter.util.preimpreso;

import android.content.Context;

import com.obrerix.common.preferences.GeneralPreferences;

import java.net.InetSocketAddress;
import java.net.Socket;

public class ScanPrinter {

    /**
     * Any connect failure or timeout counts as not found. The probe socket is closed right after a
     * successful connect.
     */
    private static boolean findSocket(String ip, int port, int due) {
        try {
            Socket sock = new Socket();
            sock.connect(new InetSocketAddress(ip,port),due);
            sock.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Tries three fixed hosts at 300 ms each, then hosts 1 to 254 on two subnets at 200 ms each.
     * If nothing answers it blocks about 0.9 s + 508 × 200 ms ≈ 102.5 s, then returns "".
     * A host set in GeneralPreferences (LAN_PRINTER_HOST) is the only one tried.
     */
    public static String scanPrinter(Context context, int port) {
        String ip = GeneralPreferences.getInstance(context).getLanPrinterHost();
        if (ip != null && ip.length() > 0) {
            return findSocket(ip, port, 300) ? ip : "";
        }
        ip = "192.168.0.100";
        if (findSocket(ip,port,300)){
            return ip;
        } else {
            ip = "192.168.1.171";
        }
        if (findSocket(ip,port,300)){
            return ip;
        } else {
            ip = "192.168.1.127";
        }
        if (findSocket(ip,port,300)){
            return ip;
        }
        for (int i = 1; i < 255; i++) {
            ip = "192.168.0." + i;
            if (findSocket(ip, port, 200)){
                return ip;
            }
        }
        for (int i = 1; i < 255; i++) {
            ip = "192.168.1." + i;
            if (findSocket(ip, port, 200)){
                return ip;
            }
        }
        return "";
    }

}
