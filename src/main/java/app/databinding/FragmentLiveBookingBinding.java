/*
 * Binds a booking form layout to a BookingViewModel in both directions. Twelve LiveData values
 * from the view model fill text fields, a checkbox, a cover image, a Group and several labels.
 * Edits in four EditTexts and the checkbox are written back to MutableLiveData through inverse
 * listeners. LiveData changes, setViewModel and invalidateAll only record bits in mDirtyFlags
 * under the object lock. executeBindings later snapshots and clears those bits and refreshes just
 * the views whose bits are set. A new view model marks every value dirty, while a full
 * invalidation, which the constructor performs, also attaches the view listeners.
 */
package app.databinding;

import com.ixsalio.android.live.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.solbebex.baselib.widget.RoundImageView;
import com.ixsalio.android.live.widget.NToolbar;

import app.feature.GroupBindingAdapter;
import app.image.ImageLoadKt;
import app.live2.BookingViewModel;
import app.ui.common.BooleanLiveData;
import app.ui.common.IntLiveData;
import app.ui.common.StringLiveData;

/**
 * Concrete binding over LiveBookingBinding: the superclass receives the mapped views and holds
 * mViewModel, while this class adds the root and Group fields, dirty tracking and the bind logic.
 */
public class FragmentLiveBookingBinding extends LiveBookingBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // Views with ids but without bindings, mapped to their binding index
    static {
        // Indexes 16 to 31 belong to id-only views (toolbar, scroll view, dividers, labels) that
        // the constructor still hands to the superclass; bound views take indexes 0 to 15, so
        // together they fill the 32 slots mapBindings allocates.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nt_toolbar_bar, 16);
        sViewsWithIds.put(R.id.booking_scroll, 17);
        sViewsWithIds.put(R.id.divider_booking_8, 18);
        sViewsWithIds.put(R.id.divider_booking_3, 19);
        sViewsWithIds.put(R.id.label_booking_6, 20);
        sViewsWithIds.put(R.id.divider_booking_7, 21);
        sViewsWithIds.put(R.id.label_booking_3, 22);
        sViewsWithIds.put(R.id.divider_booking_4, 23);
        sViewsWithIds.put(R.id.label_booking_5, 24);
        sViewsWithIds.put(R.id.divider_booking_6, 25);
        sViewsWithIds.put(R.id.label_booking_4, 26);
        sViewsWithIds.put(R.id.divider_booking_5, 27);
        sViewsWithIds.put(R.id.label_booking_1, 28);
        sViewsWithIds.put(R.id.divider_booking_1, 29);
        sViewsWithIds.put(R.id.label_booking_2, 30);
        sViewsWithIds.put(R.id.divider_booking_2, 31);
    }

    /**
     * Dirty bits: 0x1 to 0x800 are the twelve observed LiveData fields, with bit = 1 << local id;
     * 0x1000 is the viewModel variable and 0x2000 a full invalidation; 0x4000 to 0x20000 are only
     * ever set on the local copy inside executeBindings. The starting -1 is replaced by 0x2000
     * when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Group at binding index 11 whose visibility is driven by the negated showExamNumberState
     * value.
     */
    @NonNull
    public final Group mboundView11;
    /**
     * Fires when the checkbox's checked state changes and copies it into
     * viewModel.allowAddedState; with no view model or a null LiveData the change is dropped. It
     * reads mViewModel when fired, so it keeps working after setViewModel swaps models without
     * being reinstalled.
     */
    public InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.allowAddedState.value
            boolean checkBoxIsChecked = checkBox.isChecked();
            // viewModel
            BookingViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.allowAddedState
            MutableLiveData<Boolean> viewModelAllowAddedState = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelAllowAddedState = viewModel.getAllowAddedState();

                viewModelJavaLangObjectNull = (viewModelAllowAddedState) != (null);
                if (viewModelJavaLangObjectNull) {
                    // MutableLiveData.setValue must run on the main thread, where view callbacks
                    // arrive, and notifies active observers at once.
                    viewModelAllowAddedState.setValue(checkBoxIsChecked);
                }
            }
        }
    };
    /**
     * Writes titleEdit's current text into examNumberState, the same value executeBindings pushes
     * back into titleEdit under bit 0x200; dropped when the view model or that LiveData is null.
     */
    public InverseBindingListener titleEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.examNumberState.value
            String examNumberStateValue = TextViewBindingAdapter.getTextString(titleEdit);
            // viewModel
            BookingViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.examNumberState
            MutableLiveData<String> viewModelExamNumberState = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelExamNumberState = viewModel.getExamNumberState();

                viewModelJavaLangObjectNull = (viewModelExamNumberState) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelExamNumberState.setValue(examNumberStateValue);
                }
            }
        }
    };
    /**
     * Writes descriptionEdit's text into introState; the resulting change sets bit 0x800, which
     * also refreshes the countText character counter.
     */
    public InverseBindingListener descriptionEdittextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.introState.value
            String introStateValue = TextViewBindingAdapter.getTextString(descriptionEdit);
            // viewModel
            BookingViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.introState
            MutableLiveData<String> viewModelIntroState = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelIntroState = viewModel.getIntroState();

                viewModelJavaLangObjectNull = (viewModelIntroState) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelIntroState.setValue(introStateValue);
                }
            }
        }
    };
    /**
     * Writes stockEdit's text into titleState, whose change sets bit 0x20 and refreshes
     * titleParticaLabel with its "n/50" count.
     */
    public InverseBindingListener stockEdittextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.titleState.value
            String titleStateValue = TextViewBindingAdapter.getTextString(stockEdit);
            // viewModel
            BookingViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.titleState
            MutableLiveData<String> viewModelTitleState = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelTitleState = viewModel.getTitleState();

                viewModelJavaLangObjectNull = (viewModelTitleState) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelTitleState.setValue(titleStateValue);
                }
            }
        }
    };
    /**
     * Writes priceEdit's text into anchorNameState; that LiveData is observed under local id 2, so
     * its change sets bit 0x4 and refreshes nameCountText with its "n/10" count.
     */
    public InverseBindingListener priceEdittextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.anchorNameState.value
            String anchorNameStateValue = TextViewBindingAdapter.getTextString(priceEdit);
            // viewModel
            BookingViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.anchorNameState
            MutableLiveData<String> viewModelAnchorNameState = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelAnchorNameState = viewModel.getAnchorNameState();

                viewModelJavaLangObjectNull = (viewModelAnchorNameState) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelAnchorNameState.setValue(anchorNameStateValue);
                }
            }
        }
    };

    /**
     * Inflation entry point: mapBindings walks root and fills a 32-slot array, placing bound views
     * by their layout index and id-only views by sViewsWithIds, then hands the array to the
     * constructor below.
     */
    public FragmentLiveBookingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    public FragmentLiveBookingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of local observable fields, matching ids 0 to 11 used by
        // updateLiveDataRegistration and onFieldChange; array slots are cast to the view types the
        // superclass expects.
        super(bindingComponent, root, 12
                , (NToolbar) bindings[16]
                , (CheckBox) bindings[13]
                , (ScrollView) bindings[17]
                , (View) bindings[29]
                , (View) bindings[31]
                , (View) bindings[19]
                , (View) bindings[23]
                , (View) bindings[27]
                , (View) bindings[25]
                , (View) bindings[21]
                , (View) bindings[18]
                , (EditText) bindings[10]
                , (EditText) bindings[4]
                , (EditText) bindings[2]
                , (EditText) bindings[8]
                , (RoundImageView) bindings[1]
                , (TextView) bindings[12]
                , (TextView) bindings[15]
                , (TextView) bindings[7]
                , (TextView) bindings[14]
                , (TextView) bindings[28]
                , (TextView) bindings[30]
                , (TextView) bindings[22]
                , (TextView) bindings[26]
                , (TextView) bindings[24]
                , (TextView) bindings[20]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[9]
                , (TextView) bindings[6]);
        // Bound views carried tags that let mapBindings find them; those tags are cleared once the
        // views are captured.
        this.checkBox.setTag(null);
        this.titleEdit.setTag(null);
        this.descriptionEdit.setTag(null);
        this.stockEdit.setTag(null);
        this.priceEdit.setTag(null);
        this.coverImage.setTag(null);
        // rootLayout and mboundView11 are declared in this class rather than the superclass, so
        // they can only be assigned here, after super has run.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView11 = (Group) bindings[11];
        this.mboundView11.setTag(null);
        this.productCountLabel.setTag(null);
        this.submitText.setTag(null);
        this.tagText.setTag(null);
        this.tipsText.setTag(null);
        this.countText.setTag(null);
        this.titleParticaLabel.setTag(null);
        this.nameCountText.setTag(null);
        this.detailText.setTag(null);
        // setRootTag links root back to this binding; invalidateAll comes last because the pass it
        // schedules uses every field assigned above, including the inverse listeners attached on
        // the 0x2000 pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough: every mask tested in executeBindings (0x3fff and each
            // 0x3xxx) includes 0x2000, so this one bit refreshes everything.
            mDirtyFlags = 0x2000L;
        }
        // requestRebind schedules executeBindings instead of running it, so several invalidations
        // before the next frame fold into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, so this stays true from the moment a change is recorded until
            // executeBindings copies and zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 4, the viewModel variable, is accepted; any other id returns false so the caller
        // learns the variable is not part of this layout.
        boolean variableSet = true;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((BookingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BookingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1000 is in every field mask, so the next pass re-reads all twelve LiveData
            // from the new model and moves each observer registration onto it.
            mDirtyFlags |= 0x1000L;
        }
        // Announces the change under variable id 4 to property-change callbacks registered on this
        // binding.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id each LiveData was registered under in executeBindings, and the
        // cast must match that LiveData's type; an unknown id returns false and causes no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCoverUrlState((StringLiveData) object, fieldId);
            case 1:
                return onChangeViewModelCountdown((IntLiveData) object, fieldId);
            case 2:
                return onChangeViewModelNameText((StringLiveData) object, fieldId);
            case 3:
                return onChangeViewModelTipsText((StringLiveData) object, fieldId);
            case 4:
                return onChangeViewModelStartTimeLive((StringLiveData) object, fieldId);
            case 5:
                return onChangeViewModelTitleState((StringLiveData) object, fieldId);
            case 6:
                return onChangeViewModelEndTimeLive((StringLiveData) object, fieldId);
            case 7:
                return onChangeViewModelAllowAddedState((BooleanLiveData) object, fieldId);
            case 8:
                return onChangeViewModelLoadingState((BooleanLiveData) object, fieldId);
            case 9:
                return onChangeViewModelExamNumberState((StringLiveData) object, fieldId);
            case 10:
                return onChangeViewModelShowExamNumberState((BooleanLiveData) object, fieldId);
            case 11:
                return onChangeViewModelIntroState((StringLiveData) object, fieldId);
        }
        return false;
    }

    /**
     * The twelve handlers share one pattern: only fieldId 0, the whole-value change a LiveData
     * reports, sets the field's bit and returns true so the base class requests a rebind; any
     * other fieldId is ignored. Here that bit is 0x1, the cover URL.
     */
    public final boolean onChangeViewModelCoverUrlState(StringLiveData ViewModelCoverUrlState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 drives the countdown branch, which also picks 0x10000 or 0x20000 for the product
     * count label.
     */
    public final boolean onChangeViewModelCountdown(IntLiveData ViewModelCountdown, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local id 2, the id executeBindings uses for anchorNameState; bit 0x4 refreshes
     * priceEdit and nameCountText.
     */
    public final boolean onChangeViewModelNameText(StringLiveData ViewModelNameText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 refreshes tipsText.
     */
    public final boolean onChangeViewModelTipsText(StringLiveData ViewModelTipsText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 refreshes detailText from startTimeLive.
     */
    public final boolean onChangeViewModelStartTimeLive(StringLiveData ViewModelStartTimeLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 refreshes stockEdit and titleParticaLabel from titleState.
     */
    public final boolean onChangeViewModelTitleState(StringLiveData ViewModelTitleState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 refreshes tagText from endTimeLive.
     */
    public final boolean onChangeViewModelEndTimeLive(StringLiveData ViewModelEndTimeLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 re-applies the checkbox's checked state.
     */
    public final boolean onChangeViewModelAllowAddedState(BooleanLiveData ViewModelAllowAddedState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100 re-chooses the submitText label.
     */
    public final boolean onChangeViewModelLoadingState(BooleanLiveData ViewModelLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200 refreshes titleEdit from examNumberState.
     */
    public final boolean onChangeViewModelExamNumberState(StringLiveData ViewModelExamNumberState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400 recomputes the Group's visibility.
     */
    public final boolean onChangeViewModelShowExamNumberState(BooleanLiveData ViewModelShowExamNumberState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800 refreshes descriptionEdit and countText from introState.
     */
    public final boolean onChangeViewModelIntroState(StringLiveData ViewModelIntroState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change that arrives while views are being updated
        // sets fresh bits in mDirtyFlags and gets its own later pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass uses a single model; when it is null, every LiveData and
        // value below stays null, false or 0.
        BookingViewModel viewModel = mViewModel;
        StringLiveData viewModelCoverUrlState = null;
        String viewModelCoverUrlStateValue = null;
        IntLiveData viewModelCountdown = null;
        Integer viewModelCountdownValue = null;
        boolean viewModelCountdownValueIsZero = false;
        StringLiveData viewModelAnchorNameState = null;
        String viewModelAnchorNameStateValue = null;
        String anchorNameCountText = null;
        StringLiveData viewModelTipsText = null;
        String viewModelTipsTextValue = null;
        StringLiveData viewModelStartTimeLive = null;
        String viewModelStartTimeLiveValue = null;
        StringLiveData viewModelTitleState = null;
        String viewModelTitleStateValue = null;
        String titleCountText = null;
        StringLiveData viewModelEndTimeLive = null;
        String viewModelEndTimeLiveValue = null;
        BooleanLiveData viewModelAllowAddedState = null;
        boolean viewModelAllowAddedStateValue = false;
        BooleanLiveData viewModelLoadingState = null;
        boolean viewModelLoadingStateValue = false;
        String submitTextValue = null;
        StringLiveData viewModelExamNumberState = null;
        String viewModelExamNumberStateValue = null;
        BooleanLiveData viewModelShowExamNumberState = null;
        boolean viewModelShowExamNumberStateValue = false;
        boolean viewModelShowExamNumberStateValueInv = false;
        boolean safeUnboxViewModelShowExamNumberStateValueInv = false;
        StringLiveData viewModelIntroState = null;
        String viewModelIntroStateValue = null;
        String introCountText = null;

        // 0x3fff covers bits 0x1 through 0x2000, i.e. every LiveData bit plus the viewModel and
        // full-invalidation bits; each inner mask is one LiveData bit OR 0x3000.
        if ((dirtyFlags & 0x3fffL) != 0) {
            if ((dirtyFlags & 0x3001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.coverUrlState
                    viewModelCoverUrlState = viewModel.getCoverUrlState();
                }
                // Registering even a null LiveData matters: it drops the slot's previous observer,
                // so an old or missing model stops triggering rebinds. Local id 0 routes this
                // LiveData's changes to onChangeViewModelCoverUrlState.
                updateLiveDataRegistration(0, viewModelCoverUrlState);

                if (viewModelCoverUrlState != null) {
                    // read viewModel.coverUrlState.value
                    viewModelCoverUrlStateValue = viewModelCoverUrlState.getValue();
                }
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                if (viewModel != null) {
                    // read viewModel.countdown
                    viewModelCountdown = viewModel.getCountdown();
                }
                updateLiveDataRegistration(1, viewModelCountdown);

                if (viewModelCountdown != null) {
                    // read viewModel.countdown.value
                    viewModelCountdownValue = viewModelCountdown.getValue();
                }

                // read viewModel.countdown.value == 0
                viewModelCountdownValueIsZero = ViewDataBinding.safeUnbox(viewModelCountdownValue) == 0;
                // safeUnbox turns a null countdown into 0, so a missing value counts as zero. The
                // chosen branch is recorded on the local copy: 0x20000 for zero, 0x10000 for
                // non-zero, and 0x10000 later gates building the count text.
                if ((dirtyFlags & 0x3002L) != 0) {
                    if (viewModelCountdownValueIsZero) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            }
            // Example: a value "abcde" gives "5/10"; a null value or a null view model gives
            // "0/10".
            if ((dirtyFlags & 0x3004L) != 0) {
                if (viewModel != null) {
                    // read viewModel.anchorNameState
                    viewModelAnchorNameState = viewModel.getAnchorNameState();
                }
                // Local id 2 now tracks anchorNameState; onFieldChange routes id 2 to
                // onChangeViewModelNameText, whose bit 0x4 brings this branch back.
                updateLiveDataRegistration(2, viewModelAnchorNameState);

                if (viewModelAnchorNameState != null) {
                    // read viewModel.anchorNameState.value
                    viewModelAnchorNameStateValue = viewModelAnchorNameState.getValue();
                }

                // read viewModel.anchorNameState.value.length() + "/10"
                anchorNameCountText = (viewModelAnchorNameStateValue != null ? viewModelAnchorNameStateValue.length() : 0) + "/10";
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tipsText
                    viewModelTipsText = viewModel.getTipsText();
                }
                updateLiveDataRegistration(3, viewModelTipsText);

                if (viewModelTipsText != null) {
                    // read viewModel.tipsText.value
                    viewModelTipsTextValue = viewModelTipsText.getValue();
                }
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                if (viewModel != null) {
                    // read viewModel.startTimeLive
                    viewModelStartTimeLive = viewModel.getStartTimeLive();
                }
                updateLiveDataRegistration(4, viewModelStartTimeLive);

                if (viewModelStartTimeLive != null) {
                    // read viewModel.startTimeLive.value
                    viewModelStartTimeLiveValue = viewModelStartTimeLive.getValue();
                }
            }
            // Example: a 12-character title gives "12/50"; a null title gives "0/50".
            if ((dirtyFlags & 0x3020L) != 0) {
                if (viewModel != null) {
                    // read viewModel.titleState
                    viewModelTitleState = viewModel.getTitleState();
                }
                updateLiveDataRegistration(5, viewModelTitleState);

                if (viewModelTitleState != null) {
                    // read viewModel.titleState.value
                    viewModelTitleStateValue = viewModelTitleState.getValue();
                }

                // read viewModel.titleState.value.length() + "/50"
                titleCountText = (viewModelTitleStateValue != null ? viewModelTitleStateValue.length() : 0) + "/50";
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                if (viewModel != null) {
                    // read viewModel.endTimeLive
                    viewModelEndTimeLive = viewModel.getEndTimeLive();
                }
                updateLiveDataRegistration(6, viewModelEndTimeLive);

                if (viewModelEndTimeLive != null) {
                    // read viewModel.endTimeLive.value
                    viewModelEndTimeLiveValue = viewModelEndTimeLive.getValue();
                }
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                if (viewModel != null) {
                    // read viewModel.allowAddedState
                    viewModelAllowAddedState = viewModel.getAllowAddedState();
                }
                // safeUnbox maps a null Boolean to false, so the checkbox is unchecked when the
                // model or value is missing.
                updateLiveDataRegistration(7, viewModelAllowAddedState);

                // read viewModel.allowAddedState.value
                viewModelAllowAddedStateValue = ViewDataBinding.safeUnbox(viewModelAllowAddedState != null ? viewModelAllowAddedState.getValue() : null);
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loadingState
                    viewModelLoadingState = viewModel.getLoadingState();
                }
                updateLiveDataRegistration(8, viewModelLoadingState);

                // read viewModel.loadingState.value
                viewModelLoadingStateValue = ViewDataBinding.safeUnbox(viewModelLoadingState != null ? viewModelLoadingState.getValue() : null);
                // loadingState true selects the first submit label literal, while false or null
                // selects the second; the 0x8000 and 0x4000 bits only record the branch on the
                // local copy.
                if ((dirtyFlags & 0x3100L) != 0) {
                    if (viewModelLoadingStateValue) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }

                // read viewModel.loadingState.value ? "预约直播" : "保存"
                if (viewModelLoadingStateValue) {
                    submitTextValue = "预约直播";
                } else {
                    submitTextValue = "保存";
                }
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                if (viewModel != null) {
                    // read viewModel.examNumberState
                    viewModelExamNumberState = viewModel.getExamNumberState();
                }
                updateLiveDataRegistration(9, viewModelExamNumberState);

                if (viewModelExamNumberState != null) {
                    // read viewModel.examNumberState.value
                    viewModelExamNumberStateValue = viewModelExamNumberState.getValue();
                }
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showExamNumberState
                    viewModelShowExamNumberState = viewModel.getShowExamNumberState();
                }
                // A null or false showExamNumberState unboxes to false, so the Group is handed
                // true; a true value hands it false. The second safeUnbox wraps and unwraps an
                // already primitive value, leaving it unchanged.
                updateLiveDataRegistration(10, viewModelShowExamNumberState);

                // read viewModel.showExamNumberState.value
                viewModelShowExamNumberStateValue = ViewDataBinding.safeUnbox(viewModelShowExamNumberState != null ? viewModelShowExamNumberState.getValue() : null);

                // read !viewModel.showExamNumberState.value
                viewModelShowExamNumberStateValueInv = !viewModelShowExamNumberStateValue;

                // read androidx.databinding.ViewDataBinding.safeUnbox(!viewModel.showExamNumberState.value)
                safeUnboxViewModelShowExamNumberStateValueInv = ViewDataBinding.safeUnbox(Boolean.valueOf(viewModelShowExamNumberStateValueInv));
            }
            // Example: an empty intro gives "0/100", the same as a null one.
            if ((dirtyFlags & 0x3800L) != 0) {
                if (viewModel != null) {
                    // read viewModel.introState
                    viewModelIntroState = viewModel.getIntroState();
                }
                updateLiveDataRegistration(11, viewModelIntroState);

                if (viewModelIntroState != null) {
                    // read viewModel.introState.value
                    viewModelIntroStateValue = viewModelIntroState.getValue();
                }

                // read viewModel.introState.value.length() + "/100"
                introCountText = (viewModelIntroStateValue != null ? viewModelIntroStateValue.length() : 0) + "/100";
            }
        }
        // viewModel.countdown.value == 0 ? "请选择" : viewModel.countdown.value + "个商品"
        String productCountText = (dirtyFlags & 0x10000L) != 0 ? viewModelCountdownValue + "个商品" : null;
        // productCountText starts as the value plus the count suffix only when 0x10000 was set; a
        // zero or null count replaces it with the zero-case literal. Example: countdown 3 gives
        // "3个商品", countdown 0 or null gives "请选择". Without a countdown-related bit it stays null,
        // but the label is not written then.
        if ((dirtyFlags & 0x3002L) != 0) {
            if (viewModelCountdownValueIsZero) {
                productCountText = "请选择";
            }
        } else {
            productCountText = null;
        }
        // With no model the value unboxes to false, so the checkbox is cleared rather than left
        // stale.
        if ((dirtyFlags & 0x3080L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelAllowAddedStateValue);
        }
        // Listeners are attached only on the 0x2000 pass because they look up mViewModel when
        // fired and need no rewiring for a new model. The null arguments leave the plain change
        // listener and the before/on/after text callbacks unset, so only the inverse listener is
        // wired.
        if ((dirtyFlags & 0x2000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, this.checkedListener);
            TextViewBindingAdapter.setTextWatcher(this.titleEdit, null, null, null, this.titleEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.descriptionEdit, null, null, null, this.descriptionEdittextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.stockEdit, null, null, null, this.stockEdittextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.priceEdit, null, null, null, this.priceEdittextAttrChanged);
        }
        if ((dirtyFlags & 0x3200L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged,
            // which keeps the edit → LiveData → rebind cycle from resetting the cursor or looping.
            TextViewBindingAdapter.setText(this.titleEdit, viewModelExamNumberStateValue);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionEdit, viewModelIntroStateValue);
            TextViewBindingAdapter.setText(this.countText, introCountText);
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            // stockEdit shows titleState, and titleParticaLabel shows its count; both come from
            // bit 0x20.
            TextViewBindingAdapter.setText(this.stockEdit, viewModelTitleStateValue);
            TextViewBindingAdapter.setText(this.titleParticaLabel, titleCountText);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            TextViewBindingAdapter.setText(this.priceEdit, viewModelAnchorNameStateValue);
            TextViewBindingAdapter.setText(this.nameCountText, anchorNameCountText);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            // Passes the cover URL, which is null when there is no model, along with fixed 160F
            // dimensions, false, and the bg_placeholder_cover drawable resolved from the image
            // view's context.
            ImageLoadKt.bindImageUrl(this.coverImage, viewModelCoverUrlStateValue, 160.0F, 160.0F, false, AppCompatResources.getDrawable(this.coverImage.getContext(), R.drawable.bg_placeholder_cover), null);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            // Receives the negated value computed under bit 0x400.
            GroupBindingAdapter.setGroupVisibility(this.mboundView11, safeUnboxViewModelShowExamNumberStateValueInv);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            // Runs only on a countdown, model or full refresh, so the null from the else branch
            // above never reaches the label.
            TextViewBindingAdapter.setText(this.productCountLabel, productCountText);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            // The label text is one of the two literals chosen from loadingState.
            TextViewBindingAdapter.setText(this.submitText, submitTextValue);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            // tagText is fed from endTimeLive.
            TextViewBindingAdapter.setText(this.tagText, viewModelEndTimeLiveValue);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            // tipsText mirrors tipsText's value, with null when there is no model.
            TextViewBindingAdapter.setText(this.tipsText, viewModelTipsTextValue);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            // detailText is fed from startTimeLive.
            TextViewBindingAdapter.setText(this.detailText, viewModelStartTimeLiveValue);
        }
    }
}
