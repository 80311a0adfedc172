/*
 * Inflates the data-binding layout at once in onCreateView and then runs the base class's setup
 * chain in onViewCreated. Each new view therefore rebinds the view model and reapplies the system
 * bars, while the first-time hooks run only once.
 */
package app.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * DataBinding的Fragment基类
 * @param VM 继承BaseViewModel的类
 * @param D 继承ViewDataBinding的类
 */
abstract class BindingFragment<D: ViewDataBinding, VM: BaseViewModel>: BaseFragment<D, VM>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        bindingOrNull = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        requireBinding().lifecycleOwner = viewLifecycleOwner
        setupView(savedInstanceState)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingOrNull?.unbind()
        bindingOrNull = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel(viewModel)
        initFragmentObservers()
        if (!isInitializedState()) {
            initViewOnce()
            initData()
        }
        initViewData()
        onFirstVisible()

        // Runs on the first view, and again later only when a subclass has set pendingLoad back to
        // true before the view is rebuilt.
        if (!isInitializedState() || pendingLoad) {
            pendingLoad = false
            initObservers()
        }
        initFragmentLiveData()
        applySystemBars()
        // Set only after every hook has run, so all checks above still see the first pass.
        initialized = true
    }

}
