/*
 * Configures Glide for the whole app and changes only its log verbosity.
 */
package com.ixsalio.android.live.utils.image

import android.content.Context
import android.util.Log

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule

class MyAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Glide emits only error-level log messages, so debug, verbose and warning output is
        // suppressed.
        builder.setLogLevel(Log.ERROR)
    }
}
