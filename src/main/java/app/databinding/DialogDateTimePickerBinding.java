/*
 * Binds the date-time picker dialog layout, which has no variables or observed data. The
 * constructor maps the root and four tagged views into an array by id, hands the tagged views to
 * the base class in slot order, and marks the binding dirty. Each binding pass then only clears
 * the dirty flags, because no view in this layout takes a bound value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.live.R;

public class DialogDateTimePickerBinding extends PickerBindingBase {

 	 @Nullable public static final IncludedLayouts includedLayouts = null;
	/**
	 * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids fill
	 * slots 1 to 4, and mapBindings is asked for 5 slots.
	 */
	@Nullable public static final SparseIntArray viewIds;
	static {
		viewIds = new SparseIntArray();
		viewIds.put(R.id.tv_cancel, 1);
		viewIds.put(R.id.ibtn_close, 2);
		viewIds.put(R.id.tv_title, 3);
		viewIds.put(R.id.dtwp_date_time, 4);
	}
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
	 /**
	  * Starts with every bit set. The invalidateAll call at the end of the constructor replaces it
	  * with the single full-rebind bit.
	  */
	 public long dirtyFlags = -1;
	 public DialogDateTimePickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
	  }
	public DialogDateTimePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[2]
			, (com.ixsalio.android.live.widget.picker.DateTimeWheelPicker) bindings[4]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[1]
			);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 0x1L;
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
		// No variables are declared, so every id is reported as set without storing anything.
		boolean variableSet = true;
		    return variableSet;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		synchronized(this) {
			this.dirtyFlags = 0;
		}
	}
}
