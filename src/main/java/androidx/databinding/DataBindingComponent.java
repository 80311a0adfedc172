package androidx.databinding;

/**
 * The component the binding classes take; the app binds no adapters through it.
 */
public interface DataBindingComponent {
}
