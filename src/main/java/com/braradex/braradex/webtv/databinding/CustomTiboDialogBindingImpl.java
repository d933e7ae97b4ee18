/*
 * Concrete binding for the custom dialog. It maps the six views from the bindings array and tracks
 * pending work in the mDirtyFlags bits. executeBindings copies the model's texts into the views
 * and attaches the two click listeners. Clicks go through generated OnClickListener objects with
 * source ids 1 and 2 to _internalCallbackOnClick, which passes the left or right action to the
 * model's buttonPressed. Nothing observes the model's own fields, so the views refresh only after
 * setDialogViewModel or invalidateAll.
 */
package com.braradex.braradex.webtv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomTiboDialogBindingImpl extends CustomTiboDialogBinding implements com.braradex.braradex.webtv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    // dirty flag bits: 0x1 dialogViewModel, 0x2 initial binding of listeners
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CustomTiboDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array. Index 0 is mainLayout, 1 the header, 2 the title, 3
        // the description, 4 the left button and 5 the right button, as cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CustomTiboDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.headerOrEmptyView.setTag(null);
        this.leftButton.setTag(null);
        this.mainLayout.setTag(null);
        this.rightButton.setTag(null);
        this.scheduledProgramDescription.setTag(null);
        this.title.setTag(null);
        // The view tags are cleared after the views are mapped, and the root is tagged so this
        // binding can later be found from its view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.braradex.braradex.webtv.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.braradex.braradex.webtv.generated.callback.OnClickListener(this, 2);
        // Sets the 0x2 bit and requests a rebind, so the first executeBindings attaches the
        // listeners and sets the texts even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but 0x2 & 0x3 is nonzero, so the text refresh still
                // runs; the result is 0x2 whether or not 0x1 was pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit (0x1, 0x2 or both) means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the dialogViewModel variable, the same id sent to notifyPropertyChanged. Any
        // other id returns false to tell the caller that it was not handled.
        if (1 == variableId) {
            setDialogViewModel((com.braradex.braradex.webtv.customdialog.CustomTiboDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialogViewModel(@Nullable com.braradex.braradex.webtv.customdialog.CustomTiboDialogViewModel DialogViewModel) {
        this.mDialogViewModel = DialogViewModel;
        synchronized(this) {
            // ORs in the bit so a pending 0x2 survives: 0x2 | 0x1 gives 0x3, and both the texts
            // and the listeners are refreshed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable fields are registered (field count 0), so changes inside the
        // model do not trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and clears them under the lock. A setDialogViewModel call that runs
            // during binding sets new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dialogViewModelHeader = null;
        java.lang.String dialogViewModelRightButtonText = null;
        java.lang.String dialogViewModelLeftButtonText = null;
        java.lang.String dialogViewModelTitle = null;
        com.braradex.braradex.webtv.customdialog.CustomTiboDialogViewModel dialogViewModel = mDialogViewModel;
        java.lang.String dialogViewModelDescription = null;

        // Either bit selects this branch: 0x1 & 0x3 is 1 after a model change, and 0x2 & 0x3 is 2
        // after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all five strings stay null, and setText then gives the views
                // empty text.
                if (dialogViewModel != null) {
                    // read dialogViewModel.description
                    dialogViewModelDescription = dialogViewModel.getDescription();
                    // read dialogViewModel.leftButtonText
                    dialogViewModelLeftButtonText = dialogViewModel.getLeftButtonText();
                    // read dialogViewModel.header
                    dialogViewModelHeader = dialogViewModel.getHeader();
                    // read dialogViewModel.rightButtonText
                    dialogViewModelRightButtonText = dialogViewModel.getRightButtonText();
                    // read dialogViewModel.title
                    dialogViewModelTitle = dialogViewModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerOrEmptyView, dialogViewModelHeader);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftButton, dialogViewModelLeftButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightButton, dialogViewModelRightButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scheduledProgramDescription, dialogViewModelDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, dialogViewModelTitle);
        }
        // Only after invalidateAll; setting the model alone (0x1) does not reattach the listeners,
        // which stay in place from the first pass.
        if ((dirtyFlags & 0x2L) != 0) {

            this.leftButton.setOnClickListener(mCallback1);
            this.rightButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.braradex.braradex.webtv.customdialog.CustomTiboDialogViewModel dialogViewModel;
        boolean dialogViewModelNotNull;
        boolean dialogViewModelNotNull1;
        // dialogViewModel.getLeftButtonAction()
        com.braradex.braradex.webtv.util.Utils.CustomDialogActions dialogViewModelLeftButtonAction;
        // The model is read once into a local, so a concurrent setDialogViewModel cannot swap it
        // partway through the click.
        dialogViewModel = mDialogViewModel;
        // dialogViewModel.getRightButtonAction()
        com.braradex.braradex.webtv.util.Utils.CustomDialogActions dialogViewModelRightButtonAction;
        // dialogViewModel != null
        dialogViewModelNotNull = dialogViewModel != null;
        // dialogViewModel != null
        dialogViewModelNotNull1 = dialogViewModel != null;

        // Source id 1 comes from mCallback1 (left) and 2 from mCallback2 (right); other ids do
        // nothing, and clicks with no model set are ignored.
        switch(sourceId) {
            case 1: {
                // dialogViewModel != null
                if (dialogViewModelNotNull) {

                    // dialogViewModel.getLeftButtonAction()
                    dialogViewModelLeftButtonAction = dialogViewModel.getLeftButtonAction();


                    // The left button's action comes from getLeftButtonAction at click time, so a
                    // change in the model is seen without a rebind.
                    dialogViewModel.buttonPressed(dialogViewModelLeftButtonAction);
                }
                break;
            }
            case 2: {
                // dialogViewModel != null
                if (dialogViewModelNotNull1) {

                    // dialogViewModel.getRightButtonAction()
                    dialogViewModelRightButtonAction = dialogViewModel.getRightButtonAction();


                    // Same as the left branch, but uses getRightButtonAction.
                    dialogViewModel.buttonPressed(dialogViewModelRightButtonAction);
                }
                break;
            }
        }
    }
}
