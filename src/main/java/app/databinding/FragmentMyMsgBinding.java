/*
 * Binds a message list layout and drives the visibility of contentLayout from the view model's
 * pageState LiveData. setViewModel raises bit 0x2, a pageState change raises 0x1 through
 * onFieldChange, and invalidateAll sets 0x4. Any of these bits makes executeBindings re-register
 * slot 0 on the current pageState and apply its value to the layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.live3.MessageListViewModel;
import app.ui.common.IntLiveData;
import com.ixsalio.android.live.R;

public class FragmentMyMsgBinding extends ListPageBaseBinding {

 	 @Nullable public static final IncludedLayouts includedLayouts = null;
	@Nullable public static final SparseIntArray viewIds;
	static {
		viewIds = new SparseIntArray();
		viewIds.put(R.id.nt_toolbar, 2);
		viewIds.put(R.id.tv_msg_title, 3);
		viewIds.put(R.id.tv_footer, 4);
		viewIds.put(R.id.recycler_view, 5);
	}
	@NonNull public final android.widget.LinearLayout rootLayout;
	 public long dirtyFlags = -1;
	 public FragmentMyMsgBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	    // Six slots: the root is at 0, the bound contentLayout at 1, and the four ids above at 2
	    // to 5.
	    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
	  }
	public FragmentMyMsgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1
			, (com.ixsalio.android.live.widget.NToolbar) bindings[2]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
			, (androidx.recyclerview.widget.RecyclerView) bindings[5]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[4]
			);
		// contentLayout is the one bound view, the one whose visibility is set, so its inflation
		// tag is cleared here.
		this.contentLayout.setTag(null);
		this.rootLayout = (android.widget.LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
        // Variable id 4 is the view model. Any other id returns false and leaves state unchanged.
        if (4 == variableId) {
            setViewModel((MessageListViewModel) variable);
        }
        else {
            variableSet = false;
        }
		    return variableSet;
	}

	@Override
	public void setViewModel(@Nullable MessageListViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized(this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(4);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onVisibleChanged((IntLiveData) object, fieldId);
		}
		return false;
	}
	/**
	 * Only field id 0, a value change, marks bit 0x1 and returns true to request a rebind. Any
	 * other id returns false.
	 */
	public final boolean onVisibleChanged(IntLiveData liveData, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					dirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			// The flags are copied and then cleared under the lock, so a change that arrives
			// during this pass schedules another pass.
			this.dirtyFlags = 0;
		}
		IntLiveData viewModelVisible = null;
		MessageListViewModel viewModel = this.viewModel;
		int androidxDatabindingViewDataBindingSafeUnboxViewModelVisible = 0;

		if ((dirtyFlags & 0x7L) != 0) {

			if ((dirtyFlags & 0x7L) != 0) {

					if (viewModel != null) {
						// read viewModel.pageState
						viewModelVisible = viewModel.getPageState();
					}
					// Registering a null LiveData removes the observer on a previous model's
					// pageState.
					updateLiveDataRegistration(0, viewModelVisible);


					// read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.pageState.getValue())
					androidxDatabindingViewDataBindingSafeUnboxViewModelVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisible != null ? viewModelVisible.getValue() : null);
			}
		}

		if ((dirtyFlags & 0x7L) != 0) {

			// The int goes straight to setVisibility, so pageState is read as a View visibility
			// constant. A null model, LiveData or value gives 0, which equals View.VISIBLE.
			this.contentLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelVisible);
		}
	}
}
