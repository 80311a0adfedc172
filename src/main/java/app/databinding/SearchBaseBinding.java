/*
 * Abstract holder for a search screen: a text input, a clear icon, a results list and a cancel
 * text, together with the bindable view model that subclasses read while binding. Subclasses pass
 * the views found in their layout to the constructor and implement setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.EditText etSearch;
    @NonNull
    public final android.widget.ImageView ivClearSearchBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView resultList;
    @NonNull
    public final android.widget.TextView tvCancel;
    /**
     * Subclasses read this both during binding and inside listeners, and it stays null until
     * setViewModel is called.
     */
    @Bindable
    public app.live2.GoodsSearchViewModel mViewModel;

    public SearchBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.solbebex.baselib.widget.FakeStatusBar viewStatusBar
        , android.widget.EditText etSearch
        , android.widget.ImageView ivClearSearchBar
        , androidx.recyclerview.widget.RecyclerView resultList
        , android.widget.TextView tvCancel
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.ivClearSearchBar = ivClearSearchBar;
        this.resultList = resultList;
        this.tvCancel = tvCancel;
    }

    public abstract void setViewModel(@Nullable app.live2.GoodsSearchViewModel vm);
}
