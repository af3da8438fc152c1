/*
 * Album cancel callback that ignores its value, so cancelling does nothing.
 */
package com.bridaren.activity

import unnamed.AlbumCallback

object NoOpStringCallback : AlbumCallback<String> {
    override fun onResult(value: String) { /* no-op */ }
}
