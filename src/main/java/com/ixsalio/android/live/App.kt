package com.ixsalio.android.live

import android.app.Application
import app.base.AppContextHolder
import app.feature.NotificationHelper
import app.network.ApiConfig
import app.session.DataCollectionSwitch
import app.session.LoginManager
import app.util.NetInfoManager
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mmkv.MMKV
import config.BaseLib
import okhttp3.Interceptor
import push.PushHelper

class App : Application() {
    companion object {
        lateinit var instance: App
            private set

        private const val JPUSH_APP_KEY = "ixsalio-live"
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContextHolder.context = this
        MMKV.initialize(this)
        // Every request carries the saved token, so the server knows the user.
        AppContextHolder.interceptors.add(Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", LoginManager.token).build())
        })
        // The developer HTTP log records each request and its response.
        AppContextHolder.networkInterceptors.add(Interceptor { chain ->
            val request = chain.request()
            val id = "${System.nanoTime()}"
            val body = request.body?.let { okio.Buffer().also(it::writeTo).readUtf8() }.orEmpty()
            val requestTime = System.currentTimeMillis()
            NetInfoManager.addRequest(id, request.method, request.url.toString(), body, requestTime)
            chain.proceed(request).also {
                NetInfoManager.updateResponse(id, it.code, it.peekBody(Long.MAX_VALUE).string(), System.currentTimeMillis() - requestTime)
            }
        })
        ApiConfig.baseUrl = BaseLib.getApiDomain()
        NotificationHelper.createChannels()
        // Analytics start with collection off and no report server; the privacy consent turns
        // collection on (SensorsLoginHelper.enableDataCollect).
        SensorsDataAPI.startWithConfigOptions(this, SAConfigOptions("").disableDataCollect())
        // Push starts here once the privacy terms were agreed to at an earlier start.
        if (!DataCollectionSwitch.isFirstOpen) initPush()
    }

    /**
     * Registers for push once the user has agreed to the privacy terms; the registration id is
     * kept for the server.
     */
    fun initPush() {
        PushHelper.initPush(this, R.mipmap.yt_icon, BuildConfig.DEBUG, "default", JPUSH_APP_KEY) { result ->
            DataCollectionSwitch.setPushRegId(result.token)
        }
    }
}
