/*
 * Plays a live session replay at full size inside a container and can share the session as a mini
 * program. The live id goes into the share view model in onCreate. The player is created lazily,
 * attached with the play URL when the view is set up, and released in onDestroy. Successful
 * share-info results are handed to the share helper.
 */
package com.ixsalio.android.live.ui.live

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.base.BindingFragment
import com.ixsalio.android.live.R
import com.ixsalio.android.live.repository.entity.ShareInfoEntity
import com.ixsalio.android.live.widget.player.LiveReplayController
import app.ui.common.PageResult
import app.databinding.FrameContainerBinding
import app.util.navigateWithDirections
import app.live.goods.LiveReplayArgs
import app.live.goods.LiveReplayDirections
import app.live.goods.ShareInfoViewModel
import app.feature.ShareHelper

class LiveReplayFragment : BindingFragment<FrameContainerBinding, ShareInfoViewModel>() {

    override val viewModel by viewModels<ShareInfoViewModel>()

    override val layoutRes: Int = R.layout.frame_container

    private val args by navArgs<LiveReplayArgs>()

    /**
     * Built on first use, which is initPlayer during setupView; requireContext means the fragment
     * must already be attached at that point.
     */
    private val playerController by lazy { LiveReplayController(requireContext()) }

    override fun initFragmentObservers() {
        // The share observer is registered only while isInitializedState() returns false.
        if (isInitializedState()) return
        viewModel.shareInfoResult.observe(this) { handleShareResult(this, it) }
    }

    override fun initObservers() {}

    fun initPlayer() {
        playerController.attachTo(binding.container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        playerController.startPlayback(args.playUrl)
    }

    fun shareLive(data: ShareInfoEntity?) {
        data ?: return
        ShareHelper.shareMiniProgram(getBaseActivity(), data)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        initPlayer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.liveId = args.liveId
    }

    override fun onDestroy() {
        super.onDestroy()
        playerController.release()
    }

    companion object {

        fun navigateToReplayPlayer(controller: NavController?, liveId: String, playUrl: String) {
            controller?.navigateWithDirections(LiveReplayDirections.actionToLiveReplayFragment(liveId, playUrl))
        }

        private fun handleShareResult(fragment: LiveReplayFragment, result: PageResult<*>) {
            // Failed results are ignored, and a successful one with null data also shares nothing
            // because shareLive returns early.
            if (result.isSuccess) {
                fragment.shareLive(result.data as ShareInfoEntity?)
            }
        }

    }

}
