package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a search screen. It exposes the input, the clear icon, the result list and the
 * empty-state text, plus the bound view model.
 */
public abstract class SearchBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.EditText searchInput;
    @NonNull
    public final android.widget.ImageView searchIcon;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView resultList;
    @NonNull
    public final android.widget.TextView emptyText;
    /**
     * Subclasses read this field during binding and in their listeners. It may be null.
     */
    @Bindable
    public app.live2.SearchGoodsViewModel mViewModel;

    public SearchBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.solbebex.baselib.widget.FakeStatusBar viewStatusBar
        , android.widget.EditText searchInput
        , android.widget.ImageView searchIcon
        , androidx.recyclerview.widget.RecyclerView resultList
        , android.widget.TextView emptyText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.resultList = resultList;
        this.emptyText = emptyText;
    }

    /**
     * Implementations must also schedule a rebind so the views pick up the new model.
     */
    public abstract void setViewModel(@Nullable app.live2.SearchGoodsViewModel vm);
}
