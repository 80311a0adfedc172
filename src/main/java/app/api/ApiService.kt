package app.api

import com.ixsalio.android.live.repository.entity.AppUpdateEntity
import com.ixsalio.android.live.repository.entity.ExamPersonInfoEntity
import com.ixsalio.android.live.repository.entity.GTApi1Entity
import com.ixsalio.android.live.repository.entity.GoodsEntity
import com.ixsalio.android.live.repository.entity.ImageUploadInfoEntity
import com.ixsalio.android.live.repository.entity.LiveBookingPreInfoEntity
import com.ixsalio.android.live.repository.entity.LiveEntity
import com.ixsalio.android.live.repository.entity.LiveHintEntity
import com.ixsalio.android.live.repository.entity.LivePlayInfoEntity
import com.ixsalio.android.live.repository.entity.LiveStatisticEntity
import com.ixsalio.android.live.repository.entity.MsgEntity
import com.ixsalio.android.live.repository.entity.OSSEntity
import com.ixsalio.android.live.repository.entity.ShareInfoEntity
import com.ixsalio.android.live.repository.entity.TipsEntity
import com.ixsalio.android.live.repository.entity.UserEntity
import com.ixsalio.android.live.repository.entity.VendorChooseEntity
import com.solbebex.baselib.net.entity.BaseEntity
import com.solbebex.baselib.net.entity.BaseListEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app's server API. Every endpoint takes its parameters as a JSON object and answers in the
 * BaseEntity envelope.
 */
@JvmSuppressWildcards
interface ApiService {
    @POST("user/gtApi1")
    fun getGtApi1(@Body params: Map<String, Any?>): Call<BaseEntity<GTApi1Entity?>>

    /**
     * The data type is nullable, so a successful login can still carry no user.
     */
    @POST("user/login")
    fun login(@Body params: Map<String, Any?>): Call<BaseEntity<UserEntity?>>

    @POST("user/vendors")
    fun getVendorList(@Body params: Map<String, Any?>): Call<BaseEntity<BaseListEntity<VendorChooseEntity>>>

    /**
     * Only the envelope's status matters here; the data is typed Any.
     */
    @POST("user/chooseVendor")
    fun chooseVendor(@Body params: Map<String, Any?>): Call<BaseEntity<Any>>

    @POST("user/info")
    fun getUserInfo(): Call<BaseEntity<UserEntity>>

    @POST("im/userSig")
    fun getUserSig(@Body params: Map<String, Any?>): Call<BaseEntity<String>>

    /**
     * The only suspend call. It returns the envelope itself and reports HTTP and network failures
     * by throwing, not through a Call.
     */
    @POST("report/error")
    suspend fun sendErrorReport(@Body params: Map<String, Any?>): BaseEntity<Any>

    /**
     * Shares its item type with the live/mine and booking/list calls.
     */
    @POST("live/list")
    fun liveList(@Body params: Map<String, Any?>): Call<BaseEntity<BaseListEntity<LiveEntity.ListItem>>>

    @POST("live/hint")
    fun liveHint(@Body params: Map<String, Any?>): Call<BaseEntity<LiveHintEntity>>

    @POST("live/store/add")
    fun addToStore(@Body params: Map<String, Any?>): Call<BaseEntity<Any>>

    @POST("live/store/remove")
    fun removeFromStore(@Body params: Map<String, Any?>): Call<BaseEntity<Any>>

    @POST("live/shareInfo")
    fun shareInfo(@Body params: Map<String, Any?>): Call<BaseEntity<ShareInfoEntity>>

    @POST("live/mine")
    fun getLiveList(@Body params: Map<String, Any?>): Call<BaseEntity<BaseListEntity<LiveEntity.ListItem>>>

    @POST("booking/list")
    fun getBookingList(@Body params: Map<String, Any?>): Call<BaseEntity<BaseListEntity<LiveEntity.ListItem>>>

    @POST("booking/delete")
    fun deleteBooking(@Body params: Map<String, Any?>): Call<BaseEntity<Any>>

    @POST("message/list")
    fun getMessageList(@Body params: Map<String, Any?>): Call<BaseEntity<BaseListEntity<MsgEntity>>>

    /**
     * Takes no parameters; as with user/info, the POST body is empty.
     */
    @POST("message/clear")
    fun clearMessages(): Call<BaseEntity<Any>>

    @POST("goods/list")
    fun fetchGoods(@Body params: Map<String, Any?>): Call<BaseEntity<BaseListEntity<GoodsEntity>>>

    @POST("booking/preInfo")
    fun getBookingPreInfo(): Call<BaseEntity<LiveBookingPreInfoEntity>>

    @POST("live/detail")
    fun getLiveDetail(@Body params: Map<String, Any?>): Call<BaseEntity<LiveEntity.DetailItem>>

    @POST("booking/examNumber")
    fun verifyExamNumber(@Body params: Map<String, Any?>): Call<BaseEntity<ExamPersonInfoEntity>>

    @POST("booking/save")
    fun bookLive(@Body params: Map<String, Any?>): Call<BaseEntity<Any>>

    @POST("app/version")
    fun checkUpdate(@Body params: Map<String, Any?>): Call<BaseEntity<AppUpdateEntity>>

    @POST("tips")
    fun getTips(@Body params: Map<String, Any?>): Call<BaseEntity<TipsEntity>>

    @POST("image/uploadInfo")
    fun getImageUploadInfo(@Body params: Map<String, Any?>): Call<BaseEntity<ImageUploadInfoEntity>>

    @POST("image/ossInfo")
    fun getOssInfo(): Call<BaseEntity<OSSEntity>>

    @POST("live/playInfo")
    fun playInfo(@Body params: Map<String, Any?>): Call<BaseEntity<LivePlayInfoEntity>>

    @POST("live/statistic")
    fun liveStatistic(@Body params: Map<String, Any?>): Call<BaseEntity<LiveStatisticEntity>>

    @POST("live/statisticSummary")
    fun statisticSummary(@Body params: Map<String, Any?>): Call<BaseEntity<LiveStatisticEntity>>

    /**
     * Unlike most calls here, the data is a plain String.
     */
    @POST("live/operationResult")
    fun operationResult(@Body params: Map<String, Any?>): Call<BaseEntity<String>>

    @POST("live/status")
    fun liveStatus(@Body params: Map<String, Any?>): Call<BaseEntity<String>>

    @POST("live/searchGoods")
    fun searchGoods(@Body params: Map<String, Any?>): Call<BaseEntity<BaseListEntity<GoodsEntity>>>

    @POST("live/submitGoods")
    fun submitGoods(@Body params: Map<String, Any?>): Call<BaseEntity<Any>>

    /**
     * The data is a plain List, not a BaseListEntity page as in the other goods calls.
     */
    @POST("live/goods")
    fun goodsList(@Body params: Map<String, Any?>): Call<BaseEntity<List<GoodsEntity>>>

    companion object {
        // Every caller gets the one service that ApiFactory creates lazily.
        fun instance(): ApiService = ApiFactory.service

        /**
         * Failure codes that are not toasted.
         */
        fun ignoredCodes(): Collection<String> = emptyList()
    }
}
