/*
 * Data-binding base for the custom_tibo_dialog layout. It holds final references to the layout's
 * six views and a bindable CustomTiboDialogViewModel. Its static inflate and bind factories return
 * a binding created by the data-binding library. setDialogViewModel is abstract:
 * CustomTiboDialogBindingImpl implements it, copies the model's header, title, description and
 * button labels into these views, and sends button clicks to the model.
 */
package com.braradex.braradex.webtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.customdialog.CustomTiboDialogViewModel;

public abstract class CustomTiboDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerOrEmptyView;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final TextView scheduledProgramDescription;

  @NonNull
  public final TextView title;

  /**
   * Null until setDialogViewModel is called. It is only assigned through that method, which also
   * schedules a rebind; getDialogViewModel just returns it.
   */
  @Bindable
  protected CustomTiboDialogViewModel mDialogViewModel;

  /**
   * The subclass looks up the views first and passes them in; this constructor only stores them,
   * so the fields are final and never change afterwards.
   */
  protected CustomTiboDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerOrEmptyView, Button leftButton, ConstraintLayout mainLayout, Button rightButton,
      TextView scheduledProgramDescription, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerOrEmptyView = headerOrEmptyView;
    this.leftButton = leftButton;
    this.mainLayout = mainLayout;
    this.rightButton = rightButton;
    this.scheduledProgramDescription = scheduledProgramDescription;
    this.title = title;
  }

  public abstract void setDialogViewModel(@Nullable CustomTiboDialogViewModel dialogViewModel);

  @Nullable
  public CustomTiboDialogViewModel getDialogViewModel() {
    return mDialogViewModel;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters, and the caller must add the returned root view itself.
   */
  @NonNull
  public static CustomTiboDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTiboDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomTiboDialogBinding>inflateInternal(inflater, R.layout.custom_tibo_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: root is null and attachToRoot is false, so the view is detached until
   * the caller adds it.
   */
  @NonNull
  public static CustomTiboDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTiboDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomTiboDialogBinding>inflateInternal(inflater, R.layout.custom_tibo_dialog, null, false, component);
  }

  /**
   * For a view already inflated from custom_tibo_dialog; the result of the inner bind is cast to
   * this type.
   */
  public static CustomTiboDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomTiboDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (CustomTiboDialogBinding)bind(component, view, R.layout.custom_tibo_dialog);
  }
}
