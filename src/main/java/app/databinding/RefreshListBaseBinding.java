/*
 * Base class for a pull-to-refresh list binding. A subclass constructor passes the toolbar, the
 * swipe refresh layout and the recycler view. The last two are kept in public final fields once
 * the ViewDataBinding base constructor has run.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalio.android.live.widget.NToolbar;

public abstract class RefreshListBaseBinding extends ViewDataBinding {

 	 @NonNull
	public final SwipeRefreshLayout refreshLayout;

	@NonNull
	public final RecyclerView recyclerView;

	public RefreshListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
		, NToolbar toolbar
		, SwipeRefreshLayout refreshLayout
		, RecyclerView recyclerView
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.refreshLayout = refreshLayout;
		this.recyclerView = recyclerView;
	}
}
