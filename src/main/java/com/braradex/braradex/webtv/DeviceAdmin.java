package com.braradex.braradex.webtv;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device administrator that MainActivity asks PES devices to enable. Its policies are listed
 * in res/xml/device_admin.xml.
 */
public class DeviceAdmin extends DeviceAdminReceiver {
}
