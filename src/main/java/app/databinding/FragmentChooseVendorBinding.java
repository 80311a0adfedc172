/*
 * Binds a layout made of a toolbar, a refresh container and a list to typed view fields, with no
 * data variables. The one-argument constructor has mapBindings walk the root view and fill a
 * four-slot array using the id table, with slot 0 holding the root. The second constructor then
 * casts each slot and passes it to the superclass. The dirty mask only records whether the first
 * binding pass is still pending, and executeBindings has nothing to apply, so it just clears the
 * mask.
 */
package app.databinding;

import com.ixsalio.android.live.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentChooseVendorBinding extends RefreshListBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    // view id -> index in the bindings array
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Indices must agree with the casts in the three-argument constructor: 1 is the toolbar, 2
        // the refresh layout and 3 the list, while index 0 is the root layout.
        viewIds.put(R.id.nt_toolbar_bar, 1);
        viewIds.put(R.id.refresh_layout, 2);
        viewIds.put(R.id.rv_list, 3);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;
    public long dirtyFlags = -1L;

    public FragmentChooseVendorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 sizes the array for indices 0 through 3, one past the highest index in
        // viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }
    public FragmentChooseVendorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ixsalio.android.live.widget.NToolbar) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the mask at 0x1 and schedules a pass, so hasPendingBindings reports true until
        // executeBindings runs.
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
        // There are no variables here, so nothing is stored and any id is reported as set.
        return true;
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
