package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.live.widget.NToolbar;
import com.solbebex.baselib.widget.RoundImageView;

import app.live2.BookingViewModel;

/**
 * Base of the booking form: cover, title, anchor, description, times, goods, exam number, the
 * join switch, tips and the submit button.
 */
public abstract class LiveBookingBinding extends ViewDataBinding {
    @NonNull
    public final NToolbar toolbar;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final EditText titleEdit;
    @NonNull
    public final EditText descriptionEdit;
    @NonNull
    public final EditText stockEdit;
    @NonNull
    public final EditText priceEdit;
    @NonNull
    public final RoundImageView coverImage;
    @NonNull
    public final TextView productCountLabel;
    @NonNull
    public final TextView submitText;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final TextView tipsText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView titleParticaLabel;
    @NonNull
    public final TextView nameCountText;
    @NonNull
    public final TextView detailText;
    @Bindable
    protected BookingViewModel mViewModel;

    /**
     * Arguments are positional, so the caller's order must match this list exactly. scrollView,
     * line1 to line8 and label1 to label6 are accepted without a field. Only the views assigned
     * below are reachable through this binding.
     */
    public LiveBookingBinding(Object _bindingComponent, View _root, int _localFieldCount, NToolbar toolbar,
                              CheckBox checkBox, ScrollView scrollView, View line1, View line2, View line3,
                              View line4, View line5, View line6, View line7, View line8, EditText titleEdit,
                              EditText descriptionEdit, EditText stockEdit, EditText priceEdit,
                              RoundImageView coverImage, TextView productCountLabel, TextView submitText,
                              TextView tagText, TextView tipsText, TextView label1, TextView label2,
                              TextView label3, TextView label4, TextView label5, TextView label6,
                              TextView countText, TextView titleParticaLabel, TextView nameCountText,
                              TextView detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.checkBox = checkBox;
        this.titleEdit = titleEdit;
        this.descriptionEdit = descriptionEdit;
        this.stockEdit = stockEdit;
        this.priceEdit = priceEdit;
        this.coverImage = coverImage;
        this.productCountLabel = productCountLabel;
        this.submitText = submitText;
        this.tagText = tagText;
        this.tipsText = tipsText;
        this.countText = countText;
        this.titleParticaLabel = titleParticaLabel;
        this.nameCountText = nameCountText;
        this.detailText = detailText;
    }

    /**
     * Null is accepted.
     */
    public abstract void setViewModel(@Nullable BookingViewModel viewModel);
}
