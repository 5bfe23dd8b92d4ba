package androidx.databinding;

/**
 * The data binding build generates this interface into every app; this app declares no binding
 * adapters, so it is empty. DataBinderMapper's signatures name it.
 */
public interface DataBindingComponent {
}
