/*
 * Goods item observable through data binding. Price and name getters build styled text for
 * display. Setting checked notifies bound views. Equality and hashing use only vendorSpuId.
 */
package com.ixsalio.android.live.repository.entity

import android.text.style.StrikethroughSpan
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import app.util.applySpanToCopy
import span.PaddedTextSpan

class GoodsEntity : BaseObservable() {

    /**
     * 库存
     */
    var storeCount: String = "0"

    /**
     * 商品id
     */
    var vendorSpuId: String = ""

    var imageUrl: String = ""

    /**
     * 商品名称
     */
    var name: String = ""

    /**
     * 销售价格
     */
    var salePrice: String = ""
    /**
     * The price getters read salePriceStr and activityPriceStr, never salePrice.
     */
    val salePriceStr: String = ""

    /**
     * 活动价格
     */
    val activityPriceStr: String = ""

    @get:Bindable
    var checked: Boolean = false
        set(value) {
            // Notifies on every assignment, even when the value does not change.
            field = value
            // binding id of checked
            notifyPropertyChanged(2)
        }

    /**
     * 商品价格排版
     */
    fun getFirstPrice(): CharSequence {
        // Example: activity "9.9" and sale "19.9" gives "9.9", and getSecondPrice gives "19.9"
        // struck through. With no activity price, the first is "19.9" and the second is empty.
        return if (activityPriceStr.isEmpty()) salePriceStr else activityPriceStr
    }

    fun getSecondPrice(): CharSequence {
        return if (activityPriceStr.isEmpty())
            ""
        else
            salePriceStr.applySpanToCopy(StrikethroughSpan())
    }

    val lastId: String = ""

    /**
     * 类型，2 为分销
     */
    val type: String = ""
    /**
     * Only type "2" gets the 分销 prefix, styled by PaddedTextSpan. Any other type returns the plain
     * name.
     */
    val showName: CharSequence
        get() = if (type == "2") {
            ("分销" + name).applySpanToCopy(
                PaddedTextSpan(
                    padding = 5f,
                    textSize = 10f,
                    margin = 2f,
                    backgroundColor = 0xFFFF5780.toInt(),
                    cornerRadius = 2f
                ), "分销"
            )
        } else {
            name
        }

    /**
     * Two items with the same vendorSpuId count as equal even when their other fields differ.
     */
    override fun equals(other: Any?): Boolean = vendorSpuId == (other as? GoodsEntity)?.vendorSpuId

    override fun hashCode(): Int = vendorSpuId.hashCode()
}
