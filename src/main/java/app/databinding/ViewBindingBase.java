package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * A basic abstract subclass of {@link ViewDataBinding}.
 */
public abstract class ViewBindingBase extends ViewDataBinding {
    /**
     * _localFieldCount is the number of observable fields this binding watches; zero when nothing
     * is observed.
     */
    public ViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
