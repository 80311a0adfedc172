/*
 * Abstract holder for a screen with a toolbar, a swipe-to-refresh container and a recycler list.
 * Subclasses locate these views in their layout and pass them to the constructor, which stores
 * them in final fields once the base binding has been set up.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListBaseBinding extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.live.widget.NToolbar toolbar;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;

    public ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixsalio.android.live.widget.NToolbar toolbar
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh
        , androidx.recyclerview.widget.RecyclerView recycler
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.swipeRefresh = swipeRefresh;
        this.recycler = recycler;
    }
}
