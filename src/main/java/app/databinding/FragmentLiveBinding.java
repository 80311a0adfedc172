/*
 * Binds six counter and text views of a live-broadcast screen to LiveData exposed by
 * LiveBroadcastViewModel, using view fields held by PlayerBindingBase. A dirty mask drives the
 * updates: setViewModel, invalidateAll and the six field-change handlers each set a bit.
 * executeBindings then snapshots and clears the mask, and re-reads and re-sets only the texts
 * whose bits are set. Each LiveData it reads is registered under a local field id from 0 to 5, so
 * later value changes come back through onFieldChange, set the matching bit and trigger another
 * pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalio.android.live.BR;
import com.ixsalio.android.live.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.live.goods.LiveBroadcastViewModel;
import app.ui.common.IntLiveData;
import app.ui.common.StringLiveData;

public class FragmentLiveBinding extends PlayerBindingBase {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.t_duration, 7);
    viewIdMap.put(R.id.action_share, 8);
    viewIdMap.put(R.id.rv_chat, 9);
    viewIdMap.put(R.id.streamer_closing_live, 10);
    viewIdMap.put(R.id.streamer_mini, 11);
    viewIdMap.put(R.id.streamer_selling_live, 12);
    viewIdMap.put(R.id.action_amplify, 13);
    viewIdMap.put(R.id.action_btn, 14);
    viewIdMap.put(R.id.action_comment, 15);
    viewIdMap.put(R.id.action_camera, 16);
    viewIdMap.put(R.id.action_flash, 17);
    viewIdMap.put(R.id.action_histories, 18);
    viewIdMap.put(R.id.recyclerView, 19);
    viewIdMap.put(R.id.alert_cover, 20);
  }

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Bits 1, 2, 4, 8, 16 and 32 follow local fields 0 to 5 (watch size, order count, goods number,
   * elapsed text, amount sums, order number). Bit 64 means a new view model and bit 128 means a
   * full invalidation. Starting with every bit set keeps hasPendingBindings true until the first
   * pass.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentLiveBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twenty-one slots cover indices 0 to 20, the highest slot named in viewIdMap.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, includes, viewIdMap));
  }

  @Override
  public void setViewModel(@Nullable LiveBroadcastViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      this.mDirtyFlags |= (long) 64;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  /**
   * Handles local field 3. Only a whole-object change (BR._all) sets bit 8, which rebinds the
   * elapsed text, and any other field id leaves the mask alone.
   */
  public final boolean onLiveStatusChanged(StringLiveData stringLiveData, int fieldId) {
    if (fieldId != BR._all) {
      return false;
    }
    synchronized (this) {
      this.mDirtyFlags |= (long) 8;
    }
    return true;
  }

  /**
   * Handles local field 2 and sets bit 4, which rebinds the goods number.
   */
  public final boolean onDurationChanged(IntLiveData intLiveData, int fieldId) {
    if (fieldId != BR._all) {
      return false;
    }
    synchronized (this) {
      this.mDirtyFlags |= (long) 4;
    }
    return true;
  }

  /**
   * Handles local field 1 and sets bit 2, which rebinds the order count.
   */
  public final boolean onPositionChanged(IntLiveData intLiveData, int fieldId) {
    if (fieldId != BR._all) {
      return false;
    }
    synchronized (this) {
      this.mDirtyFlags |= (long) 2;
    }
    return true;
  }

  @Override // androidx.databinding.ViewDataBinding
  public void executeBindings() {
    long j2;
    // Copying and clearing the mask under the lock means a change that arrives mid-pass sets a
    // fresh bit for the next pass instead of being wiped.
    synchronized (this) {
      j2 = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    LiveBroadcastViewModel viewModel = this.viewModel;
    String str = null;
    String watchSizeLiveGet;
    String orderCountGet;
    String goodsNumGet;
    String elapsedText;
    String amountSums;
    // 255 is the union of all eight bits. If none is set, every text stays null and no setter
    // below runs.
    if ((j2 & 255) != 0) {
      // 193 = 128 | 64 | 1, so the watch size is rebound on full invalidation, a new model, or a
      // change on local field 0. Flags of 2, for example, skip this block but match 194 below.
      if ((j2 & 193) != 0) {
        IntLiveData watchSizeLive;
        if (viewModel != null) {
          watchSizeLive = viewModel.getWatchSizeLive();
        } else {
          watchSizeLive = null;
        }
        // Re-registering on every pass keeps id 0 pointed at whatever LiveData the current model
        // returns, so its changes arrive as onFieldChange case 0.
        updateLiveDataRegistration(0, watchSizeLive);
        Integer num;
        if (watchSizeLive != null) {
          num = watchSizeLive.getValue();
        } else {
          num = null;
        }
        // A missing model, LiveData or value all give a null text instead of a toString call.
        if (num != null) {
          watchSizeLiveGet = num.toString();
        } else {
          watchSizeLiveGet = null;
        }
      } else {
        watchSizeLiveGet = null;
      }
      if ((j2 & 194) != 0) {
        IntLiveData orderCountLive;
        if (viewModel != null) {
          orderCountLive = viewModel.getOrderCountLive();
        } else {
          orderCountLive = null;
        }
        updateLiveDataRegistration(1, orderCountLive);
        Integer num;
        if (orderCountLive != null) {
          num = orderCountLive.getValue();
        } else {
          num = null;
        }
        if (num != null) {
          orderCountGet = num.toString();
        } else {
          orderCountGet = null;
        }
      } else {
        orderCountGet = null;
      }
      if ((j2 & 196) != 0) {
        IntLiveData goodsNumLive;
        if (viewModel != null) {
          goodsNumLive = viewModel.getGoodsNumLive();
        } else {
          goodsNumLive = null;
        }
        updateLiveDataRegistration(2, goodsNumLive);
        Integer num;
        if (goodsNumLive != null) {
          num = goodsNumLive.getValue();
        } else {
          num = null;
        }
        if (num != null) {
          goodsNumGet = num.toString();
        } else {
          goodsNumGet = null;
        }
      } else {
        goodsNumGet = null;
      }
      if ((j2 & 200) != 0) {
        StringLiveData elapsedTextLive;
        if (viewModel != null) {
          elapsedTextLive = viewModel.getElapsedTextLive();
        } else {
          elapsedTextLive = null;
        }
        updateLiveDataRegistration(3, elapsedTextLive);
        if (elapsedTextLive != null) {
          elapsedText = elapsedTextLive.getValue();
        } else {
          elapsedText = null;
        }
      } else {
        elapsedText = null;
      }
      if ((j2 & 208) != 0) {
        StringLiveData amountSumsLive;
        if (viewModel != null) {
          amountSumsLive = viewModel.getAmountSumsLive();
        } else {
          amountSumsLive = null;
        }
        updateLiveDataRegistration(4, amountSumsLive);
        if (amountSumsLive != null) {
          amountSums = amountSumsLive.getValue();
        } else {
          amountSums = null;
        }
      } else {
        amountSums = null;
      }
      if ((j2 & 224) != 0) {
        IntLiveData orderNumLive;
        if (viewModel != null) {
          orderNumLive = viewModel.getOrderNumLive();
        } else {
          orderNumLive = null;
        }
        updateLiveDataRegistration(5, orderNumLive);
        Integer num2;
        if (orderNumLive != null) {
          num2 = orderNumLive.getValue();
        } else {
          num2 = null;
        }
        if (num2 != null) {
          str = num2.toString();
        }
      }
    } else {
      str = null;
      watchSizeLiveGet = null;
      orderCountGet = null;
      elapsedText = null;
      amountSums = null;
      goodsNumGet = null;
    }
    // Each setter reuses the mask of its read above, so a view is only touched when its value was
    // recomputed. Flags of 16, for example, update only tvAmountSums.
    if ((j2 & 200) != 0) {
      TextViewBindingAdapter.setText(this.tvElapsed, elapsedText);
    }
    if ((j2 & 194) != 0) {
      TextViewBindingAdapter.setText(this.tvOrderCount, orderCountGet);
    }
    if ((j2 & 208) != 0) {
      TextViewBindingAdapter.setText(this.tvAmountSums, amountSums);
    }
    if ((j2 & 224) != 0) {
      TextViewBindingAdapter.setText(this.tvOrderNum, str);
    }
    if ((j2 & 196) != 0) {
      TextViewBindingAdapter.setText(this.tvGoodsNum, goodsNumGet);
    }
    if ((j2 & 193) != 0) {
      TextViewBindingAdapter.setText(this.tvWatchSize, watchSizeLiveGet);
    }
    // The alert cover's own binding exists only once its stub is inflated. From then on it is
    // flushed in the same pass as this binding.
    if (this.alertCover.getBinding() != null) {
      executeBindingsOn(this.alertCover.getBinding());
    }
  }

  /**
   * Handles local field 4 and sets bit 16, which rebinds the amount sums.
   */
  public final boolean onBufferChanged(StringLiveData stringLiveData, int fieldId) {
    if (fieldId != BR._all) {
      return false;
    }
    synchronized (this) {
      this.mDirtyFlags |= (long) 16;
    }
    return true;
  }

  /**
   * Handles local field 5 and sets bit 32, which rebinds the order number.
   */
  public final boolean onVolumeChanged(IntLiveData intLiveData, int fieldId) {
    if (fieldId != BR._all) {
      return false;
    }
    synchronized (this) {
      this.mDirtyFlags |= (long) 32;
    }
    return true;
  }

  /**
   * Handles local field 0 and sets bit 1, which rebinds the watch size.
   */
  public final boolean onTitleChanged(IntLiveData intLiveData, int fieldId) {
    if (fieldId != BR._all) {
      return false;
    }
    synchronized (this) {
      this.mDirtyFlags |= 1;
    }
    return true;
  }

  @Override // androidx.databinding.ViewDataBinding
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0;
    }
  }

  @Override // androidx.databinding.ViewDataBinding
  public void invalidateAll() {
    synchronized (this) {
      // Bit 128 is in every text mask, so setting only that bit makes the scheduled pass rebind
      // everything.
      this.mDirtyFlags = 128;
    }
    requestRebind();
  }

  @Override // androidx.databinding.ViewDataBinding
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onTitleChanged((IntLiveData) object, fieldId);
      case 1:
        return onPositionChanged((IntLiveData) object, fieldId);
      case 2:
        return onDurationChanged((IntLiveData) object, fieldId);
      case 3:
        return onLiveStatusChanged((StringLiveData) object, fieldId);
      case 4:
        return onBufferChanged((StringLiveData) object, fieldId);
      case 5:
        return onVolumeChanged((IntLiveData) object, fieldId);
      default:
        return false;
    }
  }

  @Override // androidx.databinding.ViewDataBinding
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only variable id 4 is taken, the same id setViewModel passes to notifyPropertyChanged. Other
    // ids return false.
    if (4 == variableId) {
      setViewModel((LiveBroadcastViewModel) variable);
      return true;
    }
    return false;
  }

  public FragmentLiveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Six local fields are reserved for the LiveData registrations. Slot 20 is wrapped in a
    // ViewStubProxy because a stub is replaced by its layout when inflated.
    super(bindingComponent, root, 6, (Flow) bindings[13], (ImageView) bindings[16], (ImageView) bindings[8], (ImageView) bindings[17], (ImageView) bindings[15], (ImageView) bindings[18], (ImageView) bindings[14], (RecyclerView) bindings[19], (TextView) bindings[10], (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[9], (TextView) bindings[1], (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[6], (TextView) bindings[2], (TXCloudVideoView) bindings[7], new ViewStubProxy((ViewStub) bindings[20]));
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the binding tags on the root and the six bound texts. setRootTag then tags the root
    // with this binding, and invalidateAll schedules the first pass.
    this.rootLayout.setTag(null);
    this.tvElapsed.setTag(null);
    this.tvOrderCount.setTag(null);
    this.tvAmountSums.setTag(null);
    this.tvOrderNum.setTag(null);
    this.tvGoodsNum.setTag(null);
    this.tvWatchSize.setTag(null);
    this.alertCover.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }
}
