// Stand-in for Tencent LiteAV's replay player (com.tencent.liteav), a renderer whose served package
// is native-only: the members the replay screen calls. It records the view, the URL it was given
// and whether it is playing.
package com.tencent.rtmp

import android.content.Context
import com.tencent.rtmp.ui.TXCloudVideoView

class TXVodPlayer(val context: Context) {
    var playerView: TXCloudVideoView? = null
        private set
    var playUrl: String? = null
        private set
    var isPlaying = false
        private set

    fun setPlayerView(view: TXCloudVideoView) {
        playerView = view
    }

    /** Returns 0 when playback starts, as the SDK does. */
    fun startPlay(url: String): Int {
        playUrl = url
        isPlaying = true
        return 0
    }

    fun stopPlay(clearLastFrame: Boolean): Int {
        isPlaying = false
        if (clearLastFrame) playerView = null
        return 0
    }
}
