// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime), not
// used from the registry: it serves only 9.0.0, which needs lifecycle-runtime 2.6.1 and
// kotlin-stdlib 2.2.10 (the build pins lifecycle 2.2.0) and relies on the DataBinderMapperImpl
// classes that the data binding compiler generates. The annotations and Observable come from the
// served androidx.databinding:databinding-common.
// The binding class of a layout is found by the data binding naming rule: layout "custom_dialog"
// of package P is bound by P.databinding.CustomDialogBindingImpl (or CustomDialogBinding), made
// with its (DataBindingComponent, View) constructor. A layout with no such class gives null.
package androidx.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

public class DataBindingUtil {
    private static DataBindingComponent sDefaultComponent;

    private DataBindingUtil() {
    }

    public static void setDefaultComponent(DataBindingComponent bindingComponent) {
        sDefaultComponent = bindingComponent;
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int childrenBefore = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            if (parent.getChildCount() - childrenBefore != 1) {
                return null;
            }
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T getBinding(View view) {
        @SuppressWarnings("unchecked")
        T binding = (T) ViewDataBinding.getBinding(view);
        return binding;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
                                              int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        Class<?> bindingClass = findBindingClass(root.getResources(), layoutId,
                root.getContext().getPackageName());
        if (bindingClass == null) {
            return null;
        }
        try {
            Constructor<?> c = bindingClass.getConstructor(DataBindingComponent.class, View.class);
            return (T) c.newInstance(bindingComponent, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + bindingClass.getName(), e);
        }
    }

    private static Class<?> findBindingClass(Resources resources, int layoutId, String appPackage) {
        String entry;
        String resourcePackage;
        try {
            entry = resources.getResourceEntryName(layoutId);
            resourcePackage = resources.getResourcePackageName(layoutId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        for (String part : entry.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        for (String pkg : new String[]{resourcePackage, appPackage}) {
            for (String suffix : new String[]{"BindingImpl", "Binding"}) {
                try {
                    Class<?> c = Class.forName(pkg + ".databinding." + name + suffix, true,
                            DataBindingUtil.class.getClassLoader());
                    if (ViewDataBinding.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                        return c;
                    }
                } catch (ClassNotFoundException e) {
                    // try the next name
                }
            }
        }
        return null;
    }
}
