package app.live2

import androidx.lifecycle.SavedStateHandle
import app.base.DefaultErrorViewModel
import com.ixsalio.android.live.repository.entity.GoodsEntity

/**
 * 商品选择视图模型，负责管理直播添加商品的选择状态
 */
class GoodsSelectViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {
    // 所有可选商品列表
    var goodsList: MutableList<GoodsEntity> = arrayListOf()

    // 当前已选择的商品列表
    var selectedGoods: MutableList<GoodsEntity> = arrayListOf()
}
