package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.rtmp.ui.TXCloudVideoView;

import app.live.goods.LiveBroadcastViewModel;

/**
 * Base of the live room: the camera preview, the action buttons, the chat list, the live figures
 * and the cover shown over the preview.
 */
public abstract class PlayerBindingBase extends ViewDataBinding {
    @NonNull
    public final Flow actionAmplify;
    @NonNull
    public final ImageView actionCamera;
    @NonNull
    public final ImageView actionShare;
    @NonNull
    public final ImageView actionFlash;
    @NonNull
    public final ImageView actionComment;
    @NonNull
    public final ImageView actionHistories;
    @NonNull
    public final ImageView actionBtn;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView streamerClosingLive;
    @NonNull
    public final TextView streamerSellingLive;
    @NonNull
    public final TextView streamerMini;
    @NonNull
    public final TextView rvChat;
    @NonNull
    public final TextView tvElapsed;
    @NonNull
    public final TextView tvOrderCount;
    @NonNull
    public final TextView tvAmountSums;
    @NonNull
    public final TextView tvOrderNum;
    @NonNull
    public final TextView tvGoodsNum;
    @NonNull
    public final TextView tvWatchSize;
    @NonNull
    public final TXCloudVideoView tDuration;
    /**
     * The cover is a stub, so its view does not exist until the stub is inflated. Check isInflated
     * before using its root.
     */
    @NonNull
    public final ViewStubProxy alertCover;
    /**
     * Protected, so outside code changes it only through setViewModel.
     */
    @Bindable
    protected LiveBroadcastViewModel viewModel;

    /**
     * Fifteen parameters are TextViews or ImageViews of the same type, so passing them out of
     * order compiles but binds the wrong views. The order must match the layout's bindings.
     */
    public PlayerBindingBase(Object _bindingComponent, View _root, int _localFieldCount, Flow actionAmplify,
                             ImageView actionCamera, ImageView actionShare, ImageView actionFlash,
                             ImageView actionComment, ImageView actionHistories, ImageView actionBtn,
                             RecyclerView recyclerView, TextView streamerClosingLive, TextView streamerSellingLive,
                             TextView streamerMini, TextView rvChat, TextView tvElapsed, TextView tvOrderCount,
                             TextView tvAmountSums, TextView tvOrderNum, TextView tvGoodsNum, TextView tvWatchSize,
                             TXCloudVideoView tDuration, ViewStubProxy alertCover) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionAmplify = actionAmplify;
        this.actionCamera = actionCamera;
        this.actionShare = actionShare;
        this.actionFlash = actionFlash;
        this.actionComment = actionComment;
        this.actionHistories = actionHistories;
        this.actionBtn = actionBtn;
        this.recyclerView = recyclerView;
        this.streamerClosingLive = streamerClosingLive;
        this.streamerSellingLive = streamerSellingLive;
        this.streamerMini = streamerMini;
        this.rvChat = rvChat;
        this.tvElapsed = tvElapsed;
        this.tvOrderCount = tvOrderCount;
        this.tvAmountSums = tvAmountSums;
        this.tvOrderNum = tvOrderNum;
        this.tvGoodsNum = tvGoodsNum;
        this.tvWatchSize = tvWatchSize;
        this.tDuration = tDuration;
        this.alertCover = alertCover;
    }

    /**
     * Null is accepted, and views bound to the model then receive no model.
     */
    public abstract void setViewModel(@Nullable LiveBroadcastViewModel viewModel);
}
