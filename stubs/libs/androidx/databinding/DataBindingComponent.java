// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served). In a real build this
// interface collects the getters for instance binding adapters; this app's layouts use none, so it is empty. The
// generated bindings take one as their (nullable) binding component.
package androidx.databinding;

public interface DataBindingComponent {
}
