/*
 * Binds the tabbed layout's views to TabBaseBinding's fields, with no data variables to observe or
 * apply. mapBindings fills a five-slot array using the id table, and the second constructor casts
 * the slots in the superclass's parameter order. The dirty mask only tracks whether the first
 * binding pass, which has nothing to apply, is still pending.
 */
package app.databinding;

import com.ixsalio.android.live.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TabBinding extends TabBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    // view id -> index in the bindings array
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // The constructor reads slot 1 as the status bar, 4 as the title, 2 as the tab layout and
        // 3 as the view pager. That order differs from this table, so match entries by number, not
        // by position.
        viewIds.put(R.id.fake_status_bar_home, 1);
        viewIds.put(R.id.tab_layout_home, 2);
        viewIds.put(R.id.view_pager_home, 3);
        viewIds.put(R.id.home_title, 4);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    public TabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 covers slots 0 through 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    public TabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.solbebex.baselib.widget.FakeStatusBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (github.xuqk.kdtablayout.KDTabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x1 and schedules the first pass, so hasPendingBindings is true until
        // executeBindings clears it.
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
        // There are no variables, so nothing is stored and every id reports true.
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
