// Stand-in for the vivo push SDK's result callback (a device vendor's push service, not served
// here): the results the command dispatcher reports.
package com.vivo.push.sdk

import android.content.Context

interface PushMessageCallback {
    fun onSetTags(context: Context?, code: Int, tags: List<*>?, failedTags: List<*>?, requestId: String?)
    fun onSetAlias(context: Context?, code: Int, aliases: List<*>?, failedAliases: List<*>?, requestId: String?)
    fun onUnBind(context: Context?, code: Int, requestId: String?)
}
