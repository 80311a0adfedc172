/*
 * Base class for the about-us layout binding. A subclass constructor passes the toolbar, back view
 * and version text, and only the version text is kept in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixsalio.android.live.widget.NToolbar;

public abstract class AboutUsBinding extends ViewDataBinding {

 	 @NonNull
	public final TextView versionText;

	public AboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount
		, NToolbar toolbar
		, ImageView backView
		, TextView versionText
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.versionText = versionText;
	}
}
