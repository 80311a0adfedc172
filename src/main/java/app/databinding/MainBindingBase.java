/*
 * Holds the shared views and the two bindable view models of the main screen binding. A subclass
 * builds it from mapped views, then writes mPlayerState and mChatState through the abstract
 * setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.live.widget.StaticViewPager;

import viewmodel.ChatViewModel;
import viewmodel.HomeViewModel;

public abstract class MainBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final ConstraintLayout tabMine;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    public final StaticViewPager pager;
    /**
     * Written by the subclass setters and read by its executeBindings; null is allowed for both
     * models.
     */
    @Bindable
    public HomeViewModel mPlayerState;
    @Bindable
    public ChatViewModel mChatState;

    /**
     * leftHead is accepted but not kept, and the view passed as rightHead is stored as tabMine;
     * the remaining views are kept under their own names.
     */
    public MainBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  ConstraintLayout leftHead, LinearLayout leftPanel, LinearLayout rightPanel, ConstraintLayout rightHead,
                                  ImageView icon, TextView label, StaticViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.tabMine = rightHead;
        this.icon = icon;
        this.label = label;
        this.pager = pager;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind rather than updating
     * views directly.
     */
    public abstract void setPlayerState(@Nullable HomeViewModel playerState);

    public abstract void setChatState(@Nullable ChatViewModel chatState);
}
