package android.databinding;

import android.view.View;

/**
 * Stand-in for the data-binding library's ViewDataBinding: getRoot() is the bound layout's root view,
 * setVariable(variableId, value) sets a binding variable and says whether the binding has it.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        this.mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract boolean setVariable(int variableId, Object value);
}
