package com.ixsalio.android.live.utils.push.jpush

import cn.jpush.android.service.JCommonService

/**
 * Empty subclass so the manifest can declare this app's own JCommonService class.
 */
class JpushService : JCommonService()
