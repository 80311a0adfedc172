/*
 * Lets the user pick goods for a booked live stream from a paged list. The picks are kept in a
 * view model scoped to the bookingLive navigation graph, so they outlive this screen. onCreate
 * copies the committed goodsList into the working selectedGoods list, and checkbox taps in the
 * main list and in the bottom-sheet dialog then edit selectedGoods and push its size into
 * pageState. Submitting copies selectedGoods back to goodsList and pops the back stack. Each page
 * of goods that arrives has its items flagged checked by matching vendorSpuId against
 * selectedGoods.
 */
package com.ixsalio.android.live.ui.live.booking

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingFragment
import app.base.showListState
import app.base.AppContextHolder
import app.databinding.FragmentAddGoodWhenBookingBinding
import app.dialog.ViewConverter
import app.dialog.ViewBottomSheetDialogFragment
import app.feature.DialogFactory
import app.live2.GoodsAdapter
import app.live2.GoodsListViewModel
import app.live2.GoodsSelectViewModel
import app.util.AppUtils
import app.util.navigateSafely
import app.util.setDebouncedClickListener
import com.ixsalio.android.live.R
import com.ixsalio.android.live.repository.entity.GoodsEntity
import glide.attachGlideScrollListener
import kotlinx.coroutines.launch

/**
 * 添加商品界面
 */
class AddGoodsWhenBookingFragment : BindingFragment<FragmentAddGoodWhenBookingBinding, GoodsListViewModel>() {

    //商品列表
    private val goodsListViewModel: GoodsListViewModel by viewModels()

    //已经选择的商品
    val selectedGoodsViewModel: GoodsSelectViewModel by navGraphViewModels(R.id.bookingLive)

    /**
     * Shared with the selected-goods dialog, which unchecks matching rows here when a pick is
     * removed there.
     */
    val goodsAdapter = GoodsAdapter()

    override val layoutRes: Int = R.layout.fragment_add_goods_when_booking

    override val viewModel: GoodsListViewModel
        get() = goodsListViewModel

    override fun setupView(savedInstanceState: Bundle?) {
        binding.setViewModel(viewModel)
        // pageState carries the number of selected goods, not a page index, and is refreshed after
        // every checkbox change so the bound views show the current count.
        viewModel.pageState.value = selectedGoodsViewModel.selectedGoods.size

        setupRecyclerView()

        // 同步列表中商品的选中状态
        lifecycleScope.launch {
            // Marks items already held by the adapter; pages that arrive later are marked by the
            // observer in initViewOnce.
            goodsAdapter.data.forEach { goods ->
                goods.checked =
                    selectedGoodsViewModel.selectedGoods.find { it.vendorSpuId == goods.vendorSpuId } != null
            }
        }

        // 跳转搜索界面
        binding.tvSearchBar.setDebouncedClickListener {
            GoodsSearchFragment.navigateToSearch(navController)
        }

        // 选择的商品数量
        binding.tvShowGoodsSelected.setDebouncedClickListener {
            showSelectedGoodsDialog()
        }

        //提交
        binding.tvSubmit.setDebouncedClickListener {
            // With goods selected, the commit waits for a confirm dialog showing the count; with
            // none, the empty selection is committed at once, which empties goodsList.
            if (selectedGoodsViewModel.selectedGoods.size > 0) {
                val tipDialog = DialogFactory.createConfirmDialog("", "确认选中此${selectedGoodsViewModel.selectedGoods.size}个商品", "否", "是", onClickConfirm = {
                    _, _ ->
                    selectedGoodsViewModel.goodsList = selectedGoodsViewModel.selectedGoods.toMutableList()
                    navController?.popBackStack()
                })

                tipDialog.showNow(childFragmentManager)
            } else {
                selectedGoodsViewModel.goodsList = selectedGoodsViewModel.selectedGoods.toMutableList()
                navController?.popBackStack()
            }
        }
    }

    /**
     * Runs before setupView, so selectedGoods starts as a copy of the committed goodsList; edits
     * stay out of goodsList until submit, and leaving without submitting keeps goodsList
     * unchanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedGoodsViewModel.selectedGoods = selectedGoodsViewModel.goodsList.toMutableList()
    }

    override fun initViewOnce() {
        val loadingView = View.inflate(activity, R.layout.layout_placeholder_loading_view, null)
        goodsAdapter.setEmptyView(loadingView)

        // Checked flags are set on the received items before showListState hands them to the
        // adapter, so rows show the right checkbox state.
        viewModel.goodsLiveData.observe(this) { result ->
            if (result.isSuccess) {
                // 标记已选中的商品
                result.data?.list?.forEach { goods ->
                    goods.checked =
                        selectedGoodsViewModel.selectedGoods.find { it.vendorSpuId == goods.vendorSpuId } != null
                }
            }

            result.showListState(
                null, view = bindingOrNull?.recyclerView, adapter = goodsAdapter, clickRetryListener = {
                    viewModel.refresh()
                })
        }
    }

    private fun setupRecyclerView() {
        // Reaching the end of the list calls loadFirstPage on the view model.
        goodsAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadFirstPage()
        }

        goodsAdapter.addChildClickViewIds(R.id.goods_check_box)

        goodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            val goods = adapter.getItem(position) as? GoodsEntity ?: return@setOnItemChildClickListener
            // Goods without a vendorSpuId are ignored because selection is matched and removed by
            // that id.
            if (goods.vendorSpuId == null) {
                return@setOnItemChildClickListener
            }

            if (view.id == R.id.goods_check_box) {
                // Unchecking removes every selected entry with the same vendorSpuId, duplicates
                // included.
                if (goods.checked) {
                    goods.checked = false
                    selectedGoodsViewModel.selectedGoods.removeAll { it.vendorSpuId == goods.vendorSpuId }
                } else {
                    // Selection is capped at 100: with 100 already selected, the toast shows and
                    // the item stays unchecked.
                    if (selectedGoodsViewModel.selectedGoods.size >= 100) {
                        AppUtils.showToast("直播商品最多只有100个")
                    } else {
                        goods.checked = true
                        // New picks go to index 0, so the selected-goods dialog lists the latest
                        // pick first.
                        selectedGoodsViewModel.selectedGoods.add(0, goods)
                    }
                }
            }
            viewModel.pageState.value = selectedGoodsViewModel.selectedGoods.size
        }

        with(binding.recyclerView) {
            // attach scroll listener
            attachGlideScrollListener()
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = goodsAdapter
        }
    }

    private fun showSelectedGoodsDialog() {
        // Peek height is 75% of the screen height, e.g. a 2000 px screen gives 1500 px.
        val peekHeightPixels = (AppUtils.getScreenHeight() * 0.75).toInt()
        //已选商品列表弹窗
        class SelectedGoodsListDialog : ViewConverter() {
            override fun bindDialog(dialogView: View, dialogFragment: DialogFragment) {
                dialogView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                    dialogFragment.dismiss()
                }

                val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recycler_view)

                // 设置RecyclerView的高度为屏幕高度的75%，再减去标题的高度
                val params = recyclerView.layoutParams
                val titleHeightDp = 20 // dp20的高度
                val titleHeightPixels = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    titleHeightDp.toFloat(),
                    AppContextHolder.appContext().resources.displayMetrics
                )

                // 计算最终高度，确保RecyclerView的高度是屏幕高度的75%再减去标题的高度
                params.height = (AppUtils.getScreenHeight() * 0.75 - titleHeightPixels).toInt()

                // 更新RecyclerView的高度
                recyclerView.layoutParams = params

                recyclerView.layoutManager = LinearLayoutManager(activity)
                val selectedListAdapter = GoodsAdapter()
                recyclerView.adapter = selectedListAdapter

                selectedListAdapter.setNewInstance(selectedGoodsViewModel.selectedGoods)

                // 判断列表是否为空
                if (selectedListAdapter.data.isEmpty()) {
                    selectedListAdapter.setEmptyView(R.layout.layout_empty_goods)
                }

                selectedListAdapter.setOnItemChildClickListener { _, view, position ->
                    val goods = selectedListAdapter.getItem(position)
                    if (view.id == R.id.goods_check_box) {
                        selectedListAdapter.removeAt(position) // 从列表中移除商品
                        // Also unchecks the matching row in the main list so both lists agree.
                        goodsAdapter.data.find { it.vendorSpuId == goods.vendorSpuId }
                            ?.apply { checked = false }
                        // The count is read back from selectedGoods after the row is removed.
                        viewModel.pageState.value = selectedGoodsViewModel.selectedGoods.size

                        // Once the count reaches zero there is nothing left to show, so the dialog
                        // closes.
                        if (viewModel.pageState.value == 0) {
                            dialogFragment.dismiss()
                        }
                    }
                }
            }
        }

        val dialog = ViewBottomSheetDialogFragment(
            R.layout.dialog_goods_list_selected,
            SelectedGoodsListDialog(),
            peekHeightPixels
        )
        // showNow attaches the bottom sheet immediately rather than queuing the transaction.
        dialog.showNow(childFragmentManager)
    }

    companion object {
        // 跳转到添加商品界面
        fun navigateTo(controller: NavController?) {
            // A null controller does nothing, so callers may pass a controller that is not yet
            // available.
            controller?.navigateSafely(R.id.addGoodsWhenBookingFragment)
        }
    }
}
