/*
 * Binds the about-us layout, which has no variables or observed data. The constructor maps the
 * root and three tagged views into an array. It passes the toolbar, logo and version text to the
 * base class by fixed slot and marks the binding dirty. Later passes only clear that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.live.R;

public class FragmentAboutUsBinding extends AboutUsBinding {

 	 @Nullable public static final IncludedLayouts includedLayouts = null;
	@Nullable public static final SparseIntArray viewIds;
	static {
		viewIds = new SparseIntArray();
		viewIds.put(R.id.nt_toolbar, 1);
		viewIds.put(R.id.iv_logo, 2);
		viewIds.put(R.id.tv_version, 3);
	}
	@NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
	 public long dirtyFlags = -1;
	 public FragmentAboutUsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	    // Slot count 4 covers the root at slot 0 plus the three ids listed above. The casts in the
	    // next constructor depend on this numbering.
	    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
	  }
	public FragmentAboutUsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (com.ixsalio.android.live.widget.NToolbar) bindings[1]
			, (android.widget.ImageView) bindings[2]
			, (android.widget.TextView) bindings[3]
			);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		// Clears the tag that inflation left on the root layout. setRootTag then ties this binding
		// to the root view, so the binding can be looked up from that view.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Replaces the flags with one bit and schedules a pass. hasPendingBindings reports
				// true until executeBindings sets the flags back to 0.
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
