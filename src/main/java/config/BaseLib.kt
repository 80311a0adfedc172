package config

import android.content.Context
import app.base.AppContextHolder
import app.util.KvStore
import com.ixsalio.android.live.BuildConfig
import com.solbebex.baselib.Environment

/**
 * Library settings: version, and the API domain the app talks to. A domain typed in the developer
 * tools (apiDomainLocal) is kept in the common store and wins over the preset on the next start.
 */
object BaseLib {
    val baseUrlRelease = "https://api.live.example/"

    var apiDomainLocal: String
        get() = KvStore.getFromCommon("sp_key_api_domain_local", "")
        set(value) {
            KvStore.saveToCommon("sp_key_api_domain_local", value)
        }

    fun getContext(): Context = AppContextHolder.context

    fun getVersion(): String = BuildConfig.VERSION_NAME

    fun getVersionCode(): Int = BuildConfig.VERSION_CODE

    fun getReleaseApiDomain(): String = baseUrlRelease

    fun getTest1ApiDomain(): String = "https://test1-api.live.example/"

    fun getTest2ApiDomain(): String = "https://test2-api.live.example/"

    fun getTest3ApiDomain(): String = "https://test3-api.live.example/"

    /**
     * The stored override when there is one, else the preset of the build's environment.
     */
    fun getApiDomain(): String = apiDomainLocal.ifEmpty {
        if (BuildTypeReader.getBuildType() == Environment.RELEASE) getReleaseApiDomain() else getTest1ApiDomain()
    }
}
