// Stand-in for AndroidX data binding (androidx.databinding.DataBindingComponent): the component handed to bindings; the app's bindings ask nothing of it, written from the project's callers.
package androidx.databinding;

public interface DataBindingComponent {
}
