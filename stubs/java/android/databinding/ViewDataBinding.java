package android.databinding;

import android.view.View;

/**
 * Stand-in for the data-binding library's ViewDataBinding: b_3 is the bound layout's root view,
 * a(variableId, value) sets a binding variable and says whether the binding has it.
 */
public abstract class ViewDataBinding {
    public final View b_3;

    protected ViewDataBinding(View root) {
        this.b_3 = root;
    }

    public abstract boolean a(int variableId, Object value);
}
