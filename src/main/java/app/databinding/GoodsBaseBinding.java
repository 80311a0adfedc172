package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.live.repository.entity.GoodsEntity;

/**
 * Base of a goods row: image, check icon, the two prices, stock and name.
 */
public abstract class GoodsBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.solbebex.baselib.widget.RoundImageView goodsImage;
    @NonNull
    public final android.widget.ImageView checkIcon;
    @NonNull
    public final android.widget.TextView secondPriceView;
    @NonNull
    public final android.widget.TextView firstPriceView;
    @NonNull
    public final android.widget.TextView stockView;
    @NonNull
    public final android.widget.TextView nameView;
    @Bindable
    protected GoodsEntity goods;

    /**
     * Only views with a field are stored. divider is passed in for the layout but has no field.
     */
    public GoodsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider
        , com.solbebex.baselib.widget.RoundImageView goodsImage
        , android.widget.ImageView checkIcon
        , android.widget.TextView secondPriceView
        , android.widget.TextView firstPriceView
        , android.widget.TextView stockView
        , android.widget.TextView nameView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.goodsImage = goodsImage;
        this.checkIcon = checkIcon;
        this.secondPriceView = secondPriceView;
        this.firstPriceView = firstPriceView;
        this.stockView = stockView;
        this.nameView = nameView;
    }

    public abstract void setGoods(@Nullable GoodsEntity goods);
}
