/*
 * Abstract holder pairing a toolbar with a WebView. Subclasses locate both views and pass them to
 * the constructor, which stores each once in a final field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebBaseBinding extends ViewDataBinding {

    @NonNull
    public final com.ixsalio.android.live.widget.NToolbar toolbar;
    @NonNull
    public final android.webkit.WebView webView;

    public WebBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixsalio.android.live.widget.NToolbar toolbar
        , android.webkit.WebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.webView = webView;
    }
}
