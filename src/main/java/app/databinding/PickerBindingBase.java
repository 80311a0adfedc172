/*
 * Base for a picker binding that keeps a close icon, a date-time wheel picker and a title label as
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.live.widget.picker.DateTimeWheelPicker;

public abstract class PickerBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final DateTimeWheelPicker wheelPicker;
    @NonNull
    public final TextView titleLabel;

    /**
     * otherLabel is accepted but not stored, so no field exposes it.
     */
    public PickerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView closeIcon, DateTimeWheelPicker wheelPicker, TextView titleLabel, TextView otherLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.wheelPicker = wheelPicker;
        this.titleLabel = titleLabel;
    }
}
