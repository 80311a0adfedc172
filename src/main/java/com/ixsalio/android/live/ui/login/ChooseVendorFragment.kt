/*
 * Shows a refreshable, paged list of vendors and logs the user in with whichever vendor is tapped.
 * Pull-to-refresh, load-more, retry and item clicks go to ChooseVendorViewModel. The fragment then
 * observes the view model's vendor list, login result and refreshing flag. A successful login that
 * carries a user saves that user, reports the user id to analytics and navigates to the main
 * screen. Back presses ask the view model whether a confirmation dialog is needed before popping.
 */
package com.ixsalio.android.live.ui.login

import app.session.LoginManager
import app.analytics.SensorsLoginHelper
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.View.OnClickListener
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.base.AppContextHolder
import app.base.BindingFragment
import app.base.showListState
import com.ixsalio.android.live.R
import com.ixsalio.android.live.repository.entity.UserEntity
import com.ixsalio.android.live.repository.entity.VendorChooseEntity
import app.databinding.RefreshListBaseBinding
import decoration.ItemSpaceDecoration
import app.feature.DialogFactory
import app.ui.common.ListModel
import app.ui.common.UiModel
import app.util.navigateWithDirections
import nav.RouteProvider
import vendor.ChooseVendorFragmentArgs
import vendor.VendorChooseAdapter
import vendor.ChooseVendorViewModel

class ChooseVendorFragment : BindingFragment<RefreshListBaseBinding, ChooseVendorViewModel>() {

    override val layoutRes = R.layout.refresh_list_base

    override val viewModel: ChooseVendorViewModel by viewModels()

    val navArgs: ChooseVendorFragmentArgs by navArgs()

    /**
     * Starts the first load instead of registering observers; the results reach the list through
     * vendorListLiveData.
     */
    override fun initObservers() {
        viewModel.refresh()
    }

    private val adapter = VendorChooseAdapter()

    override fun setupView(savedInstanceState: Bundle?) {
        addBackPressCallback { handleBackPress() }
        initRecyclerView()
    }

    fun initRecyclerView() {
        requireBinding().refreshLayout.run {
            setColorSchemeResources(R.color.theme_color)
            setOnRefreshListener { onRefresh() }
        }
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
        adapter.setOnItemClickListener { _, _, position -> onItemClick(position) }
        requireBinding().recyclerView.run {
            val displayMetrics = AppContextHolder.context.resources.displayMetrics
            // Converts dp to pixels and truncates, so a density of 2.0 gives 20 px for the item
            // spacing and 10 px for the list spacing.
            val itemSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, displayMetrics).toInt()
            val listSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, displayMetrics).toInt()
            addItemDecoration(
                ItemSpaceDecoration(itemSpacing, listSpacing, itemSpacing, listSpacing)
            )
            // The qualified reference is needed because inside run, a bare adapter would name the
            // RecyclerView's own adapter property.
            adapter = this@ChooseVendorFragment.adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied in onCreate so the view model knows the flow before the first back press.
        viewModel.forLogin = navArgs.forLogin
    }

    private fun onRefresh() {
        viewModel.refresh()
    }

    private fun onLoadMore() {
        viewModel.loadFirstPage()
    }

    private fun onItemClick(position: Int) {
        // Looks up the clicked row by its position in the adapter and logs in with that row's
        // vendorId.
        viewModel.loginWithVendor(adapter.getItem(position).vendorId)
    }

    override fun initViewOnce() {
        // These observers are tied to the fragment rather than its view, so they can fire when
        // there is no binding; the handlers below use bindingOrNull for that reason.
        viewModel.vendorListLiveData.observe(this) { onVendorsLoaded(it) }
        viewModel.loginLiveData.observe(this) { onLoginResult(it) }
    }

    private fun onVendorsLoaded(result: UiModel<ListModel<VendorChooseEntity>>) {
        // Hands the result to the shared list-state helper, and its retry action reruns onRefresh.
        result.showListState(
            bindingOrNull?.refreshLayout, bindingOrNull?.recyclerView, adapter, OnClickListener(::onRetryClick)
        )
    }

    private fun onRetryClick(view: View) {
        onRefresh()
    }

    private fun onLoginResult(result: UiModel<UserEntity?>) {
        // Failed results and successful results without a user are ignored, so the screen stays in
        // place.
        if (result.isSuccess) {
            val user = result.data
            if (user != null) {
                // The user is saved and reported to analytics before navigating away.
                LoginManager.saveUser(user)
                SensorsLoginHelper.loginUser(user.userId)
                navController?.navigate(R.id.action_chooseVendor_to_main)
            }
        }
    }

    override fun initViewData() {
        // Observed with viewLifecycleOwner, so the callback only runs while the view exists and
        // requireBinding does not fail.
        viewModel.stateHolder.observe(viewLifecycleOwner) {
            onRefreshingChanged(it)
        }
    }

    private fun onRefreshingChanged(isRefreshing: Boolean) {
        requireBinding().refreshLayout.isRefreshing = isRefreshing
    }

    fun handleBackPress() {
        // When the view model reports true, the screen only pops after the user confirms the
        // dialog asking whether to return to login.
        if (viewModel.handleBackPress()) {
            DialogFactory.createConfirmDialog("", "确定要返回登录吗？") { _, dialog ->
                dialog.dismiss()
                navController?.popBackStack()
            }.showNow(childFragmentManager)
        } else {
            navController?.popBackStack()
        }
    }

    companion object {
        /**
         * Both helpers do nothing when navController is null and differ only in the flag passed to
         * chooseVendorToMain.
         */
        fun navigateMain(navController: NavController?) {
            navController?.navigateWithDirections(RouteProvider.chooseVendorToMain(false))
        }

        fun navigateAlt(navController: NavController?) {
            navController?.navigateWithDirections(RouteProvider.chooseVendorToMain(true))
        }
    }
}
