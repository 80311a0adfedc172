package config

import com.ixsalio.android.live.BuildConfig
import com.solbebex.baselib.Environment

/**
 * Reports the environment the build was made for (the pom's app.buildType, through BuildConfig).
 */
object BuildTypeReader {
    fun getBuildType(): Environment = Environment.valueOf(BuildConfig.BUILD_TYPE)

    fun getFlavor(): Environment = getBuildType()

    fun environment(): Environment = getBuildType()
}
