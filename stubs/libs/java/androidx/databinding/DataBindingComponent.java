// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime), not
// used from the registry: it serves only 9.0.0, which needs lifecycle-runtime 2.6.1 and
// kotlin-stdlib 2.2.10 (the build pins lifecycle 2.2.0) and relies on the DataBinderMapperImpl
// classes that the data binding compiler generates. The annotations and Observable come from the
// served androidx.databinding:databinding-common.
// In a data binding build this interface is generated into the app; the project has no binding
// adapters of its own, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
