package com.solbebex.baselib

/**
 * The build environment, set by the build (BuildConfig.BUILD_TYPE).
 */
enum class Environment {
    DEBUG, BETA, RELEASE
}
