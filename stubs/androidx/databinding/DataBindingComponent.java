// Stand-in for the Android data-binding runtime, which no registry here serves: the component
// interface a build would generate. This app has no binding adapters, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
