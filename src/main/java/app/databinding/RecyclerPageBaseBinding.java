/*
 * Holds the views and the bindable view model for the add-goods page binding. A subclass passes
 * the toolbar and five views in a fixed order: the header, the recycler view and three text views.
 * Those five views are kept in public final fields. setViewModel is implemented by the subclass to
 * store the model and raise its dirty bit.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.live2.GoodsListViewModel;
import com.ixsalio.android.live.widget.NToolbar;

public abstract class RecyclerPageBaseBinding extends ViewDataBinding {

	/**
	 * Set it through setViewModel rather than directly, because only that path marks the binding
	 * dirty and schedules the text update.
	 */
	@Bindable
	public GoodsListViewModel viewModel;

 	 @NonNull
	public final View headerView;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final TextView tvSearchBar;

	@NonNull
	public final TextView tvShowGoodsSelected;

	@NonNull
	public final TextView tvSubmit;

	public RecyclerPageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
		, NToolbar toolbar
		, View headerView
		, RecyclerView recyclerView
		, TextView tvSearchBar
		, TextView tvShowGoodsSelected
		, TextView tvSubmit
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.headerView = headerView;
		this.recyclerView = recyclerView;
		this.tvSearchBar = tvSearchBar;
		this.tvShowGoodsSelected = tvShowGoodsSelected;
		this.tvSubmit = tvSubmit;
	}


 	public abstract void setViewModel(@Nullable GoodsListViewModel viewModel);

}
