/*
 * Builds the shared empty layout with a given icon, tip text and background color, then installs
 * it as the adapter's empty view.
 */
package ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsalio.android.live.App
import com.ixsalio.android.live.R

/**
 * 添加空布局
 */
fun BaseQuickAdapter<*, *>.addEmptyView(
    imageBackgroundColor: Int = 0,
    @DrawableRes iconRes: Int = R.drawable.empty_img_1,
    tipText: String = "暂无相关数据"
) {
    val emptyView = LayoutInflater.from(App.instance).inflate(R.layout.view_empty, null) as ViewGroup
    emptyView.findViewById<ImageView>(R.id.emptyImageViewId).setImageResource(iconRes)
    emptyView.findViewById<TextView>(R.id.emptyTextViewId).text = tipText
    // The default color 0 is fully transparent, so whatever lies behind the list stays visible.
    emptyView.setBackgroundColor(imageBackgroundColor)
    setEmptyView(emptyView)
}
