/*
 * Owns one VOD player and its video view: attachTo adds the view to a container and binds the
 * player, before startPlayback plays a URL; release stops playback and removes the view from its
 * parent, if any.
 */
package com.ixsalio.android.live.widget.player

import android.content.Context
import android.view.ViewGroup
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Plays a live's replay in a video view it adds to a container.
 */
class LiveReplayController(context: Context) {
    val player = TXVodPlayer(context)
    private val videoView = TXCloudVideoView(context)

    fun attachTo(container: ViewGroup, params: ViewGroup.LayoutParams) {
        container.addView(videoView, params)
        player.setPlayerView(videoView)
    }

    fun startPlayback(url: String) {
        player.startPlay(url)
    }

    fun release() {
        player.stopPlay(true)
        (videoView.parent as? ViewGroup)?.removeView(videoView)
    }
}
