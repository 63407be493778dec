// Stands in for the Android data-binding runtime (androidx.databinding), which the registry does not
// serve; written from this project's callers, not from the library's source.
package androidx.databinding;

/**
 * Marker type for the object that generated bindings receive as their binding component. The
 * project declares no instance binding adapters, so no getters are needed; bindings only carry the
 * component through to the bindings they create.
 */
public interface DataBindingComponent {
}
