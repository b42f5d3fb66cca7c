/*
 * Static helpers that read the app's own version from the package manager, find the device's first
 * non-loopback IPv4 address by walking all network interfaces, and open the system SMS editor with
 * prefilled text.
 */
package com.evraro.android.meiyutong.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 应用信息、本机地址与短信
 */
public class AppUtils {

    public static AppPackageInfo getCurAppPackageInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new AppPackageInfo(info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so a failure becomes an
            // unchecked exception instead of a null result.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first IPv4 address of this device that is not a loopback one; "" when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four address bytes means IPv4; IPv6 addresses have 16 bytes and are skipped,
                    // as are loopback ones such as 127.0.0.1.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no interface has a match or when the interfaces cannot be listed.
        return "";
    }

    /**
     * Opens the SMS editor with msg filled in.
     */
    public static void sendSmsForground(Context context, String msg) {
        // "smsto:" with no number leaves the recipient for the user to enter.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", msg);
        // Needed because context need not be an Activity, and starting an activity from another
        // context without a new task is refused.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
