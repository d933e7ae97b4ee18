// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime), not
// used from the registry: it serves only 9.0.0, which needs lifecycle-runtime 2.6.1 and
// kotlin-stdlib 2.2.10 (the build pins lifecycle 2.2.0) and relies on the DataBinderMapperImpl
// classes that the data binding compiler generates. The annotations and Observable come from the
// served androidx.databinding:databinding-common.
package androidx.databinding;

import java.util.concurrent.CopyOnWriteArrayList;

public class BaseObservable implements Observable {
    private transient CopyOnWriteArrayList<OnPropertyChangedCallback> callbacks;

    public BaseObservable() {
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (callbacks == null) {
                callbacks = new CopyOnWriteArrayList<>();
            }
        }
        callbacks.addIfAbsent(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        CopyOnWriteArrayList<OnPropertyChangedCallback> list;
        synchronized (this) {
            list = callbacks;
        }
        if (list != null) {
            list.remove(callback);
        }
    }

    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    public void notifyPropertyChanged(int fieldId) {
        CopyOnWriteArrayList<OnPropertyChangedCallback> list;
        synchronized (this) {
            list = callbacks;
        }
        if (list != null) {
            for (OnPropertyChangedCallback c : list) {
                c.onPropertyChanged(this, fieldId);
            }
        }
    }
}
