package android.databinding;

/**
 * What the data binding compiler generates for the app: the component interface, empty since no
 * layout names an instance binding adapter.
 */
public interface DataBindingComponent {
}
