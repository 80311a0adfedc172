/*
 * Binds the toolbar and WebView layout to WebBaseBinding's fields without any data variables.
 * mapBindings fills three slots from the id table (0 the root, 1 the toolbar, 2 the web view), and
 * the second constructor casts them into place. invalidateAll marks one pending pass, which
 * executeBindings only clears.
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

public class WebBinding extends WebBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    // view id -> index in the bindings array
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.nt_toolbar_bar, 1);
        viewIds.put(R.id.web_view, 2);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * All ones at construction, 0x1 after the constructor's invalidateAll, and 0 after
     * executeBindings.
     */
    public long dirtyFlags = -1L;

    public WebBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    public WebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means there is nothing to observe, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (com.ixsalio.android.live.widget.NToolbar) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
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
        // There are no variables, so nothing is stored and any id reports true.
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
