/*
 * Shows one goods entry, reading its image, name, two prices, a stock line and a checked or
 * unchecked icon from a GoodsEntity. setGoods registers the entity as observed slot 0 and marks
 * bit 0x1. Property changes from the entity arrive through onFieldChange and onGoodsChanged, which
 * set 0x1 for field 0 or 0x2 for field 2, and invalidateAll sets 0x4. executeBindings, scheduled
 * by requestRebind, takes and clears the mask under the lock and then refreshes only what the set
 * bits require. Bit 0x1 or 0x4 redraws the text and image, and any of the three bits redraws the
 * check icon.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixsalio.android.live.R;
import com.ixsalio.android.live.repository.entity.GoodsEntity;

public class GoodsItemBinding extends GoodsBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    // view id -> index in the bindings array
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Only the divider needs an id entry; the other bound views are located by their own tags,
        // which the constructor clears after mapping.
        viewIds.put(R.id.divider, 7);
    }

    // views
    @NonNull
    public final RelativeLayout rootLayout;

    public GoodsItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 covers indices 0 through 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIds));
    }
    public GoodsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observed slot used by the goods entity.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[7]
            , (com.solbebex.baselib.widget.RoundImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.goodsImage.setTag(null);
        this.checkIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondPriceView.setTag(null);
        this.firstPriceView.setTag(null);
        this.stockView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask rather than ORing into it, because 0x4 alone already takes
                // every branch in executeBindings.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted and other ids return false; a value of the wrong type for
        // id 3 fails the cast with ClassCastException.
        if (3 == variableId) {
            setGoods((com.ixsalio.android.live.repository.entity.GoodsEntity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGoods(@Nullable GoodsEntity Goods) {
        // Runs before the field write so the previous entity stops being observed and the new one,
        // or none for null, takes slot 0.
        updateRegistration(0, Goods);
        this.goods = Goods;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that its property 3 changed; the scheduled rebind
        // then acts on bit 0x1.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so any other slot falls through to
                // false.
                return onGoodsChanged((com.ixsalio.android.live.repository.entity.GoodsEntity) object, fieldId);
        }
        return false;
    }
    public final boolean onGoodsChanged(com.ixsalio.android.live.repository.entity.GoodsEntity Goods, int fieldId) {
        switch (fieldId) {
            // Field 0 signals that the whole entity changed, so every view it feeds is refreshed.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field 2 marks only 0x2. Example: a mask of 0x2 passes the 0x7 test but fails the 0x5
            // test, so only the check icon is redrawn while the text and image stay as they are.
            case 2: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the mask under the lock lets changes that arrive during this
            // pass set fresh bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GoodsEntity goods = this.goods;
        java.lang.CharSequence goodsSecondPrice = null;
        java.lang.String goodsStoreCount = null;
        java.lang.CharSequence goodsFirstPrice = null;
        java.lang.CharSequence goodsShowName = null;
        java.lang.String stockPrefix = null;
        java.lang.String stockText = null;
        boolean goodsChecked = false;
        java.lang.String goodsImageUrl = null;
        Drawable checkIconDrawable = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                // With a null entity the getters are skipped and every view receives null.
                if (goods != null) {
                    goodsSecondPrice = goods.getSecondPrice();
                    goodsShowName = goods.getShowName();
                    goodsFirstPrice = goods.getFirstPrice();
                    goodsImageUrl = goods.getImageUrl();
                    goodsStoreCount = goods.getStoreCount();
                }
                // The stock line is built as prefix, then count, then suffix, with the count being
                // whatever string the entity returns.
                stockPrefix = ("\u5e93\u5b58") + (goodsStoreCount);
                stockText = stockPrefix + ("\u4ef6");
            }
            // Read outside the 0x5 block so that a field-2 change alone still picks up the new
            // checked state.
            if (goods != null) {
                goodsChecked = goods.getChecked();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (goodsChecked) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Example: a checked value of true loads ic_goods_checked, while false or a null
            // entity loads ic_goods_unchecked.
            if (goodsChecked) {
                checkIconDrawable = AppCompatResources.getDrawable(checkIcon.getContext(), R.drawable.ic_goods_checked);
            }
            else {
                checkIconDrawable = AppCompatResources.getDrawable(checkIcon.getContext(), R.drawable.ic_goods_unchecked);
            }
        }
        // The image and texts are written only for 0x1 or 0x4, so a checked-state change never
        // reloads the image.
        if ((dirtyFlags & 0x5L) != 0) {
            app.image.ImageLoadKt.bindImageUrl(this.goodsImage, goodsImageUrl, 100f, 100f, false, AppCompatResources.getDrawable(this.goodsImage.getContext(), R.drawable.ic_placeholder), null);
            TextViewBindingAdapter.setText(this.secondPriceView, goodsSecondPrice);
            TextViewBindingAdapter.setText(this.firstPriceView, goodsFirstPrice);
            TextViewBindingAdapter.setText(this.stockView, stockText);
            TextViewBindingAdapter.setText(this.nameView, goodsShowName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.checkIcon, checkIconDrawable);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then resets it to 0x4 before the
     * first pass.
     */
    public long dirtyFlags = 0xffffffffffffffffL;
}
