package com.ixtalor.paysdk.utils;

/**
 * Device information holder handed out by XTApiDelegate.getDevice(); nothing reads a member yet.
 */
public class DeviceManager {
}
