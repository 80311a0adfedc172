package com.ixsalio.android.live

import android.app.Application
import app.base.AppContextHolder
import app.feature.NotificationHelper
import app.network.ApiConfig
import app.session.LoginManager
import com.tencent.mmkv.MMKV
import config.BaseLib
import okhttp3.Interceptor

class App : Application() {
    companion object {
        lateinit var instance: App
            private set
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
        ApiConfig.baseUrl = BaseLib.getApiDomain()
        NotificationHelper.createChannels()
    }
}
