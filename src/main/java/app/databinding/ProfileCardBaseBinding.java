package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solbebex.baselib.widget.RoundImageView;

import viewmodel.ChatViewModel;

/**
 * Base of the mine page: the user card (avatar, name, unread count) and its rows.
 */
public abstract class ProfileCardBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout btnChangeVendor;
    @NonNull
    public final LinearLayout btnMyBooking;
    @NonNull
    public final LinearLayout btnMyLive;
    @NonNull
    public final LinearLayout btnMyMsg;
    @NonNull
    public final LinearLayout btnSetting;
    @NonNull
    public final RoundImageView avatarView;
    @NonNull
    public final TextView countView;
    @NonNull
    public final TextView nameView;
    @Bindable
    protected ChatViewModel viewModel;

    /**
     * The line views and the header are accepted but not kept. Only the buttons and the card's
     * avatar, count and name become fields. countView and nameView share a type, so their order
     * must match the layout.
     */
    public ProfileCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  LinearLayout btnChangeVendor, LinearLayout btnMyBooking, LinearLayout btnMyLive,
                                  LinearLayout btnMyMsg, LinearLayout btnSetting, View lineChangeVendor,
                                  View lineMyBooking, View lineMyLive, View lineMyMsg, View lineSetting,
                                  View header, RoundImageView avatarView, TextView countView, TextView nameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnChangeVendor = btnChangeVendor;
        this.btnMyBooking = btnMyBooking;
        this.btnMyLive = btnMyLive;
        this.btnMyMsg = btnMyMsg;
        this.btnSetting = btnSetting;
        this.avatarView = avatarView;
        this.countView = countView;
        this.nameView = nameView;
    }

    /**
     * Null is accepted.
     */
    public abstract void setViewModel(@Nullable ChatViewModel viewModel);
}
