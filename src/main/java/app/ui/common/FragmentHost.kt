package app.ui.common

import android.os.Bundle

/**
 * fragment的常用钩子接口，子类可根据需求选择实现
 */
interface FragmentHost {

    /**
     * 返回Fragment布局资源ID
     * @return Fragment布局文件资源ID
     */
    val layoutRes: Int

    /**
     * The default implementation does nothing, so hosts override only the hooks they need.
     */
    fun onAttachHost() {
        // nothing
    }

    /**
     * 设置View布局等
     */
    fun setupView(savedInstanceState: Bundle?)

    /**
     * 初始化界面监听
     */
    fun initObservers() {
        // nothing
    }

    /**
     * The default implementation does nothing, matching onAttachHost.
     */
    fun onDetachHost()  {
        // nothing
    }

}
