// Stand-in for Tencent LiteAV's stream pusher (com.tencent.liteav), a camera and streaming host
// whose served package is native-only: the members the live room calls. It records what it was
// asked (preview on a view, push to a URL, camera, flash, beauty and filter levels, stop).
package com.tencent.rtmp

import android.graphics.Bitmap
import com.tencent.rtmp.ui.TXCloudVideoView

class TXLivePusher {
    var previewView: TXCloudVideoView? = null
        private set
    var pushUrl: String? = null
        private set
    var isPushing = false
        private set
    var frontCamera = true
        private set
    var flashOn = false
        private set
    var beautyLevel = 0
        private set
    var whitenessLevel = 0
        private set
    /** The filter's lookup image; null is the original picture. */
    var filter: Bitmap? = null
        private set

    fun startCameraPreview(view: TXCloudVideoView) {
        previewView = view
    }

    fun stopCameraPreview(clearLastFrame: Boolean) {
        previewView = null
    }

    /** Returns 0 when the push starts, as the SDK does. */
    fun startPusher(url: String): Int {
        pushUrl = url
        isPushing = true
        return 0
    }

    fun stopPusher() {
        isPushing = false
    }

    fun switchCamera() {
        frontCamera = !frontCamera
    }

    /** The back camera only has a flash; returns whether the change was applied. */
    fun turnOnFlashLight(enable: Boolean): Boolean {
        if (frontCamera) return false
        flashOn = enable
        return true
    }

    /**
     * Style and ruddiness are ignored in this stub; LiteAV applies every level to the camera
     * picture.
     */
    fun setBeautyFilter(style: Int, beautyLevel: Int, whitenessLevel: Int, ruddinessLevel: Int): Boolean {
        this.beautyLevel = beautyLevel
        this.whitenessLevel = whitenessLevel
        return true
    }

    fun setFilter(bmp: Bitmap?) {
        filter = bmp
    }
}
