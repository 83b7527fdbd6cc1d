package com.dalvivex.hidephotovideo.service;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device-admin receiver behind uninstall protection (UninstallProtectionActivity). While it is an
 * active admin the app cannot be uninstalled; nothing else is needed from it.
 */
public class DeviceManager extends DeviceAdminReceiver {
}
