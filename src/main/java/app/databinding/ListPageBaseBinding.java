/*
 * Holds the views and the bindable view model for the message list binding. A subclass constructor
 * passes the toolbar, the content layout, the recycler view and two text views, and four of these
 * are kept in public final fields. setViewModel is left to the subclass, which stores the model
 * and schedules a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.live3.MessageListViewModel;
import com.ixsalio.android.live.widget.NToolbar;

public abstract class ListPageBaseBinding extends ViewDataBinding {

	/**
	 * Read by the subclass's executeBindings. Assign it through setViewModel so that the dirty bit
	 * is raised and a pass is scheduled.
	 */
	@Bindable
	public MessageListViewModel viewModel;

 	 @NonNull
	public final NToolbar toolbar;

	@NonNull
	public final ConstraintLayout contentLayout;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final TextView tvToOpen;

	public ListPageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
		, NToolbar toolbar
		, ConstraintLayout contentLayout
		, RecyclerView recyclerView
		, TextView titleView
		, TextView tvToOpen
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.toolbar = toolbar;
		this.contentLayout = contentLayout;
		this.recyclerView = recyclerView;
		this.tvToOpen = tvToOpen;
	}


 	public abstract void setViewModel(@Nullable MessageListViewModel viewModel);

}
