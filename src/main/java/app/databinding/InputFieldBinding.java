/*
 * Binds an input form with two EditTexts, their clear icons, a flag icon and a confirm button to
 * an InputViewModel in both directions. Values from getAccount, getPassword and getPasswordVisible
 * flow into the views. Text typed into etPrimary and etSecondary flows back through two
 * InverseBindingListener fields that write into the view model's LiveData. Changes set bits in
 * mDirtyFlags under the lock and request a rebind. executeBindings takes and clears those bits,
 * derives extra bits from 0x20 upward only in its local copy, and updates only the affected views.
 * The text watchers are attached only on a pass carrying the invalidate bit 0x10.
 */
package app.databinding;

import com.ixsalio.android.live.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vendor.InputViewModel;
import app.ui.common.BooleanLiveData;
import app.ui.common.StringLiveData;

public class InputFieldBinding extends InputBindingBase  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 7 to 11 hold views with an id but no binding expression; slots 0 to 6 hold the
        // bound views, for the 12 slots passed to mapBindings.
        sViewsWithIds.put(com.ixsalio.android.live.R.id.fake_status_bar, 7);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.iv_back, 8);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.tv_title, 9);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.space_top, 10);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.space_bottom, 11);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener firstTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.primary.getValue()
            //         is viewModel.primary.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPrimary);
            // viewModel.primary != null
            boolean viewModelObjectNull = false;
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelPrimaryJavaLangObjectNull = false;
            // viewModel.primary
            StringLiveData viewModelPrimary = null;
            // viewModel
            InputViewModel viewModel = mViewModel;



            // The local boolean names are swapped relative to what they hold. Here the view model
            // is tested first, then the LiveData. If either is null, the typed text is dropped and
            // the view model is not updated.
            viewModelPrimaryJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPrimaryJavaLangObjectNull) {


                viewModelPrimary = viewModel.getAccount();

                viewModelObjectNull = (viewModelPrimary) != (null);
                if (viewModelObjectNull) {




                    // LiveData.setValue must run on the main thread, which is where the EditText's
                    // text watcher invokes this listener.
                    viewModelPrimary.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Mirrors firstTextListener for etSecondary. Typed text goes into getPassword's LiveData,
     * guarded by the same two null checks.
     */
    public androidx.databinding.InverseBindingListener secondTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.secondary.getValue()
            //         is viewModel.secondary.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etSecondary);
            // viewModel.secondary != null
            boolean viewModelObjectNull = false;
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelSecondaryJavaLangObjectNull = false;
            // viewModel.secondary
            StringLiveData viewModelSecondary = null;
            // viewModel
            InputViewModel viewModel = mViewModel;



            viewModelSecondaryJavaLangObjectNull = (viewModel) != (null);
            if (viewModelSecondaryJavaLangObjectNull) {


                viewModelSecondary = viewModel.getPassword();

                viewModelObjectNull = (viewModelSecondary) != (null);
                if (viewModelObjectNull) {




                    viewModelSecondary.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public InputFieldBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 12 slots from the view tree, and the other constructor casts each slot
        // to its field's view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public InputFieldBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData fields: local id 0 is getAccount, 1 is
        // getPassword, 2 is getPasswordVisible.
        super(bindingComponent, root, 3
            , (com.solbebex.baselib.widget.FakeStatusBar) bindings[7]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
        );
        // mapBindings found these views through their layout tags. Once each view is held in a
        // field, its tag is cleared.
        this.etPrimary.setTag(null);
        this.etSecondary.setTag(null);
        this.ivClearPrimary.setTag(null);
        this.ivClearSecondary.setTag(null);
        this.ivFlag.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvConfirm.setTag(null);
        setRootTag(root);
        // This first full pass also attaches both text watchers, since it carries bit 0x10.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is the only bit that makes executeBindings attach the text watchers,
                // and it lies in every other mask, so every view is rewritten.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted; any other id returns false and changes nothing.
        if (4 == variableId) {
            setViewModel((InputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InputViewModel ViewModel) {
        // Bit 0x8 is in masks 0x1b, 0x1a and 0x1c. So all three LiveData are read again from the
        // new view model and their observers are re-registered.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result means a dirty bit was set. Ids 0 to 2 match the slots used with
        // updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onPrimaryChanged((StringLiveData) object, fieldId);
            case 1 :
                return onSecondaryChanged((StringLiveData) object, fieldId);
            case 2 :
                return onFlagChanged((BooleanLiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onPrimaryChanged(StringLiveData ViewModelPrimary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSecondaryChanged(StringLiveData ViewModelSecondary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 matches only mask 0x1c. A visibility flag change therefore redraws only ivFlag.
     */
    public final boolean onFlagChanged(BooleanLiveData ViewModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so bits set by changes that arrive
        // mid-pass survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSecondaryInt4 = false;
        java.lang.String viewModelPrimaryGetValue = null;
        java.lang.Boolean viewModelFlagGetValue = null;
        StringLiveData viewModelPrimary = null;
        boolean viewModelPrimaryGetValueIsEmpty = false;
        BooleanLiveData viewModelFlag = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxViewModelFlagGetValue = null;
        int viewModelPrimaryGetValueIsEmptyViewINVISIBLEViewVISIBLE = 0;
        InputViewModel viewModel = mViewModel;
        boolean viewModelPrimaryGetValueIsEmptyBooleanFalse = false;
        java.lang.String viewModelSecondaryGetValue = null;
        boolean viewModelSecondaryGetValueIsEmpty = false;
        StringLiveData viewModelSecondary = null;
        int viewModelSecondaryGetValueIsEmptyViewINVISIBLEViewVISIBLE = 0;
        boolean confirmEnabled = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x1b is bits 0, 1, 3 and 4. The account is read even when only the password
            // changed, because the confirm state depends on both values.
            if ((dirtyFlags & 0x1bL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.primary
                        viewModelPrimary = viewModel.getAccount();
                    }
                    updateLiveDataRegistration(0, viewModelPrimary);


                    if (viewModelPrimary != null) {
                        // read viewModel.primary.getValue()
                        viewModelPrimaryGetValue = viewModelPrimary.getValue();
                    }


                    // read TextUtils.isEmpty(viewModel.primary.getValue())
                    viewModelPrimaryGetValueIsEmpty = android.text.TextUtils.isEmpty(viewModelPrimaryGetValue);
                // The derived bits go only into the local copy. 0x40 or 0x20 records the account's
                // emptiness. 0x100 is set only for a non-empty account, which makes the block
                // after the batch read the password.
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelPrimaryGetValueIsEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x1bL) != 0) {
                    if(viewModelPrimaryGetValueIsEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read TextUtils.isEmpty(viewModel.primary.getValue()) ? View.INVISIBLE : View.VISIBLE
                    viewModelPrimaryGetValueIsEmptyViewINVISIBLEViewVISIBLE = ((viewModelPrimaryGetValueIsEmpty) ? (View.INVISIBLE) : (View.VISIBLE));


                    // read !TextUtils.isEmpty(viewModel.primary.getValue())
                    viewModelPrimaryGetValueIsEmptyBooleanFalse = !viewModelPrimaryGetValueIsEmpty;
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondary
                        viewModelSecondary = viewModel.getPassword();
                    }
                    updateLiveDataRegistration(1, viewModelSecondary);


                    if (viewModelSecondary != null) {
                        // read viewModel.secondary.getValue()
                        viewModelSecondaryGetValue = viewModelSecondary.getValue();
                    }


                    // read TextUtils.isEmpty(viewModel.secondary.getValue())
                    viewModelSecondaryGetValueIsEmpty = android.text.TextUtils.isEmpty(viewModelSecondaryGetValue);
                // 0x1000 or 0x800 records whether the password is empty; like the other derived
                // bits, these never reach mDirtyFlags.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelSecondaryGetValueIsEmpty) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read TextUtils.isEmpty(viewModel.secondary.getValue()) ? View.INVISIBLE : View.VISIBLE
                    viewModelSecondaryGetValueIsEmptyViewINVISIBLEViewVISIBLE = ((viewModelSecondaryGetValueIsEmpty) ? (View.INVISIBLE) : (View.VISIBLE));
            }
            // Mask 0x1c is bits 2, 3 and 4, the inputs of the flag icon.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.flag
                        viewModelFlag = viewModel.getPasswordVisible();
                    }
                    updateLiveDataRegistration(2, viewModelFlag);


                    if (viewModelFlag != null) {
                        // read viewModel.flag.getValue()
                        viewModelFlagGetValue = viewModelFlag.getValue();
                    }
                if((dirtyFlags & 0x1cL) != 0) {
                    // safeUnbox turns a null Boolean into false, so a missing flag value shows
                    // ic_pwd_hide.
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelFlagGetValue)) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.flag.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelFlagGetValue = androidx.appcompat.content.res.AppCompatResources.getDrawable(ivFlag.getContext(), androidx.databinding.ViewDataBinding.safeUnbox(viewModelFlagGetValue)
                        ? R.drawable.ic_pwd_show
                        : R.drawable.ic_pwd_hide);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {

                // Example: only the account changes, to "bob" (bit 0x1). Mask 0x1a skipped the
                // password block, but the non-empty account set 0x100, so the password is read
                // here. An empty password then gives viewModelSecondaryInt4 false and a disabled
                // confirm button.
                if (viewModel != null) {
                    // read viewModel.secondary
                    viewModelSecondary = viewModel.getPassword();
                }
                // Registering the same LiveData again for slot 1 leaves the existing observer in
                // place, so this repeat read does not double-register.
                updateLiveDataRegistration(1, viewModelSecondary);


                if (viewModelSecondary != null) {
                    // read viewModel.secondary.getValue()
                    viewModelSecondaryGetValue = viewModelSecondary.getValue();
                }


                // read TextUtils.isEmpty(viewModel.secondary.getValue())
                viewModelSecondaryGetValueIsEmpty = android.text.TextUtils.isEmpty(viewModelSecondaryGetValue);
            if((dirtyFlags & 0x1aL) != 0) {
                if(viewModelSecondaryGetValueIsEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read !TextUtils.isEmpty(viewModel.secondary.getValue())
                viewModelSecondaryInt4 = !viewModelSecondaryGetValueIsEmpty;
        }

        // confirmEnabled is true only when both the account and the password are non-empty. With
        // an empty account, the password result is never consulted.
        if ((dirtyFlags & 0x1bL) != 0) {
            // read !TextUtils.isEmpty(viewModel.primary.getValue()) ? !TextUtils.isEmpty(viewModel.secondary.getValue()) : false
            confirmEnabled = ((viewModelPrimaryGetValueIsEmptyBooleanFalse) ? (viewModelSecondaryInt4) : (false));
        }

        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPrimary, viewModelPrimaryGetValue);
            this.ivClearPrimary.setVisibility(viewModelPrimaryGetValueIsEmptyViewINVISIBLEViewVISIBLE);
        }
        // The watchers are attached only on a pass carrying 0x10, which is the initial bind and
        // any later invalidateAll. An ordinary value change leaves the existing watchers in place.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPrimary, null, null, null, firstTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSecondary, null, null, null, secondTextListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSecondary, viewModelSecondaryGetValue);
            this.ivClearSecondary.setVisibility(viewModelSecondaryGetValueIsEmptyViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivFlag, androidxDatabindingViewDataBindingSafeUnboxViewModelFlagGetValue);
        }
        // The confirm state is recomputed whenever the account, the password, the view model or
        // the invalidate bit changes.
        if ((dirtyFlags & 0x1bL) != 0) {

            this.tvConfirm.setEnabled(confirmEnabled);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.primary
        flag 1 (0x2L): viewModel.secondary
        flag 2 (0x4L): viewModel.flag
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): TextUtils.isEmpty(viewModel.primary.getValue()) ? View.INVISIBLE : View.VISIBLE
        flag 6 (0x40L): TextUtils.isEmpty(viewModel.primary.getValue()) ? View.INVISIBLE : View.VISIBLE
        flag 7 (0x80L): !TextUtils.isEmpty(viewModel.primary.getValue()) ? !TextUtils.isEmpty(viewModel.secondary.getValue()) : false
        flag 8 (0x100L): !TextUtils.isEmpty(viewModel.primary.getValue()) ? !TextUtils.isEmpty(viewModel.secondary.getValue()) : false
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.flag.getValue()) ? R.drawable.ic_pwd_show : R.drawable.ic_pwd_hide
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.flag.getValue()) ? R.drawable.ic_pwd_show : R.drawable.ic_pwd_hide
        flag 11 (0x800L): TextUtils.isEmpty(viewModel.secondary.getValue())
        flag 12 (0x1000L): TextUtils.isEmpty(viewModel.secondary.getValue())
    flag mapping end*/
}
