// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime), not
// used from the registry: it serves only 9.0.0, which needs lifecycle-runtime 2.6.1 and
// kotlin-stdlib 2.2.10 (the build pins lifecycle 2.2.0) and relies on the DataBinderMapperImpl
// classes that the data binding compiler generates. The annotations and Observable come from the
// served androidx.databinding:databinding-common.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    private TextViewBindingAdapter() {
    }

    /** Sets the text unless it is already shown, so the cursor and selection are kept. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        CharSequence newText = text == null ? "" : text;
        if (newText instanceof Spanned ? newText.equals(oldText) : TextUtils.equals(newText, oldText)) {
            return;
        }
        view.setText(text);
    }
}
