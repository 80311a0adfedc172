/*
 * Binds a page layout whose tvShowGoodsSelected text shows the value of the view model's pageState
 * LiveData. setViewModel stores the model and raises dirty bit 0x2. A change in the observed
 * pageState arrives through onFieldChange and raises 0x1, and invalidateAll sets 0x4.
 * executeBindings takes and clears these bits under the lock, re-registers the observer in slot 0
 * on the current pageState, and writes the formatted text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.live2.GoodsListViewModel;
import app.ui.common.IntLiveData;
import com.ixsalio.android.live.R;

public class FragmentAddGoodWhenBookingBinding extends RecyclerPageBaseBinding {

 	 @Nullable public static final IncludedLayouts includedLayouts = null;
	@Nullable public static final SparseIntArray viewIds;
	static {
		viewIds = new SparseIntArray();
		viewIds.put(R.id.nt_toolbar, 2);
		viewIds.put(R.id.tv_left, 3);
		viewIds.put(R.id.header_view, 4);
		viewIds.put(R.id.recycler_view, 5);
		viewIds.put(R.id.tv_next, 6);
	}
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
	 public long dirtyFlags = -1;
	 public FragmentAddGoodWhenBookingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	    // Slot count 7: the root is at 0, the bound text view at 1, and the five ids above at 2 to
	    // 6.
	    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
	  }
	public FragmentAddGoodWhenBookingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 1 local field slot, for pageState. Tagged index 1 is passed as tvShowGoodsSelected, the only
		// view with a bound expression.
		super(bindingComponent, root, 1
			, (com.ixsalio.android.live.widget.NToolbar) bindings[2]
			, (android.view.View) bindings[4]
			, (androidx.recyclerview.widget.RecyclerView) bindings[5]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[1]
			, (android.widget.TextView) bindings[6]
			);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.tvShowGoodsSelected.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Replaces all flags with 0x4. That bit lies inside the 0x7 mask tested in
				// executeBindings, so the text is rebuilt on the next pass.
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
        // Variable id 4 is the view model. Any other id is rejected by returning false, and state
        // is left unchanged.
        if (4 == variableId) {
            setViewModel((GoodsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
		    return variableSet;
	}

	@Override
	public void setViewModel(@Nullable GoodsListViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized(this) {
			dirtyFlags |= 0x2L;
		}
		// Notifies listeners of the bindable viewModel field and schedules a pass. Bit 0x2 makes
		// that pass read pageState from the new model.
		notifyPropertyChanged(4);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				// Slot 0 is the only observed field, and it is filled by
				// updateLiveDataRegistration(0, ...) in executeBindings.
				return onAddCountChanged((IntLiveData) object, fieldId);
		}
		return false;
	}
	/**
	 * Only field id 0, a change of the LiveData's value, raises bit 0x1. It returns true so a
	 * rebind is requested. Any other id is ignored.
	 */
	public final boolean onAddCountChanged(IntLiveData liveData, int fieldId) {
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
			// The flags are copied and then cleared under the lock. A change that arrives while
			// the views are being written sets fresh bits and leads to another pass, so it is not
			// lost.
			this.dirtyFlags = 0;
		}
		IntLiveData viewModelPageState = null;
		GoodsListViewModel viewModel = this.viewModel;
		java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelPageStatetoString = null;
		java.lang.Object viewModelPageState1GetValue = null;

		if ((dirtyFlags & 0x7L) != 0) {


			if ((dirtyFlags & 0x7L) != 0) {

					if (viewModel != null) {
						// read viewModel.pageState
						viewModelPageState = viewModel.getPageState();
					}
					// Runs even when the model is null. The slot is moved to the new LiveData or
					// cleared, so a replaced model's pageState stops being observed.
					updateLiveDataRegistration(0, viewModelPageState);


					if (viewModelPageState != null) {
						// read viewModel.pageState.getValue()
						viewModelPageState1GetValue = viewModelPageState.getValue();
					}
				// read "添加（" + viewModel.pageState.getValue()
				androidxDatabindingViewDataBindingSafeUnboxViewModelPageStatetoString = ("添加（" + androidx.databinding.ViewDataBinding.safeUnbox((java.lang.Integer) viewModelPageState1GetValue));

				// read "添加（" + viewModel.pageState.getValue() + "）"
				androidxDatabindingViewDataBindingSafeUnboxViewModelPageStatetoString = (androidxDatabindingViewDataBindingSafeUnboxViewModelPageStatetoString + "）");
			}
		}

		if ((dirtyFlags & 0x7L) != 0) {

			// The value is appended unboxed. A pageState of 3 gives the fixed prefix, then "3", then
			// the closing bracket. A null view model or value puts "0" between them.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvShowGoodsSelected, androidxDatabindingViewDataBindingSafeUnboxViewModelPageStatetoString);
		}
	}
}
