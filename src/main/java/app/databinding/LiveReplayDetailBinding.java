package app.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.live.widget.NToolbar;
import com.solbebex.baselib.widget.RoundImageView;

import app.live.goods.LiveStatisticViewModel;

/**
 * Base of the replay statistics page: cover, name, duration and time, the figures, and the play
 * record button.
 */
public abstract class LiveReplayDetailBinding extends ViewDataBinding {
    @NonNull
    public final NToolbar toolbar;
    @NonNull
    public final RoundImageView ivCover;
    @NonNull
    public final TextView tvSecondary;
    @NonNull
    public final TextView tvPrimary;
    @NonNull
    public final TextView tvMsgSize;
    @NonNull
    public final TextView tvAmountSums;
    @NonNull
    public final TextView tvOrderNum;
    @NonNull
    public final TextView tvPlayRecord;
    @NonNull
    public final TextView tvPraiseSize;
    @NonNull
    public final TextView tvShareSize;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvWatchSize;
    @Bindable
    protected LiveStatisticViewModel mViewModel;

    /**
     * Arguments are positional, so the caller's order must match this list exactly. divider,
     * panel, scrollView and label1 to label8 are accepted without a field.
     */
    public LiveReplayDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   NToolbar toolbar, View divider, View panel, RoundImageView ivCover,
                                   ScrollView scrollView, TextView label1, TextView label2, TextView label3,
                                   TextView label4, TextView label5, TextView label6, TextView label7,
                                   TextView tvSecondary, TextView tvPrimary, TextView tvMsgSize,
                                   TextView tvAmountSums, TextView tvOrderNum, TextView tvPlayRecord,
                                   TextView tvPraiseSize, TextView tvShareSize, TextView tvName,
                                   TextView label8, TextView tvWatchSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.ivCover = ivCover;
        this.tvSecondary = tvSecondary;
        this.tvPrimary = tvPrimary;
        this.tvMsgSize = tvMsgSize;
        this.tvAmountSums = tvAmountSums;
        this.tvOrderNum = tvOrderNum;
        this.tvPlayRecord = tvPlayRecord;
        this.tvPraiseSize = tvPraiseSize;
        this.tvShareSize = tvShareSize;
        this.tvName = tvName;
        this.tvWatchSize = tvWatchSize;
    }

    /**
     * Null is accepted.
     */
    public abstract void setViewModel(@Nullable LiveStatisticViewModel viewModel);
}
