package android.databinding;

/**
 * The binding component that the data-binding compiler generates: this app's binding adapters are
 * all static, so it declares no getters.
 */
public interface DataBindingComponent {
}
