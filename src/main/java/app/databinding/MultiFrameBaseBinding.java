/*
 * Abstract holder for a settings-style screen that keeps five tappable frames, five divider views
 * and two text views as final fields. A concrete subclass finds the views in its layout and passes
 * them up in the constructor's parameter order. The constructor hands the first three arguments to
 * the base binding and then assigns each field once; no field changes afterwards.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MultiFrameBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout btnAboutUs;
    @NonNull
    public final android.widget.FrameLayout btnCleanCache;
    @NonNull
    public final android.widget.FrameLayout btnContactUs;
    @NonNull
    public final android.widget.FrameLayout btnMsgAlert;
    @NonNull
    public final android.widget.FrameLayout btnPrivacyPolicy;
    @NonNull
    public final android.view.View dividerTop;
    @NonNull
    public final android.view.View dividerBottom;
    @NonNull
    public final android.view.View dividerMiddle;
    @NonNull
    public final android.view.View dividerLeft;
    @NonNull
    public final android.view.View dividerRight;
    @NonNull
    public final android.widget.TextView tvLogout;
    @NonNull
    public final android.widget.TextView subtitleText;

    /**
     * Parameter order is the contract with subclasses. Many neighbouring parameters share a type,
     * for example five FrameLayouts and five Views, so swapping two of them still compiles but
     * wires the wrong view into the field.
     */
    public MultiFrameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixsalio.android.live.widget.NToolbar toolbar
        , android.widget.FrameLayout btnAboutUs
        , android.widget.FrameLayout btnCleanCache
        , android.widget.FrameLayout btnContactUs
        , android.widget.FrameLayout btnMsgAlert
        , android.widget.FrameLayout btnPrivacyPolicy
        , android.view.View dividerTop
        , android.view.View dividerBottom
        , android.view.View dividerMiddle
        , android.view.View dividerLeft
        , android.view.View dividerRight
        , android.widget.TextView labelText
        , android.widget.TextView tvLogout
        , android.widget.TextView subtitleText
        ) {
        // The base binding must be initialised first because it receives the root view and the
        // local field count before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAboutUs = btnAboutUs;
        this.btnCleanCache = btnCleanCache;
        this.btnContactUs = btnContactUs;
        this.btnMsgAlert = btnMsgAlert;
        this.btnPrivacyPolicy = btnPrivacyPolicy;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.dividerMiddle = dividerMiddle;
        this.dividerLeft = dividerLeft;
        this.dividerRight = dividerRight;
        this.tvLogout = tvLogout;
        this.subtitleText = subtitleText;
    }
}
