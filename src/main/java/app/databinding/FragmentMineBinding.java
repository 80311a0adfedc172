/*
 * Binds a layout where the view model's name, count and label LiveData feed the name text, the
 * count text and its visibility, and the avatar image. Each LiveData has its own observer slot: 0
 * for name, 1 for count and 2 for label. A change in any of them sets one dirty bit. setViewModel
 * sets 0x8, and invalidateAll sets 0x10. executeBindings re-reads and re-registers only the
 * sources whose own bit, or the model bit or full-rebind bit, is set, then updates just the
 * matching views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import viewmodel.ChatViewModel;
import app.ui.common.IntLiveData;
import app.ui.common.StringLiveData;
import com.ixsalio.android.live.R;

public class FragmentMineBinding extends ProfileCardBaseBinding {

 	 @Nullable public static final IncludedLayouts includedLayouts = null;
	@Nullable public static final SparseIntArray viewIds;
	static {
		viewIds = new SparseIntArray();
		viewIds.put(R.id.btm_help_feedback, 4);
		viewIds.put(R.id.btm_address_book, 5);
		viewIds.put(R.id.line_btm_address_book_line, 6);
		viewIds.put(R.id.btm_my_booking, 7);
		viewIds.put(R.id.line_btm_my_booking_line, 8);
		viewIds.put(R.id.btm_notification, 9);
		viewIds.put(R.id.line_btm_nfc_line, 10);
		viewIds.put(R.id.btm_about_us, 11);
		viewIds.put(R.id.line_btm_about_us_line, 12);
		viewIds.put(R.id.text_btm_settings, 13);
		viewIds.put(R.id.line_btm_settings_line, 14);
	}
	// 0x1 name, 0x2 count, 0x4 label, 0x8 viewModel, 0x10 full rebind; 0x20/0x40 count visibility branch
	 public long dirtyFlags = -1;
	@NonNull public final ScrollView scrollRoot;
	 public FragmentMineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	    // Slot count 15: the root is at 0, three bound views are at 1 to 3, and the eleven ids
	    // above fill 4 to 14.
	    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewIds));
	  }
	public FragmentMineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Three local field slots, one for each observed LiveData.
		super(bindingComponent, root, 3
			, (android.widget.LinearLayout) bindings[5]
			, (android.widget.LinearLayout) bindings[7]
			, (android.widget.LinearLayout) bindings[9]
			, (android.widget.LinearLayout) bindings[11]
			, (android.widget.LinearLayout) bindings[13]
			, (android.view.View) bindings[6]
			, (android.view.View) bindings[8]
			, (android.view.View) bindings[10]
			, (android.view.View) bindings[12]
			, (android.view.View) bindings[14]
			, (android.view.View) bindings[4]
			, (com.solbebex.baselib.widget.RoundImageView) bindings[1]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[2]
			);
		this.avatarView.setTag(null);
		this.scrollRoot = (android.widget.ScrollView) bindings[0];
		this.scrollRoot.setTag(null);
		this.countView.setTag(null);
		this.nameView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Replaces all flags with 0x10. That bit lies inside each of the 0x19, 0x1a and
				// 0x1c masks, so every bound view is refreshed.
				dirtyFlags = 0x10L;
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
        // Variable id 1 is the view model. Other ids return false and change nothing.
        if (1 == variableId) {
            setViewModel((ChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
		    return variableSet;
	}

	@Override
	public void setViewModel(@Nullable ChatViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized(this) {
			// Bit 0x8 is part of every per-field mask, so a new model causes all three LiveData to
			// be re-read and re-registered.
			dirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onNameChanged((StringLiveData) object, fieldId);
			case 1 :
				return onCountChanged((IntLiveData) object, fieldId);
			case 2 :
				return onLabelChanged((StringLiveData) object, fieldId);
		}
		return false;
	}
	/**
	 * Each of these three handlers reacts only to field id 0, a change of the LiveData's value. It
	 * marks its own bit and returns true to request a rebind.
	 */
	public final boolean onNameChanged(StringLiveData liveData, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					dirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}
	public final boolean onCountChanged(IntLiveData liveData, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					dirtyFlags |= 0x2L;
				}
				return true;
			}
		}
		return false;
	}
	public final boolean onLabelChanged(StringLiveData liveData, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					dirtyFlags |= 0x4L;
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
			// Copy-then-clear under the lock, so bits raised during this pass survive for the next
			// one.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		boolean viewModelCountConvertTo4View0 = false;
		java.lang.String viewModelCountToString = null;
		java.lang.String viewModelNameGetValue = null;
		java.lang.String viewModelLabelGetValue = null;
		IntLiveData viewModelCount = null;
		app.ui.common.StringLiveData viewModelName = null;
		int viewModelCountGetValue = 0;
		app.ui.common.StringLiveData viewModelLabel = null;
		ChatViewModel viewModel = this.viewModel;

		// 0x1f is the union of the five state bits. If none of them is set, no source is read.
		if ((dirtyFlags & 0x1fL) != 0) {

			// 0x19 means a name change, a new model or a full rebind. Example: after only a count
			// change the flags are 0x2, so this block and the label block are skipped and the name
			// view keeps its text.
			if ((dirtyFlags & 0x19L) != 0) {

					if (viewModel != null) {
						// read viewModel.name
						viewModelName = viewModel.getName();
					}
					updateLiveDataRegistration(0, viewModelName);


					if (viewModelName != null) {
						// read viewModel.name.getValue()
						viewModelNameGetValue = viewModelName.getValue();
					}
			}
			if ((dirtyFlags & 0x1aL) != 0) {

					if (viewModel != null) {
						// read viewModel.count
						viewModelCount = viewModel.getCount();
					}
					updateLiveDataRegistration(1, viewModelCount);


					// A null model, LiveData or value leaves the count at 0, because safeUnbox
					// turns a null Integer into 0.
					if (viewModelCount != null) {
						// read viewModel.count.getValue()
						viewModelCountGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCount.getValue());
					}


					// read String.valueOf(viewModel.count.getValue())
					viewModelCountToString = java.lang.String.valueOf(viewModelCountGetValue);


					// read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.count.getValue()) == 0
					viewModelCountConvertTo4View0 = ((viewModelCountGetValue) == (0))?(true):(false);
				// The branch bit is added only to the local copy, since the field was already
				// cleared above.
				if((dirtyFlags & 0x1aL) != 0) {
					if(viewModelCountConvertTo4View0) {
							dirtyFlags |= 0x40L;
					}
					else {
							dirtyFlags |= 0x20L;
					}
				}
			}
			if ((dirtyFlags & 0x1cL) != 0) {

					if (viewModel != null) {
						// read viewModel.label
						viewModelLabel = viewModel.getLabel();
					}
					updateLiveDataRegistration(2, viewModelLabel);


					if (viewModelLabel != null) {
						// read viewModel.label.getValue()
						viewModelLabelGetValue = viewModelLabel.getValue();
					}
			}
		}

		if ((dirtyFlags & 0x1cL) != 0) {
			// The label value, or null when there is no model or LiveData, is passed as the image
			// source for avatarView. It is drawn at 80 by 80, with a placeholder drawable.
			app.image.ImageLoadKt.bindImageUrl(this.avatarView, viewModelLabelGetValue, (float)80.0f, (float)80.0f, false, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatarView.getContext(), R.drawable.bg_placeholder_40), null);
		}
		if ((dirtyFlags & 0x1aL) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, viewModelCountToString);
			// Example: a count of 0 sets the text "0" but hides the view while keeping its space
			// (INVISIBLE). A count of 5 shows "5" and stays VISIBLE.
			this.countView.setVisibility(viewModelCountConvertTo4View0 ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
		}
		if ((dirtyFlags & 0x19L) != 0) {

			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, viewModelNameGetValue);
		}
	}
}
