/*
 * Binds a three-tab bottom bar and a chat indicator to two view models. setPlayerState and
 * setChatState store the models and set dirty bits, and LiveData changes reach onFieldChange,
 * which sets more bits. executeBindings later reads those bits to redraw the views. The
 * pickerCount value decides which tab shows its selected icon and text colour, and the chat
 * model's flag and chatCount decide whether mboundView6 is shown. All dirty bits live in
 * mdirtyFlags and are read and written under a lock on this binding.
 */
package app.databinding;

import com.ixsalio.android.live.R;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.ixsalio.android.live.widget.StaticViewPager;

import app.ui.common.BooleanLiveData;
import app.ui.common.IntLiveData;
import viewmodel.ChatViewModel;
import viewmodel.HomeViewModel;

public class FragmentMainBinding extends MainBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views that have ids but no binding expressions get fixed slots 8 to 12 in the 13-slot
        // array that mapBindings fills; the constructor below reads these slots by the same
        // numbers.
        sViewsWithIds.put(R.id.view_pager_home, 8);
        sViewsWithIds.put(R.id.tab_home_head, 9);
        sViewsWithIds.put(R.id.tab_home, 10);
        sViewsWithIds.put(R.id.tab_live, 11);
        sViewsWithIds.put(R.id.tab_mine, 12);
    }

    /**
     * Slots 1 to 4 hold the home and live tab icon and text views whose images and colours are set
     * in executeBindings; mboundView6 is the view whose visibility follows the chat state.
     */
    @NonNull
    public final ImageView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final ImageView mboundView3;
    @NonNull
    public final TextView mboundView4;
    @NonNull
    public final View mboundView6;

    public FragmentMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns 13 view slots, which the three-argument constructor
        // casts to their view types.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public FragmentMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the local field count, matching LiveData slots 0 to 2 used by
        // updateLiveDataRegistration; slot 9 goes in as leftHead, slots 10 to 12 as the panels and
        // tabMine, and slots 5, 7 and 8 become icon, label and pager.
        super(bindingComponent, root, 3, (ConstraintLayout) bindings[9], (LinearLayout) bindings[10], (LinearLayout) bindings[11], (ConstraintLayout) bindings[12], (ImageView) bindings[5], (TextView) bindings[7], (StaticViewPager) bindings[8]);
        mrootLayout = (ConstraintLayout) bindings[0];
        mrootLayout.setTag(null);
        mboundView1 = (ImageView) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        mboundView3 = (ImageView) bindings[3];
        mboundView3.setTag(null);
        mboundView4 = (TextView) bindings[4];
        mboundView4.setTag(null);
        mboundView6 = (View) bindings[6];
        mboundView6.setTag(null);
        icon.setTag(null);
        label.setTag(null);
        setRootTag(root);
        // Sets mdirtyFlags to 0x20, replacing the all-ones field initializer, so the first
        // executeBindings runs both the tab block and the chat block.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, whether from a setter, a LiveData change or invalidateAll, means
        // executeBindings still has work to do.
        synchronized (this) {
            if (mdirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the player state and id 1 the chat state; any other id returns false,
        // and a value of the wrong type fails the cast with ClassCastException.
        if (4 == variableId) {
            setPlayerState((HomeViewModel) variable);
        } else if (1 == variableId) {
            setChatState((ChatViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPlayerState(@Nullable HomeViewModel PlayerState) {
        // Bit 0x8 is part of mask 0x2c, so a new player state reruns the tab block; its
        // pickerCount LiveData is only registered once executeBindings runs.
        this.mPlayerState = PlayerState;
        synchronized (this) {
            mdirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setChatState(@Nullable ChatViewModel ChatState) {
        // Bit 0x10 is part of mask 0x33, so a new chat state reruns the flag and chatCount block.
        this.mChatState = ChatState;
        synchronized (this) {
            mdirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits are replaced by 0x20, which lies in both
            // 0x2c and 0x33 and forces a full redraw.
            mdirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a LiveData was registered under; an unknown slot returns false,
        // so no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangePlayerStateFlag((BooleanLiveData) object, fieldId);
            case 1:
                return onChangePlayerStatePickerCount((IntLiveData) object, fieldId);
            case 2:
                return onChangeChatStateChatCount((IntLiveData) object, fieldId);
        }
        return false;
    }

    public final boolean onChangePlayerStateFlag(BooleanLiveData PlayerStateFlag, int fieldId) {
        // Only fieldId 0, the LiveData value itself, counts as a change; it sets bit 0x1, which is
        // in mask 0x33.
        if (fieldId == 0) {
            synchronized (this) {
                mdirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangePlayerStatePickerCount(IntLiveData PlayerStatePickerCount, int fieldId) {
        // Sets bit 0x2 on a value change; 0x2 is in mask 0x33, not in 0x2c.
        if (fieldId == 0) {
            synchronized (this) {
                mdirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeChatStateChatCount(IntLiveData ChatStateChatCount, int fieldId) {
        // Sets bit 0x4 on a value change; 0x4 is in mask 0x2c.
        if (fieldId == 0) {
            synchronized (this) {
                mdirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the dirty bits in one locked step, so a change that arrives while the
        // views are being updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mdirtyFlags;
            mdirtyFlags = 0;
        }
        // The view models are read once into locals; the LiveData and derived values start as
        // null, false or 0 and keep those defaults when their block is skipped.
        HomeViewModel playerState = mPlayerState;
        BooleanLiveData playerStateFlag = null;
        boolean playerStateFlagGet = false;
        IntLiveData chatStateChatCount = null;
        boolean chatStateChatCountInt0 = false;
        ChatViewModel chatState = mChatState;
        IntLiveData playerStatePickerCount = null;
        int playerStatePickerCountGet = 0;
        boolean playerStatePickerCountInt0 = false;
        boolean playerStatePickerCountInt1 = false;
        boolean playerStatePickerCountInt2 = false;
        boolean chatStateFlag = false;
        int chatStateFlagViewVISIBLEViewGONE = View.VISIBLE;
        Drawable mboundView1Drawable = null;
        int mboundView2TextColor = 0;
        Drawable mboundView3Drawable = null;
        int mboundView4TextColor = 0;
        Drawable iconDrawable = null;
        int labelTextColor = 0;

        // Mask 0x2c covers bits 0x4, 0x8 and 0x20.
        if ((dirtyFlags & 0x2cL) != 0) {

            if (playerState != null) {
                // read playerState.pickerCount
                playerStatePickerCount = playerState.getPickerCount();
            }
            // Registers this LiveData under local slot 2, replacing whatever that slot watched
            // before.
            updateLiveDataRegistration(2, playerStatePickerCount);

            // safeUnbox turns a null Integer into 0, so a missing player state or unset
            // pickerCount selects the home tab; for example, pickerCount 1 makes Int1 true, so
            // only the live tab is drawn selected.
            playerStatePickerCountGet = ViewDataBinding.safeUnbox(playerStatePickerCount != null ? playerStatePickerCount.getValue() : null);
            playerStatePickerCountInt2 = playerStatePickerCountGet == 2;
            playerStatePickerCountInt1 = playerStatePickerCountGet == 1;
            playerStatePickerCountInt0 = playerStatePickerCountGet == 0;
            // These bits go only into the local copy, not into mdirtyFlags; of the bits added in
            // this method, only 0x80 is tested later.
            if ((dirtyFlags & 0x2cL) != 0) {
                if (playerStatePickerCountInt2) {
                    dirtyFlags |= 0x200L | 0x200000L;
                } else {
                    dirtyFlags |= 0x100L | 0x100000L;
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (playerStatePickerCountInt1) {
                    dirtyFlags |= 0x8000L | 0x80000L;
                } else {
                    dirtyFlags |= 0x4000L | 0x40000L;
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (playerStatePickerCountInt0) {
                    dirtyFlags |= 0x2000L | 0x20000L;
                } else {
                    dirtyFlags |= 0x1000L | 0x10000L;
                }
            }

            // Each tab picks its selected or normal drawable and colour from its own comparison; a
            // pickerCount outside 0 to 2, such as 3, leaves all three tabs normal.
            iconDrawable = AppCompatResources.getDrawable(icon.getContext(), playerStatePickerCountInt2 ? R.drawable.ic_tab_mine_selected : R.drawable.ic_tab_mine_normal);
            labelTextColor = playerStatePickerCountInt2 ? ViewDataBinding.getColorFromResource(label, R.color.color_tab_text_selected)
                    : ViewDataBinding.getColorFromResource(label, R.color.color_tab_text_normal);
            mboundView3Drawable = AppCompatResources.getDrawable(mboundView3.getContext(), playerStatePickerCountInt1 ? R.drawable.ic_tab_live_selected : R.drawable.ic_tab_live_normal);
            mboundView4TextColor = playerStatePickerCountInt1 ? ViewDataBinding.getColorFromResource(mboundView4, R.color.color_tab_text_selected)
                    : ViewDataBinding.getColorFromResource(mboundView4, R.color.color_tab_text_normal);
            mboundView1Drawable = AppCompatResources.getDrawable(mboundView1.getContext(), playerStatePickerCountInt0 ? R.drawable.ic_tab_home_selected : R.drawable.ic_tab_home_normal);
            mboundView2TextColor = playerStatePickerCountInt0 ? ViewDataBinding.getColorFromResource(mboundView2, R.color.color_tab_text_selected)
                    : ViewDataBinding.getColorFromResource(mboundView2, R.color.color_tab_text_normal);
        }
        // Mask 0x33 covers bits 0x1, 0x2, 0x10 and 0x20.
        if ((dirtyFlags & 0x33L) != 0) {

            if (chatState != null) {
                // read chatState.flag
                playerStateFlag = chatState.getFlag();
            }
            // Registers the chat state's flag LiveData under local slot 0, whose changes
            // onFieldChange sends to onChangePlayerStateFlag.
            updateLiveDataRegistration(0, playerStateFlag);

            // A null chat state or an unset flag unboxes to false, which later hides mboundView6.
            playerStateFlagGet = ViewDataBinding.safeUnbox(playerStateFlag != null ? playerStateFlag.getValue() : null);
            if ((dirtyFlags & 0x33L) != 0) {
                if (playerStateFlagGet) {
                    // Bit 0x80 marks the flag as true for this pass and is what lets the chatCount
                    // block below run.
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        }
        // chatCount is read and registered only when the flag is true; when the flag is false, its
        // slot is not updated here.
        if ((dirtyFlags & 0x80L) != 0) {

            if (chatState != null) {
                // read chatState.chatCount
                chatStateChatCount = chatState.getChatCount();
            }
            updateLiveDataRegistration(1, chatStateChatCount);

            // A null count unboxes to 0, so the result is false; a count of 3 gives true.
            chatStateChatCountInt0 = ViewDataBinding.safeUnbox(chatStateChatCount != null ? chatStateChatCount.getValue() : null) > 0;
        }
        if ((dirtyFlags & 0x33L) != 0) {

            // read chatState.flag ? chatState.chatCount > 0 : false
            chatStateFlag = (playerStateFlagGet) ? (chatStateChatCountInt0) : false;
            if ((dirtyFlags & 0x33L) != 0) {
                if (chatStateFlag) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }

            // GONE rather than INVISIBLE, so the hidden view takes no layout space.
            chatStateFlagViewVISIBLEViewGONE = chatStateFlag ? View.VISIBLE : View.GONE;
        }
        // Views are written only after all values are computed, and only the group whose mask
        // matched is touched.
        if ((dirtyFlags & 0x2cL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(mboundView1, mboundView1Drawable);
            mboundView2.setTextColor(mboundView2TextColor);
            ImageViewBindingAdapter.setImageDrawable(mboundView3, mboundView3Drawable);
            mboundView4.setTextColor(mboundView4TextColor);
            ImageViewBindingAdapter.setImageDrawable(icon, iconDrawable);
            label.setTextColor(labelTextColor);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            this.mboundView6.setVisibility(chatStateFlagViewVISIBLEViewGONE);
        }
    }

    // dirty flag
    public long mdirtyFlags = 0xffffffffffffffffL;
    /**
     * The root ConstraintLayout from slot 0; its tag is cleared in the constructor, and setRootTag
     * ties the root view to this binding.
     */
    @NonNull
    public final ConstraintLayout mrootLayout;
}
