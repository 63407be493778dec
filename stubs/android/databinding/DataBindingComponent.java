// Stands in for the old Android data-binding runtime (android.databinding names), which the
// registry does not serve; written from this project's callers, not from the library's source.
package android.databinding;

/**
 * Old name of the binding component, used by the hand-written bindings (FragmentCarArchivesBinding,
 * HomeQuickGetCarBinding, MaintabTabBinding). It is an androidx.databinding.DataBindingComponent,
 * so those bindings share the androidx runtime.
 */
public interface DataBindingComponent extends androidx.databinding.DataBindingComponent {
}
