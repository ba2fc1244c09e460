package com.mivorio.dev682265.app901952.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev682265.app901952.BindingViewHolder;
import com.mivorio.dev682265.app901952.R;

/**
 * The binding of the row layout list_square_title_desc_date_01: icon = thumbnail, name = title,
 * badge = description, price = date, action = the row's touch target. Variable 49 is the row's holder.
 */
public class RssItemBinding extends ViewDataBinding {
    public static final int HOLDER_VARIABLE = 49;

    public final TextView nameView;
    public final TextView priceView;
    public final TextView badgeView;
    public final ImageView iconView;
    public final View actionView;
    public BindingViewHolder holder;

    public RssItemBinding(View root) {
        super(root);
        nameView = root.findViewById(R.id.name);
        priceView = root.findViewById(R.id.price);
        badgeView = root.findViewById(R.id.badge);
        iconView = root.findViewById(R.id.icon);
        actionView = root.findViewById(R.id.action);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == HOLDER_VARIABLE) {
            holder = (BindingViewHolder) value;
            return true;
        }
        return false;
    }
}
