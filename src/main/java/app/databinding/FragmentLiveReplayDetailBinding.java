/*
 * Binds a live replay detail screen to a LiveStatisticViewModel. It maps the inflated view tree
 * into typed view fields and observes three LiveData sources on the view model (getLiveDuration,
 * getLiveTime, getStatistic), writing their values into text views and the cover image. Each
 * change sets a bit in mDirtyFlags under this object's lock and requests a rebind. executeBindings
 * later takes and clears those bits in one step, then refreshes only the views whose bits are set.
 * Until setViewModel or setVariable supplies a view model, every bound view receives null.
 */
package app.databinding;

import com.ixsalio.android.live.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.ImageLoadKt;
import app.live.goods.LiveStatisticViewModel;
import app.ui.common.StringLiveData;

public class FragmentLiveReplayDetailBinding extends LiveReplayDetailBinding  {

    /**
     * A null value means the layout has no included layouts with bindings of their own, so
     * mapBindings fills no included-binding slots.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids of views that have an id but no binding expression to their slot in the
     * bindings array. Slots 11 to 23 follow slots 0 to 10, which hold the expression-bound views,
     * for 24 slots in total.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These slot numbers must agree with the bindings[...] indexes cast in the second
        // constructor; a mismatch would hand the wrong view to a field.
        sViewsWithIds.put(com.ixsalio.android.live.R.id.btnBack, 11);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.sv, 12);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.tvViewCountText, 13);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.scrollView, 14);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.tvFollowCountText, 15);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.tvOrderCountText, 16);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.tvCumulativeVolumeText, 17);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.tvRegisterCountText, 18);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.tvVoucherUsedText, 19);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.tvVoucherIssuedText, 20);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.tvGiftVolumeText, 21);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.tvSharedCountText, 22);
        sViewsWithIds.put(com.ixsalio.android.live.R.id.tvLikeCountText, 23);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public FragmentLiveReplayDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 24 slots. The other constructor then casts
        // each slot to the view type its field expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    public FragmentLiveReplayDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData fields. It matches local field ids 0 to 2,
        // which are used by updateLiveDataRegistration and dispatched in onFieldChange.
        super(bindingComponent, root, 3
            , (com.ixsalio.android.live.widget.NToolbar) bindings[11]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[18]
            , (com.solbebex.baselib.widget.RoundImageView) bindings[1]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
        );
        // mapBindings found the bound views through their layout tags. Once each view is held in a
        // field, its tag is cleared.
        this.ivCover.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSecondary.setTag(null);
        this.tvPrimary.setTag(null);
        this.tvMsgSize.setTag(null);
        this.tvAmountSums.setTag(null);
        this.tvOrderNum.setTag(null);
        this.tvPraiseSize.setTag(null);
        this.tvShareSize.setTag(null);
        this.tvName.setTag(null);
        this.tvWatchSize.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Schedules the first full bind; without it nothing is drawn until a LiveData changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is assigned rather than OR-ed because bit 0x10 alone is contained in every mask
        // executeBindings tests (0x1f, 0x19, 0x1a, 0x1c). That forces every read and every view
        // write.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any dirty bit is set. It turns false only after executeBindings
        // copies and zeroes the flags under the same lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted. Any other id leaves the binding untouched and returns
        // false so the caller can tell it was not consumed.
        if (4 == variableId) {
            setViewModel((LiveStatisticViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LiveStatisticViewModel ViewModel) {
        // Bit 0x8 lies in masks 0x19, 0x1a and 0x1c. So on the next pass all three LiveData are
        // read again from the new view model and their observers are re-registered.
        // notifyPropertyChanged(4) informs listeners on this binding of the swap.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids come from the updateLiveDataRegistration calls: 0 is getLiveDuration, 1
        // is getLiveTime, 2 is getStatistic. A true result means a dirty bit was set and a rebind
        // is wanted; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onPrimaryChanged((StringLiveData) object, fieldId);
            case 1 :
                return onSecondaryChanged((StringLiveData) object, fieldId);
            case 2 :
                return onStatisticChanged((androidx.lifecycle.MutableLiveData<com.ixsalio.android.live.repository.entity.LiveStatisticEntity>) object, fieldId);
        }
        return false;
    }
    public final boolean onPrimaryChanged(StringLiveData ViewModelPrimary, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, marks the binding dirty; other
        // field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSecondaryChanged(StringLiveData ViewModelSecondary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 matches only mask 0x1c. A new statistic value therefore refreshes the cover and the
     * seven statistic texts, but not tvPrimary or tvSecondary.
     */
    public final boolean onStatisticChanged(androidx.lifecycle.MutableLiveData<com.ixsalio.android.live.repository.entity.LiveStatisticEntity> ViewModelStatistic, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed inside the lock. A change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPrimaryGetValue = null;
        java.lang.String viewModelSecondaryGetValue = null;
        LiveStatisticViewModel viewModel = mViewModel;
        com.ixsalio.android.live.repository.entity.LiveStatisticEntity viewModelStatisticGetValue = null;
        java.lang.String amountSums = null;
        java.lang.String coverUrl = null;
        java.lang.String orderNum = null;
        StringLiveData viewModelPrimary = null;
        java.lang.String msgSize = null;
        java.lang.String watchSize = null;
        androidx.lifecycle.LiveData<com.ixsalio.android.live.repository.entity.LiveStatisticEntity> viewModelStatistic = null;
        java.lang.String praiseSize = null;
        java.lang.String liveName = null;
        StringLiveData viewModelSecondary = null;
        java.lang.String shareSize = null;

        // Mask 0x1f covers bits 0 to 4, so any pending change enters the read phase.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 is bits 0, 3 and 4: a duration change, a view model swap, or a full
            // invalidate.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.primary
                        viewModelPrimary = viewModel.getLiveDuration();
                    }
                    // This runs even when viewModel is null. Registering null for slot 0 drops any
                    // earlier observer, so an old LiveData stops marking this binding dirty.
                    updateLiveDataRegistration(0, viewModelPrimary);


                    if (viewModelPrimary != null) {
                        // read viewModel.primary.getValue()
                        viewModelPrimaryGetValue = viewModelPrimary.getValue();
                    }
            }
            // Mask 0x1a is bits 1, 3 and 4: a live-time change, a view model swap, or a full
            // invalidate.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondary
                        viewModelSecondary = viewModel.getLiveTime();
                    }
                    updateLiveDataRegistration(1, viewModelSecondary);


                    if (viewModelSecondary != null) {
                        // read viewModel.secondary.getValue()
                        viewModelSecondaryGetValue = viewModelSecondary.getValue();
                    }
            }
            // Mask 0x1c is bits 2, 3 and 4. This block feeds the cover image and every statistic
            // text.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statistic
                        viewModelStatistic = viewModel.getStatistic();
                    }
                    updateLiveDataRegistration(2, viewModelStatistic);


                    if (viewModelStatistic != null) {
                        // read viewModel.statistic.getValue()
                        viewModelStatisticGetValue = viewModelStatistic.getValue();
                    }


                    // With a null view model, LiveData or entity, all eight values stay null, and
                    // the statistic texts are then set to null.
                    if (viewModelStatisticGetValue != null) {
                        // read viewModel.statistic.getValue().getName()
                        liveName = viewModelStatisticGetValue.getName();
                        // read viewModel.statistic.getValue().getAmountSums()
                        amountSums = viewModelStatisticGetValue.getAmountSums();
                        // read viewModel.statistic.getValue().getOrderNum()
                        orderNum = viewModelStatisticGetValue.getOrderNum();
                        // read viewModel.statistic.getValue().getMsgSize()
                        msgSize = viewModelStatisticGetValue.getMsgSize();
                        // read viewModel.statistic.getValue().getPraiseSize()
                        praiseSize = viewModelStatisticGetValue.getPraiseSize();
                        // read viewModel.statistic.getValue().getShareSize()
                        shareSize = viewModelStatisticGetValue.getShareSize();
                        // read viewModel.statistic.getValue().getCoverUrl()
                        coverUrl = viewModelStatisticGetValue.getCoverUrl();
                        // read viewModel.statistic.getValue().getWatchSize()
                        watchSize = viewModelStatisticGetValue.getWatchSize();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // The placeholder drawable is resolved on every pass from ivCover's context. The URL
            // may be null when no statistic is present.
            ImageLoadKt.bindImageUrl(this.ivCover, coverUrl, 80.0f, 80.0f, false, androidx.appcompat.content.res.AppCompatResources.getDrawable(ivCover.getContext(), R.drawable.ic_placeholder), null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMsgSize, msgSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmountSums, amountSums);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderNum, orderNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPraiseSize, praiseSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvShareSize, shareSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, liveName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWatchSize, watchSize);
        }
        // tvPrimary shows the value of getLiveDuration and tvSecondary shows the value of
        // getLiveTime; each is rewritten only when its own bit, the view model bit or the
        // invalidate bit is set.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrimary, viewModelPrimaryGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondary, viewModelSecondaryGetValue);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.primary
        flag 1 (0x2L): viewModel.secondary
        flag 2 (0x4L): viewModel.statistic
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
