/*
 * Lets the user search goods and tick up to 100 of them into a selection list held by a view model
 * shared across the bookingLive navigation graph. Search results arrive through goodsLiveData, and
 * each successful result is matched against the shared selection by vendorSpuId before it is
 * shown. Checkbox clicks update both the item's checked flag and the shared list, so the two stay
 * consistent. setupView wires the binding, the result list, the search field and the keyboard.
 */
package com.ixsalio.android.live.ui.live.booking

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BindingFragment
import app.base.showListState
import app.databinding.SearchBaseBinding
import app.live2.GoodsAdapter
import app.live2.GoodsSelectViewModel
import app.live2.LiveDirections
import app.live2.GoodsSearchViewModel
import app.util.AppUtils
import app.util.navigateWithDirections
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsalio.android.live.R
import com.ixsalio.android.live.repository.entity.GoodsEntity
import glide.attachGlideScrollListener

/**
 * Search screen whose selections are shared through a view model scoped to the bookingLive graph, so
 * they outlive this fragment and reach the booking screen.
 */
class GoodsSearchFragment : BindingFragment<SearchBaseBinding, GoodsSearchViewModel>() {

    /**
     * Scoped to this fragment only, so search results and paging state are discarded when the
     * screen leaves, unlike the shared selection below.
     */
    private val searchViewModel: GoodsSearchViewModel by viewModels()

    @LayoutRes
    override val layoutRes: Int = R.layout.search_base

    override val viewModel: GoodsSearchViewModel
        get() = searchViewModel

    /**
     * Scoped to R.id.bookingLive, so the same instance is shared with the other screens in that
     * graph.
     */
    val selectedGoodsViewModel: GoodsSelectViewModel by navGraphViewModels(R.id.bookingLive)

    override fun initViewOnce() {
        viewModel.goodsLiveData.observe(this) { uiModel ->
            // Mark goods that are already in the selected list
            if (uiModel.isSuccess) {
                uiModel.data?.let { listModel ->
                    listModel.list?.forEach { goods ->
                        val matchedItem = selectedGoodsViewModel.selectedGoods.find { it.vendorSpuId == goods.vendorSpuId }
                        // Recomputed for every item on each success, so a goods item removed from
                        // the selection elsewhere also shows as unchecked here.
                        goods.checked = matchedItem != null
                    }
                }
            }
            // Runs for every state, not only success, so loading and error states also reach the
            // list; refresh is handed over as the retry action.
            uiModel.showListState(null, bindingOrNull?.resultList, goodsAdapter, { viewModel.refresh() })
        }
    }

    private val goodsAdapter = GoodsAdapter()

    fun initRecyclerView() {
        goodsAdapter.apply {
            loadMoreModule.setOnLoadMoreListener {
                viewModel.loadFirstPage()
            }
            setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                (adapter.getItem(position) as? GoodsEntity)?.let { goods ->
                    if (goods.vendorSpuId == null) {
                        return@setOnItemChildClickListener
                    }
                    if (view.id == R.id.goods_check_box) {
                        if (goods.checked) {
                            goods.checked = false
                            // removeAll drops every entry with this id, so any duplicate entries
                            // are cleared together.
                            selectedGoodsViewModel.selectedGoods.removeAll { it.vendorSpuId == goods.vendorSpuId }
                        } else if (selectedGoodsViewModel.selectedGoods.size >= 100) {
                            AppUtils.showToast("直播商品最多只有100个")
                        } else {
                            goods.checked = true
                            // Inserting at index 0 keeps the selection ordered newest first.
                            selectedGoodsViewModel.selectedGoods.add(0, goods)
                        }
                    }
                }
            }
        }
        binding.resultList.apply {
            attachGlideScrollListener()
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = goodsAdapter
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        binding.setViewModel(viewModel)
        initRecyclerView()
        binding.tvCancel.setOnClickListener {
            navController?.popBackStack()
        }
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Searching restarts from the first page through refresh rather than appending to
                // the current results.
                viewModel.refresh()
                AppUtils.hideKeyboard(binding.etSearch)
                true
            } else {
                false
            }
        }
        binding.etSearch.requestFocus()
        binding.etSearch.requestFocusFromTouch()
        // The keyboard is shown in a posted task so the field can finish gaining focus before the
        // request is made.
        binding.etSearch.post {
            AppUtils.showKeyboard(binding.etSearch)
        }
        addTrackedViews(binding.etSearch, binding.ivClearSearchBar)
    }

    companion object {
        fun navigateToSearch(navController: NavController?) {
            navController?.navigateWithDirections(LiveDirections.toLiveAction())
        }
    }
}
