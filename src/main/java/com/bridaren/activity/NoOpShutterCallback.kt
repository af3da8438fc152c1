/*
 * Empty shutter callback that capturePhoto passes when shutter sound is on.
 */
package com.bridaren.activity

import android.hardware.Camera

object NoOpShutterCallback : Camera.ShutterCallback {
    override fun onShutter() {}
}
