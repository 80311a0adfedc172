/*
 * Abstract holder for a tabbed screen that keeps a title text, a KDTabLayout and a ViewPager as
 * final fields, assigned after the base binding is set up. Subclasses find these views in their
 * layout and pass them in positionally.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TabBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final github.xuqk.kdtablayout.KDTabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    public TabBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.solbebex.baselib.widget.FakeStatusBar viewStatusBar
        , android.widget.TextView title
        , github.xuqk.kdtablayout.KDTabLayout tabLayout
        , androidx.viewpager.widget.ViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
