/*
 * Backs a screen that creates or edits a scheduled live broadcast, holding the form fields as
 * observable states and sending results out through three LiveData streams. Construction starts a
 * one-time fetch of the shared tips text and a fetch of the pre-booking rules, which set the lead
 * time and whether an exam number is asked for. loadLiveDetail fills the form from an existing
 * live. submitBooking checks the title and times and then either verifies the exam number or calls
 * bookLive. bookLive uploads a local cover first and then posts the server reply.
 */
package app.live2

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.session.LoginManager
import app.api.ApiService
import app.base.DefaultErrorViewModel
import app.image.uploadImage
import app.ui.common.BooleanLiveData
import app.ui.common.IntLiveData
import app.ui.common.StringLiveData
import app.ui.common.UiModel
import app.util.AppUtils
import app.util.TimeFormatter
import app.util.parseLongOrDefault
import app.util.urlToPath
import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.live.repository.entity.ExamPersonInfoEntity
import com.ixsalio.android.live.repository.entity.LiveEntity
import kotlinx.coroutines.delay

/**
 * 预约直播页面ViewModel
 * 负责管理直播预约过程中的数据加载、用户输入处理、表单验证和提交逻辑
 */
class BookingViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {

    // 直播ID
    var liveId = ""

    // 为 true 时不加载直播详情
    val loadingState = BooleanLiveData()

    // 预约直播所需的最小提前时间（毫秒）
    var leadTime = 0L

    // 直播详情数据
    private val detailLiveData = MutableLiveData<UiModel<LiveEntity.DetailItem>>()

    // 考生个人信息数据
    private val examPersonInfoLiveData = MutableLiveData<UiModel<ExamPersonInfoEntity>>()

    // 预约操作结果数据
    private val actionResultLiveData = MutableLiveData<UiModel<Any>>()

    // ViewModel创建时间（用于计算时间差）
    val createdTime = System.currentTimeMillis()

    // 直播封面URL状态
    val coverUrlState = StringLiveData()

    // 直播标题状态
    val titleState = StringLiveData()

    // 直播简介状态
    val introState = StringLiveData()

    /**
     * 获取考生个人信息数据
     * @return LiveData<UiModel<ExamPersonInfoEntity>>
     */
    fun getExamPersonInfoLiveData(): LiveData<UiModel<ExamPersonInfoEntity>> = this.examPersonInfoLiveData

    // 获取直播详情数据
    fun getDetailLiveData(): LiveData<UiModel<LiveEntity.DetailItem>> = this.detailLiveData

    // 获取预约操作结果数据
    fun getActionResultLiveData(): LiveData<UiModel<Any>> = this.actionResultLiveData

    /**
     * 获取直播开始时间（毫秒时间戳）
     * @return 开始时间戳
     */
    var startTime = System.currentTimeMillis() + 24L * 60L * 60L * 1000
        set(value) {
            // Kotlin property initializers write the backing field without calling this setter, so
            // startTimeLive, declared below, is never touched before it exists.
            field=value
            // postValue can be called from any thread, so coroutine code can assign startTime and
            // the formatted text still follows.
            startTimeLive.postValue(TimeFormatter.format(value))
        }
    // 直播开始时间LiveData（格式化显示）
    val startTimeLive = StringLiveData(TimeFormatter.format(startTime))
    /**
     * The default end is 26 hours after construction, two hours after the default start.
     */
    var endTime=System.currentTimeMillis()+26L * 60L * 60L * 1000
        set(value) {
            field=value
            // Keeps endTimeLive in step with every later assignment, as the startTime setter does.
            endTimeLive.postValue(TimeFormatter.format(value))
        }
    // 直播结束时间LiveData（格式化显示）
    val endTimeLive = StringLiveData(TimeFormatter.format(endTime))
    // 主播姓名状态
    val anchorNameState = StringLiveData()

    // 准考证号状态
    val examNumberState = StringLiveData()

    // 是否允许加入状态
    val allowAddedState = BooleanLiveData()

    // 是否显示准考证号输入框状态
    val showExamNumberState = BooleanLiveData()

    // 提示消息文本状态
    val tipsText = StringLiveData(tipsMessage)

    val countdown=IntLiveData()

    /**
     * Initializers run in declaration order, so tipsText already holds the shared message before
     * this block runs.
     */
    init {
        // 如果提示消息为空，则加载提示消息
        if (tipsMessage.isEmpty()) {
            // tipsMessage lives in the companion, so after a successful load later instances skip
            // the request; a failed load leaves it empty and the next instance tries again.
            loadTips()
        }

        // 加载预约前所需的基础信息
        loadBookingPreInfo()
    }

    // 验证准考证号
    fun verifyExamNumber(){
        // isBlank rejects whitespace-only input, but the untrimmed value is what gets sent.
        if(examNumberState.value.isBlank()){
            AppUtils.showToast("请输入准考证号")
        }else {
            launchInScope {
                val result = request(ApiService.instance().verifyExamNumber(mapOf("examNumber" to examNumberState.value)))
                // Both success and failure results are posted, so observers must check the status.
                examPersonInfoLiveData.postValue(result)
            }
        }
    }

    /**
     * 加载预约前所需的基础信息（如提前预约时间限制）
     */
    private fun loadBookingPreInfo() {
        // The reply also decides whether the exam-number field is shown, which submitBooking
        // relies on.
        launchInScope {
            // 发起API请求获取预约前置信息
            val result = request(ApiService.instance().getBookingPreInfo())
            if (result.isSuccess) {
                // 获取请求成功的数据并更新预约限制时间
                result.data?.apply {
                    leadTime =this.timeLimit.parseLongOrDefault()
                    // Start moves to the earliest allowed instant. Its difference from createdTime
                    // equals leadTime, so it passes the "< leadTime" check in submitBooking.
                    // Only a new booking takes them: an edited live keeps the times it was loaded
                    // with, whichever reply comes first.
                    if (loadingState.value) {
                        startTime=createdTime + leadTime
                        // 60 × 60 × 2000 ms is two hours; with a 24-hour leadTime, start is
                        // createdTime + 24 h and end is createdTime + 26 h.
                        endTime =  createdTime + leadTime + 60L * 60L * 2000
                    }
                    showExamNumberState.value = showExamNumber
                }
            } else {
                // 请求失败时延迟1秒后重试
                delay(1_000)
                // Each retry launches a fresh coroutine after one second, with no limit on
                // attempts.
                loadBookingPreInfo()
            }
        }
    }

    /**
     * 加载直播详情信息
     * 包括直播标题、封面、主播信息、时间安排等
     */
    fun loadLiveDetail() {
        // Nothing loads until a non-empty liveId is set and loadingState is false.
        if (!loadingState.value && liveId.isNotEmpty()) {
            launchInScope {
                // 发起API请求获取直播详情
                val result = request(ApiService.instance().getLiveDetail(mapOf("id" to liveId)))

                // 获取请求成功的数据并更新UI状态
                result.data?.apply {
                    coverUrlState.value = coverUrl  // 更新封面
                    titleState.value = name         // 更新标题
                    anchorNameState.value = anchorName  // 更新主播姓名
                    introState.value = shortIntroduction // 更新简介
                    // Inside apply the bare names refer to the detail item's own times, so the
                    // outer properties are named explicitly; assigning through their setters also
                    // refreshes the formatted text.
                    this@BookingViewModel.startTime = startTime    // 更新开始时间
                    this@BookingViewModel.endTime = endTime          // 更新结束时间
                    allowAddedState.value = allowAdded // 更新是否允许加入状态
                    examNumberState.value=examNumber
                }

                // 更新直播详情LiveData
                detailLiveData.postValue(result)
            }
        }
    }

    /**
     * 提交预约请求
     * 验证表单数据并调用预约API
     */
    fun submitBooking(liveId: String, vendorSpuIds: List<String>) {
        // 验证标题是否为空
        if (titleState.value.isEmpty()) {
            AppUtils.showToast("请输入直播标题")
            return
        }

        // 验证开始时间是否满足预约提前时间要求
        if (startTime - createdTime < leadTime) {
            // Integer division truncates, so a leadTime of 5,400,000 ms (1.5 h) shows as 1 hour.
            // The check measures from createdTime, so time spent on the screen does not count.
            AppUtils.showToast("直播开始时间需在${leadTime / (60 * 60 * 1000)}小时后，请重新选择时间")
            return
        }

        // 验证结束时间是否晚于开始时间
        if (startTime > endTime) {
            // Only a start strictly after the end is rejected; equal times pass.
            AppUtils.showToast("直播结束时间小于开始时间，请重新输入")
            return
        }
       if(showExamNumberState.value){
            // On this path submitBooking does not call bookLive; the verification result goes only
            // to examPersonInfoLiveData.
            verifyExamNumber()
        }else{
           bookLive(liveId, vendorSpuIds)
        }

    }

    /**
     * 执行预约操作
     * @param liveId 直播ID
     * @param vendorSpuIds 商品SPU ID列表
     */
    fun bookLive(liveId: String, vendorSpuIds: List<String>) {
        launchInScope {
            // 显示预约中提示
            showLoading("正在预约...")
            try {
                // 处理封面URL（如果是本地文件则上传，否则使用原URL）
                val coverUrl = when {
                    // The prefix test also matches https addresses. Any other non-empty value is
                    // parsed as a local Uri and uploaded.
                    coverUrlState.value.startsWith("http") -> coverUrlState.value  // 网络URL直接使用
                    coverUrlState.value.isEmpty() -> ""  // 空字符串处理
                    else -> {
                        // 本地文件上传，上传结果为空则结束
                        val uploaded = uploadImage("live_cover", Uri.parse(coverUrlState.value))
                        // An empty upload result ends the booking here, without posting to
                        // actionResultLiveData.
                        if (uploaded.isEmpty()) {
                            // The hideLoading at the end of the coroutine is skipped by this early
                            // return, so the loading indicator has to be hidden here.
                            hideLoading()
                            return@launchInScope
                        }
                        // The uploaded address then passes through urlToPath just like a remote
                        // one.
                        uploaded
                    }
                }

                // 发起预约API请求
                val result = request(
                    ApiService.instance().bookLive(
                        mapOf(
                            "id" to liveId,                         // 直播ID
                            "name" to titleState.value,             // 直播标题
                            "coverUrl" to coverUrl.urlToPath(),     // 封面URL
                            "type" to if (LoginManager.userType == "seller") "2" else "1",  // 直播类型（商家为2，否则为1）
                            "anchorName" to anchorNameState.value,  // 主播姓名
                            "shortIntroduction" to introState.value,// 直播简介
                            "startTime" to startTime,               // 开始时间
                            "endTime" to endTime,                   // 结束时间
                            "joined" to if (allowAddedState.value) 1 else 0,  // 是否允许加入
                            "vendorSpuIds" to vendorSpuIds,         // 商品ID列表
                            "examNumber" to examNumberState.value   // 准考证号
                        )
                    )
                )

                // 处理预约结果
                actionResultLiveData.postValue(result)
            } catch (e: Exception) {
                // 处理预约过程中的异常
                onRequestError(e)
                // A FAILED model is posted so observers still get a reply when the upload or
                // request throws; the hideLoading after the catch block still runs.
                actionResultLiveData.postValue(UiModel(UiStatus.FAILED))
            }

            // 隐藏加载提示
            hideLoading()
        }
    }

    /**
     * tipsMessage belongs to the class rather than to an instance, so it is shared by every
     * BookingViewModel for the life of the process.
     */
    companion object {
        // 提示消息（静态变量，确保在应用生命周期内共享）
        var tipsMessage = ""
    }

    /**
     * 加载预约提示信息
     */
    fun loadTips() {
        launchInScope {
            // 发起API请求获取直播预约说明提示
            val result = request(ApiService.instance().getTips(mapOf("code" to "broadcast_appointment_explain")))

            // 获取成功则更新提示消息
            if (result.isSuccess) {
                // A success with no msg stores an empty string, which makes the next instance
                // request the tips again.
                tipsMessage = result.data?.msg?:""
                tipsText.postValue(tipsMessage)
            }
        }
    }
}
