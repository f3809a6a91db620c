/* Stand-in for the data-binding runtime: the component type the bindings pass along. */
package androidx.databinding;

public interface DataBindingComponent {
}
