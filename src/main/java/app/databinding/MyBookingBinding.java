/*
 * Base class for the booking layout binding. It keeps the tab layout and view pager passed by a
 * subclass constructor in public final fields, which can be read once the ViewDataBinding base
 * constructor has run.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixsalio.android.live.widget.NToolbar;

import github.xuqk.kdtablayout.KDTabLayout;

public abstract class MyBookingBinding extends ViewDataBinding {

 	 @NonNull
	public final KDTabLayout tabLayout;

	@NonNull
	public final ViewPager vp;

	public MyBookingBinding(Object _bindingComponent, View _root, int _localFieldCount
		, NToolbar toolbar
		, KDTabLayout tabLayout
		, ViewPager vp
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.tabLayout = tabLayout;
		this.vp = vp;
	}
}
