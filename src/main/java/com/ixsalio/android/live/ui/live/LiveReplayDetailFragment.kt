/*
 * Shows statistics for one past live session and lets the user open its replay. The live id from
 * the navigation arguments is stored in the view model before statistics are loaded. Tapping the
 * play-record view asks for the session status. The status observer then either opens the replay
 * player with the first statistics URL or shows a toast saying the replay is still being
 * generated.
 */
package com.ixsalio.android.live.ui.live

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.base.BindingFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ixsalio.android.live.R
import app.ui.common.PageResult
import app.databinding.LiveReplayDetailBinding
import app.util.AppUtils
import app.util.navigateWithDirections
import app.live.goods.LiveReplayDetailArgs
import app.live.goods.LiveStatisticViewModel
import nav.RouteProvider

class LiveReplayDetailFragment : BindingFragment<LiveReplayDetailBinding, LiveStatisticViewModel>() {

    override val viewModel by viewModels<LiveStatisticViewModel>()

    override val layoutRes: Int = R.layout.live_replay_detail

    private val args by navArgs<LiveReplayDetailArgs>()

    override fun initViewOnce() {
        // Observed with the fragment itself as lifecycle owner, so the observer lasts for the
        // fragment's whole life rather than for a single view.
        viewModel.liveStatus.observe(this) { handleRecordStatus(this, it) }
    }

    override fun initObservers() {
        viewModel.liveId = args.liveId
        viewModel.loadStatistic()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        binding.setViewModel(viewModel)
        binding.tvPlayRecord.setOnClickListener(
            object : View.OnClickListener {
                private var lastClickTime = 0L

                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    val now = System.currentTimeMillis()
                    // Debounce: with clicks at 1000 ms and 1300 ms the second is ignored, because
                    // 300 is not over 500. A click at 1600 ms passes, because it is compared with
                    // 1000, the last accepted time.
                    if (now - lastClickTime > 500L) {
                        lastClickTime = now
                        // Status is requested only after statistics have arrived, because the
                        // replay URL is read from them when the status comes back.
                        if (viewModel.statistic.value != null) {
                            viewModel.loadStatus()
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        )
    }

    companion object {

        fun navigate(controller: NavController?, liveId: String) {
            controller?.navigateWithDirections(RouteProvider.toLiveReplayDetail(liveId))
        }

        private fun handleRecordStatus(fragment: LiveReplayDetailFragment, result: PageResult<*>) {
            // Returns early when consumeData() yields no string value.
            val status = result.consumeData() as String? ?: return
            // Only status "6" opens the player; any other value shows the toast.
            if (status == "6") {
                LiveReplayFragment.navigateToReplayPlayer(
                    fragment.navController,
                    fragment.viewModel.liveId,
                    fragment.viewModel.statistic.value?.urls?.firstOrNull() ?: "",
                )
            } else {
                AppUtils.showToast("回放正在生成中，敬请期待")
            }
        }

    }

}
