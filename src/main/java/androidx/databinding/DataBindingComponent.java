package androidx.databinding;

/**
 * The app's binding component. No binding adapter of this app is an instance method, so it has
 * nothing to supply; the bindings only pass it through.
 */
public interface DataBindingComponent {
}
