package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import vendor.InputViewModel;

/**
 * Base of the login form: account and password fields with their clear icons, the password
 * visibility toggle, the confirm button and the back button.
 */
public abstract class InputBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText etPrimary;
    @NonNull
    public final android.widget.EditText etSecondary;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivClearPrimary;
    @NonNull
    public final android.widget.ImageView ivClearSecondary;
    @NonNull
    public final android.widget.ImageView ivFlag;
    @NonNull
    public final android.widget.TextView tvConfirm;
    @Bindable
    protected InputViewModel mViewModel;

    /**
     * fakeStatusBar, spaceTop, spaceBottom and tvTitle arrive in argument order but get no field.
     * Only the views assigned below are reachable through this binding.
     */
    public InputBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , com.solbebex.baselib.widget.FakeStatusBar fakeStatusBar
        , View spaceTop
        , View spaceBottom
        , android.widget.EditText etPrimary
        , android.widget.EditText etSecondary
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivClearPrimary
        , android.widget.ImageView ivClearSecondary
        , android.widget.ImageView ivFlag
        , android.widget.TextView tvTitle
        , android.widget.TextView tvConfirm
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etPrimary = etPrimary;
        this.etSecondary = etSecondary;
        this.ivBack = ivBack;
        this.ivClearPrimary = ivClearPrimary;
        this.ivClearSecondary = ivClearSecondary;
        this.ivFlag = ivFlag;
        this.tvConfirm = tvConfirm;
    }

    /**
     * Null is accepted.
     */
    public abstract void setViewModel(@Nullable InputViewModel viewModel);
}
