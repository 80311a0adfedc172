/*
 * Holds the state of one live broadcast session and loads it from ApiService calls keyed by
 * liveId, which must be set before any load runs. Each load runs in launchInScope and publishes
 * its result through a LiveData pair. A successful loadPlayInfo fills the streamer fields and
 * starts a one-second Timer. That timer advances elapsedMillis and from it triggers statistic
 * refreshes and order-count subscriptions. The goods picker pages results through searchGoods,
 * marks items checked from selectedSpuIds, and sends that same list back to the server in
 * submitGoodsList.
 */
package app.live.goods

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiService
import app.base.DefaultErrorViewModel
import app.feature.LiveEventHub
import app.ui.common.IntLiveData
import app.ui.common.ListModel
import app.ui.common.StringLiveData
import app.ui.common.UiModel
import app.ui.common.withData
import app.util.TimeFormatter
import app.util.parseIntOrDefault
import com.ixsalio.android.live.R
import com.ixsalio.android.live.repository.entity.GoodsEntity
import com.ixsalio.android.live.repository.entity.LiveStatisticEntity
import com.ixsalio.android.live.repository.entity.ShareInfoEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max

class LiveBroadcastViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {

    /**
     * Milliseconds of broadcast time, advanced by 1000 on each refreshTimer tick. The setter uses
     * postValue because the Timer thread writes it, not the main thread.
     */
    var elapsedMillis = 0
        set(value) {
            field = value
            elapsedTextLive.postValue(TimeFormatter.format(value))
        }

    val elapsedTextLive = StringLiveData(TimeFormatter.format(elapsedMillis))

    /**
     * Server ids of the chosen goods, sent by submitGoodsList and used by searchGoods to set each
     * entity's checked flag.
     */
    val selectedSpuIds = mutableListOf<String>()

    private val _playInfoResultLive = MutableLiveData<UiModel<Any>>()
    val playInfoResultLive: LiveData<UiModel<Any>> get() = _playInfoResultLive

    private val _shareInfoLive = MutableLiveData<UiModel<ShareInfoEntity>>()
    val shareInfoLive: LiveData<UiModel<ShareInfoEntity>> get() = _shareInfoLive

    private val _goodsListLive = MutableLiveData<UiModel<List<GoodsEntity>>>()
    val goodsListLive: LiveData<UiModel<List<GoodsEntity>>> get() = _goodsListLive

    private val _goodsPageLive = MutableLiveData<UiModel<ListModel<GoodsEntity>>>()
    val goodsPageLive: LiveData<UiModel<ListModel<GoodsEntity>>> get() = _goodsPageLive

    private val _statisticLive = MutableLiveData<UiModel<LiveStatisticEntity>>()
    val statisticLive: LiveData<UiModel<LiveStatisticEntity>> get() = _statisticLive

    private val _operationResultLive = MutableLiveData<UiModel<String>>()
    val operationResultLive: LiveData<UiModel<String>> get() = _operationResultLive

    var searchKeyword: String? = null

    /**
     * Paging cursor for searchGoods: the lastId of the last item of the previous page, or null
     * when the next search must start over.
     */
    var lastId: String? = null

    /**
     * Sequence number placed in each posted ListModel; searchGoods resets it to 1 and increments
     * it.
     */
    private var page: Int = 1
    
    /**
     * The running searchGoods coroutine, cancelled whenever a new search starts so that only the
     * latest query posts a page.
     */
    private var loadJob: Job? = null

    var pageIndex: Int = 0
        private set

    val initialPage: Int = 1

    var liveId: String = ""

    var liverId = ""

    var liverName = ""

    var pushUrl = ""

    var liveName = ""

    val watchSizeLive = IntLiveData()
    /**
     * Clamped to at least 1, so an unparsable or zero count never shows as 0 viewers. For example,
     * an assignment of 0 stores and posts 1.
     */
    var watchSize: Int = 0
        set(value) {
            field = max(value, 1)
            watchSizeLive.postValue(field)
        }

    val orderCountLive = IntLiveData()
    /**
     * Clamped to at least 0, so a negative value from the event hub is stored and posted as 0.
     */
    var orderCount: Int = 0
        set(value) {
            field = max(value, 0)
            orderCountLive.postValue(field)
        }

    val orderNumLive = IntLiveData()

    val amountSumsLive = StringLiveData("0.00")

    val goodsNumLive = IntLiveData()

    /**
     * Created only by a successful loadPlayInfo and cancelled in onCleared.
     */
    var refreshTimer: Timer? = null

    val filterOptions = mutableListOf(
        FilterEntity("原图", R.drawable.default_1, true),
        FilterEntity("标准", R.drawable.default_2),
        FilterEntity("樱红", R.drawable.filter_cherry),
        FilterEntity("云裳", R.drawable.filter_cloud),
        FilterEntity("纯真", R.drawable.filter_pure),
        FilterEntity("白兰", R.drawable.filter_swan),
        FilterEntity("元气", R.drawable.filter_origin),
        FilterEntity("超脱", R.drawable.filter_trance),
        FilterEntity("香氛", R.drawable.filter_soft),
        FilterEntity("浪漫", R.drawable.filter_romance),
        FilterEntity("清新", R.drawable.filter_cool),
        FilterEntity("唯美", R.drawable.filter_aesthetic),
        FilterEntity("粉嫩", R.drawable.filter_pink),
        FilterEntity("怀旧", R.drawable.filter_nostalgia),
        FilterEntity("蓝调", R.drawable.filter_blue),
        FilterEntity("清凉", R.drawable.filter_cold),
        FilterEntity("日系", R.drawable.filter_sunny),
    )

    // Filter effect resources, indexed like filterOptions; the original image has none
    val filterEffectIds = intArrayOf(
        0,
        R.drawable.filter_effect_standard,
        R.drawable.filter_effect_cherry,
        R.drawable.filter_effect_cloud,
        R.drawable.filter_effect_pure,
        R.drawable.filter_effect_swan,
        R.drawable.filter_effect_origin,
        R.drawable.filter_effect_trance,
        R.drawable.filter_effect_soft,
        R.drawable.filter_effect_romance,
        R.drawable.filter_effect_cool,
        R.drawable.filter_effect_aesthetic,
        R.drawable.filter_effect_pink,
        R.drawable.filter_effect_nostalgia,
        R.drawable.filter_effect_blue,
        R.drawable.filter_effect_cold,
        R.drawable.filter_effect_sunny,
    )

    var smoothLevel: Float = 3f

    var whitenLevel: Float = 3f

    var selectedIndex: Int = 0

    var isLiveStarted = false

    fun loadStatistic() {
        launchInScope {
            val result = request(ApiService.instance().liveStatistic(mapOf("id" to liveId)))
            _statisticLive.postValue(result)
        }
    }

    /**
     * Runs on the coroutine, and the Timer callbacks then run on the Timer's own thread. That is
     * why every LiveData write here uses postValue.
     */
    fun loadPlayInfo() {
        launchInScope {
            val result = request(ApiService.instance().playInfo(mapOf("id" to liveId)))
            if (result.isSuccess) {
                // The streamer fields are copied only when the call succeeds with data. A failure
                // leaves the previous values in place.
                result.data?.let {
                    liverId = it.liverId
                    liverName = it.liverName
                    liveName = it.name
                    // Trimmed before it is stored, so surrounding whitespace in the server's URL
                    // does not reach whatever reads pushUrl.
                    pushUrl = it.pushUrl.trim()
                    goodsNumLive.postValue(it.goodsNum.parseIntOrDefault())
                }
            }
            // Posted after the fields above are assigned, so an observer reacting to a success can
            // read liverId, pushUrl and the rest from this view model.
            _playInfoResultLive.postValue(result.withData(Any()))
            // The timer starts only when the play info was actually received, so no refresh runs
            // for a broadcast that failed to load.
            if (result.isSuccess && result.data != null) {
                // Ticks every second: statistics every 30 s, order count every 2 min
                refreshTimer = Timer().apply {
                    schedule(object : TimerTask() {
                        override fun run() {
                            // The check runs before the increment, so both actions fire on the
                            // first tick while elapsedMillis is still 0. After that they follow
                            // elapsedMillis: at 30000 only the statistics are fetched, and at
                            // 120000 both run.
                            if (elapsedMillis % (30 * 1000) == 0) {
                                fetchStatistics()
                            }
                            if (elapsedMillis % (2 * 60 * 1000) == 0) {
                                subscribeGoodsCount()
                            }
                            elapsedMillis += 1000
                        }
                    }, 1000, 1000)
                }
            }
        }
    }

    /** The live's share info, for sharing it as a mini program. */
    fun loadShareInfo() {
        launchInScope {
            _shareInfoLive.postValue(request(ApiService.instance().shareInfo(mapOf("id" to liveId))))
        }
    }

    fun loadOperationResult() {
        launchInScope {
            val result = request(ApiService.instance().operationResult(mapOf("id" to liveId)))
            _operationResultLive.postValue(result)
        }
    }

    /**
     * Called only from the timer. It overwrites the order number and amount each time.
     */
    private fun fetchStatistics() {
        launchInScope {
            val result = request(ApiService.instance().statisticSummary(mapOf("id" to liveId)))
            if (result.isSuccess) {
                result.data?.let {
                    val fetchedWatchSize = it.watchSize.parseIntOrDefault()
                    // The viewer count only ever rises here, so a lower server figure does not
                    // pull the displayed number back down.
                    if (fetchedWatchSize > watchSize) watchSize = fetchedWatchSize
                    orderNumLive.postValue(it.orderNum.parseIntOrDefault())
                    amountSumsLive.postValue(it.amountSums)
                }
            }
        }
    }

    fun searchGoods(keyword: String? = null, lastId: String? = null, debounce: Boolean = false) {
        loadJob?.cancel()
        loadJob = launchInScope {
            // The one-second wait applies only to debounced calls with a non-empty keyword. A
            // newer call cancels this job during the wait, so fast typing sends only the last
            // keyword.
            if (debounce && !keyword.isNullOrEmpty()) delay(1000)
            // Assigned after the delay, so a search cancelled while waiting leaves the previous
            // keyword and cursor untouched.
            this@LiveBroadcastViewModel.searchKeyword = keyword
            this@LiveBroadcastViewModel.lastId = lastId
            if (lastId == null) page = 1
            val result = request(
                ApiService.instance().searchGoods(
                    mapOf(
                        "searchContent" to searchKeyword, "lastId" to lastId
                    )
                )
            )
            // Each item's checked flag is refreshed from selectedSpuIds, so earlier choices stay
            // marked across pages. A missing body gives an empty page with no next page.
            val listData = result.data?.let {
                it.list.forEach { entity ->
                    entity.checked = selectedSpuIds.contains(entity.vendorSpuId)
                }
                ListModel(page, it.isHasNext, it.list)
            } ?: ListModel(page, false, mutableListOf())
            // The cursor comes from the last item of this response. An empty or failed page leaves
            // it null, so the next call starts again from page 1.
            this@LiveBroadcastViewModel.lastId = result.data?.list?.lastOrNull()?.lastId
            // Increments even when the request failed. For example, a fresh search posts page 1
            // and leaves page at 2, and the following cursor call posts page 2.
            page += 1
            _goodsPageLive.postValue(
                UiModel(
                    status = result.status,
                    message = result.message,
                    data = listData,
                    code = result.code
                )
            )
        }
    }

    /**
     * On failure the dialog stays open and the goods list is not reloaded. On success it closes
     * and loadGoodsList fetches the saved list.
     */
    fun submitGoodsList(dialog: DialogFragment) {
        launchInScope {
            showLoading("正在修改商品清单...")
            val result = request(
                ApiService.instance().submitGoods(
                    mapOf(
                        "liveBroadcastId" to liveId, "vendorSpuIds" to selectedSpuIds
                    )
                )
            )
            // Called before the result is checked, so the loading indicator is hidden whether the
            // request succeeded or failed.
            hideLoading()
            if (result.isSuccess) {
                dialog.dismiss()
                loadGoodsList()
            }
        }
    }

    fun loadGoodsList() {
        launchInScope {
            val result = request(
                ApiService.instance().goodsList(mapOf("liveBroadcastId" to liveId))
            )
            _goodsListLive.postValue(result)
        }
    }

    /**
     * Refills the existing list rather than replacing it, so any holder of the selectedSpuIds
     * reference sees the new contents.
     */
    fun replaceSelectedSpuIds(value: MutableList<String>) {
        selectedSpuIds.clear()
        selectedSpuIds.addAll(value)
    }

    override fun onCleared() {
        // Stops the timer, so ticks no longer start statistic fetches or hub subscriptions after
        // the view model is cleared.
        refreshTimer?.cancel()
        super.onCleared()
    }

    fun subscribeGoodsCount() {
        // Each value the hub delivers for this liveId goes through the orderCount setter, which
        // clamps it and posts it to orderCountLive.
        LiveEventHub.subscribe(liveId) {
            orderCount = it
        }
    }

}
