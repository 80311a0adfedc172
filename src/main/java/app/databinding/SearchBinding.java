/*
 * Two-way binds a search box to the view model's search query and toggles the clear icon.
 * executeBindings reads the query from the view model, observes it as local slot 0, writes its
 * text into the input and hides the clear icon when the query is empty. Edits flow back through
 * searchInputtextChangeListener, which writes the input's text into the query. A click on the
 * clear icon goes through ClickHandler to handleClick, which asks the view model to clear the
 * search. Mask bits: 0x1 is a query change, 0x2 a replaced view model and 0x4 a full invalidation.
 */
package app.databinding;

import com.ixsalio.android.live.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;

public class SearchBinding extends SearchBaseBinding implements ClickHandler.ClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    // view id -> index in the bindings array
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Only these views need id entries; the input (1) and clear icon (2) are found by their
        // tags, which the constructor clears.
        viewIds.put(R.id.fake_status_bar_home, 3);
        viewIds.put(R.id.tvCancel, 4);
        viewIds.put(R.id.rv_list, 5);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Created once in the constructor and attached to the clear icon only when bit 0x4 is set.
     */
    @Nullable
    public final android.view.View.OnClickListener searchIconClickListener;
    // writes the edited text back into the view model's search query
    public InverseBindingListener searchInputtextChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the input's current text; if no view model or query is set, the edit is not
            // stored anywhere.
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etSearch);
            app.live2.GoodsSearchViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSearchQuery = viewModel.getSearchQuery();
                if (viewModelSearchQuery != null) {
                    viewModelSearchQuery.setValue(callbackArg0);
                }
            }
        }
    };

    public SearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 covers slots 0 through 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIds));
    }
    public SearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the observed query LiveData.
        super(bindingComponent, root, 1
            , (com.solbebex.baselib.widget.FakeStatusBar) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.etSearch.setTag(null);
        this.ivClearSearchBar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so the listener already exists when the first pass attaches
        // it.
        searchIconClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone drives every branch of executeBindings, including attaching the text
                // watcher and the click listener.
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
        // Only variable id 4 is accepted; any other id returns false.
        if (4 == variableId) {
            setViewModel((app.live2.GoodsSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.live2.GoodsSearchViewModel ViewModel) {
        // No observer is registered on the model itself. Bit 0x2 makes the next pass call
        // getSearchQuery again and move the slot-0 observation to the new query.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the query LiveData, whose value changes arrive here with field id 0.
                return onLiveTextChanged((app.ui.common.StringLiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onLiveTextChanged(app.ui.common.StringLiveData liveText, int fieldId) {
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

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under the lock lets a change during this pass queue
            // another one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelSearchQueryGetValue = null;
        app.live2.GoodsSearchViewModel viewModel = mViewModel;
        int viewModelSearchQueryInvoke = 0;
        int searchIconVisibility = 0;
        app.ui.common.StringLiveData viewModelSearchQuery = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    viewModelSearchQuery = viewModel.getSearchQuery();
                }
                // Also called with null, which drops the observation of any earlier query.
                updateLiveDataRegistration(0, viewModelSearchQuery);


                if (viewModelSearchQuery != null) {
                    viewModelSearchQueryGetValue = viewModelSearchQuery.getValue();
                }
                // Example: the value "ab" gives 2, so the icon keeps the default 0 (VISIBLE); null
                // or "" gives 0, which makes queryEmpty true.
                viewModelSearchQueryInvoke = (viewModelSearchQueryGetValue != null) ? viewModelSearchQueryGetValue.length() : 0;
                boolean queryEmpty = viewModelSearchQueryInvoke == 0;
            if ((dirtyFlags & 0x7L) != 0) {
                if (queryEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // the clear icon is hidden while the query is empty
            if (queryEmpty) {
                searchIconVisibility = android.view.View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // TextViewBindingAdapter.setText leaves the input alone when its text already matches,
            // so an edit echoed back through the query does not rewrite the field or loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSearch, viewModelSearchQueryGetValue);
            this.ivClearSearchBar.setVisibility(searchIconVisibility);
        }
        // The listeners do not depend on data, so they are attached only on full invalidation and
        // not on every query change.
        if ((dirtyFlags & 0x4L) != 0) {
            // Only the inverse listener is supplied, and each text change calls its onChange,
            // which writes the text back to the query.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSearch, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, searchInputtextChangeListener);
            this.ivClearSearchBar.setOnClickListener(searchIconClickListener);
        }
    }

    @Override
    public final void handleClick(int sourceId , android.view.View view) {
        // sourceId is not consulted, so any click routed here clears the search; nothing happens
        // when no model is set.
        app.live2.GoodsSearchViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.clearSearch();
        }
    }

    /**
     * All ones until the constructor's invalidateAll sets the mask to 0x4.
     */
    public long dirtyFlags = 0xffffffffffffffffL;
}
