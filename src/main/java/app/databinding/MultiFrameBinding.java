/*
 * Binds the settings-style layout to the typed fields of MultiFrameBaseBinding, with no data
 * variables. mapBindings fills a fifteen-slot array from the id table, with slot 0 being the root.
 * The three-argument constructor then casts each slot into the superclass's parameter order. The
 * dirty mask only records whether the first binding pass is pending, and executeBindings just
 * clears it.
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

public class MultiFrameBinding extends MultiFrameBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    // view id -> index in the bindings array
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Each index is the array slot the constructor reads for that view, so a change here must
        // be mirrored in the casts below.
        viewIds.put(R.id.nt_toolbar_bar, 1);
        viewIds.put(R.id.btn_msg_alert, 2);
        viewIds.put(R.id.tv_msg_alert_state, 3);
        viewIds.put(R.id.divider_msg_alert, 4);
        viewIds.put(R.id.btn_about_us, 5);
        viewIds.put(R.id.divider_about_us, 6);
        viewIds.put(R.id.btn_privacy_policy, 7);
        viewIds.put(R.id.divider_privacy_policy, 8);
        viewIds.put(R.id.btn_contact_us, 9);
        viewIds.put(R.id.label_setting, 10);
        viewIds.put(R.id.divider_contact_us, 11);
        viewIds.put(R.id.btn_clean_cache, 12);
        viewIds.put(R.id.divider_clean_cache, 13);
        viewIds.put(R.id.tv_logout, 14);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * All ones at construction, narrowed to 0x1 by invalidateAll and cleared by executeBindings;
     * hasPendingBindings stays true until that happens.
     */
    public long dirtyFlags = -1L;

    public MultiFrameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 15 covers slots 0 through 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, viewIds));
    }
    public MultiFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By slot, dividerTop receives the about-us divider (6), dividerBottom the clean-cache
        // divider (13), dividerMiddle the contact-us divider (11), dividerLeft the message-alert
        // divider (4) and dividerRight the privacy-policy divider (8). subtitleText receives
        // tv_msg_alert_state (3).
        super(bindingComponent, root, 0
            , (com.ixsalio.android.live.widget.NToolbar) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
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
