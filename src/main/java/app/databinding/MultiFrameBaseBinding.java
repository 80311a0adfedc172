package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout with five frames, five dividers and two text views. The subclass decides which
 * view fills each field.
 */
public abstract class MultiFrameBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout frameTop;
    @NonNull
    public final android.widget.FrameLayout frameBottom;
    @NonNull
    public final android.widget.FrameLayout frameMiddle;
    @NonNull
    public final android.widget.FrameLayout frameLeft;
    @NonNull
    public final android.widget.FrameLayout frameRight;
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
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;

    /**
     * The argument order must match the casts in the subclass constructor. A swap compiles but
     * assigns the wrong views.
     */
    public MultiFrameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixsalio.android.live.widget.NToolbar toolbar
        , android.widget.FrameLayout frameTop
        , android.widget.FrameLayout frameBottom
        , android.widget.FrameLayout frameMiddle
        , android.widget.FrameLayout frameLeft
        , android.widget.FrameLayout frameRight
        , android.view.View dividerTop
        , android.view.View dividerBottom
        , android.view.View dividerMiddle
        , android.view.View dividerLeft
        , android.view.View dividerRight
        , android.widget.TextView labelText
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        ) {
        // _localFieldCount is the number of observable slots the base class allocates.
        super(_bindingComponent, _root, _localFieldCount);
        this.frameTop = frameTop;
        this.frameBottom = frameBottom;
        this.frameMiddle = frameMiddle;
        this.frameLeft = frameLeft;
        this.frameRight = frameRight;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.dividerMiddle = dividerMiddle;
        this.dividerLeft = dividerLeft;
        this.dividerRight = dividerRight;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
