package app.live2

import androidx.lifecycle.SavedStateHandle
import app.base.DefaultErrorViewModel
import com.ixsalio.android.live.repository.entity.GoodsEntity

/**
 * 商品选择视图模型，负责管理直播添加商品的选择状态
 */
class GoodsSelectViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {
    // 所有可选商品列表
    private var goodsList: List<GoodsEntity> = arrayListOf()

    // 当前已选择的商品列表
    private var selectedGoods: List<GoodsEntity> = arrayListOf()

    // 获取商品列表
    fun getGoodsList() = goodsList

    // 设置商品列表
    fun setGoodsList(goodsList: List<GoodsEntity>) {
        // Replaces the whole list and keeps the given reference as it is.
        this.goodsList = goodsList
    }

    // 获取已选商品列表
    fun getSelectedGoods(): List<GoodsEntity> = selectedGoods

    // 设置已选商品列表
    fun setSelectedGoods(selectedGoods: List<GoodsEntity>) {
        // Replaces the selection wholesale. Callers pass the complete selected list each time.
        this.selectedGoods = selectedGoods
    }

}
