package com.zaltevan.application;

import galdevio.camera.com.commonlib.BaseApplication;

/**
 * The application class named in the manifest; BaseApplication keeps its context for the helpers.
 */
public class ZalteVanApplication extends BaseApplication {
}
