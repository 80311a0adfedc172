// Stand-in for Tencent LiteAV's video view (com.tencent.liteav), whose served package is
// native-only: the view the camera preview is shown in.
package com.tencent.rtmp.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class TXCloudVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
