/*
 * Binds the dialog's item strings into RecyclerView rows, each inflated from one layout holding a
 * title and a radio button or check box. Every bind rereads row state from the dialog and its
 * builder: disabled indices get a faded title color, the selected index or selected-index set
 * checks the control, and the stored gravity reorders the two children for start or end alignment
 * in LTR and RTL. Clicks and long clicks go from the view holder to a single ItemSelectedListener
 * with the row's current position and text. Until setItemSelectedListener is called, clicks do
 * nothing.
 */
package app.dialog.list;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.internal.MDTintHelper;

import app.dialog.list.util.DialogUtils;

/**
 * Presents a list of items in a MaterialDialog with a choice control; may be single choice radio buttons, multiple choice check boxes.
 */
class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

  private final MaterialDialog dialogBuilder;
  private final int itemLayoutRes;
  private final DialogGravity gravity;
  private ItemSelectedListener itemSelectedListener;

  ItemAdapter(MaterialDialog dialogBuilder, @LayoutRes int itemLayoutRes) {
    this.dialogBuilder = dialogBuilder;
    this.itemLayoutRes = itemLayoutRes;
    // Gravity is captured once here, so later changes to builder.itemGravity do not affect this
    // adapter.
    this.gravity = dialogBuilder.builder.itemGravity;
  }

  @Override
  public int getItemCount() {
    // A null item list yields zero rows, so onBindViewHolder is never asked to read from it.
    return dialogBuilder.builder.items != null ? dialogBuilder.builder.items.size() : 0;
  }

  void setItemSelectedListener(ItemSelectedListener listener) {
    this.itemSelectedListener = listener;
  }

  @Override
  public void onBindViewHolder(ItemViewHolder holder, final int index) {
    View itemView = holder.itemView;
    // Recomputed on every bind because holders are recycled; the title color keeps 40% of its
    // alpha when disabled.
    boolean isDisabled = DialogUtils.isIn(index, dialogBuilder.builder.disabledIndices);
    @ColorInt int color = isDisabled ?
        DialogUtils.adjustAlpha(dialogBuilder.builder.itemColor, 0.4f) :
        dialogBuilder.builder.itemColor;
    holder.itemView.setEnabled(!isDisabled);

    // The casts below assume the inflated control matches the list type; any other list type
    // leaves the control untouched.
    switch (dialogBuilder.listType) {
      case SINGLE:
        RadioButton radioButton = (RadioButton) holder.checkControl;
        boolean selected = dialogBuilder.builder.selectedIndex == index;
        // A color state list, when present, takes precedence over the single widget color.
        if (dialogBuilder.builder.widgetColorList != null) {
          MDTintHelper.setTint(radioButton, dialogBuilder.builder.widgetColorList);
        } else {
          MDTintHelper.setTint(radioButton, dialogBuilder.builder.widgetColor);
        }
        // Set in both directions because a recycled holder keeps the checked state of the row it
        // showed before.
        radioButton.setChecked(selected);
        radioButton.setEnabled(!isDisabled);

        break;
      case MULTI:
        CheckBox checkBox = (CheckBox) holder.checkControl;
        boolean selectedIndex = dialogBuilder.selectedIndices.contains(index);
        if (dialogBuilder.builder.widgetColorList != null) {
          MDTintHelper.setTint(checkBox, dialogBuilder.builder.widgetColorList);
        } else {
          MDTintHelper.setTint(checkBox, dialogBuilder.builder.widgetColor);
        }
        checkBox.setChecked(selectedIndex);
        checkBox.setEnabled(!isDisabled);

        break;
    }

    holder.titleView.setText(dialogBuilder.builder.items.get(index));
    holder.titleView.setTextColor(color);
    dialogBuilder.setTypeface(holder.titleView,dialogBuilder.builder.typeface);

    // Assumes the layout root is a ViewGroup; arrangeItemViews further requires a LinearLayout.
    ViewGroup actualView = (ViewGroup) itemView;

    arrangeItemViews(actualView);

    // Ids are applied only when an id array exists; an index past its end gets -1 so a recycled
    // row drops the id of its previous index.
    if (dialogBuilder.builder.itemIds != null){
      if (index < dialogBuilder.builder.itemIds.length){
        itemView.setId(dialogBuilder.builder.itemIds[index]);
      } else {
        itemView.setId(-1);
      }
    }

    // After arranging, the compound button's background is cleared on Lollipop and later,
    // whichever of the two children it is.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
        actualView.getChildCount() == 2) {
      if (actualView.getChildAt(0) instanceof CompoundButton) {
        actualView.getChildAt(0).setBackground(null);
      } else if (actualView.getChildAt(1) instanceof CompoundButton) {
        actualView.getChildAt(1).setBackground(null);
      }
    }

  }

  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
    // The list selector becomes the row background once per holder, not per bind.
    DialogUtils.setBackgroundCompat(v, dialogBuilder.getListSelector());
    return new ItemViewHolder(v, this);
  }

  /**
   * Centers vertically with the dialog gravity, then swaps the children when the control must sit
   * on the other side. For END in LTR, [control, title] becomes [title, control] and the title's
   * left and right padding are swapped. Because the test depends on child order, a row already
   * swapped fails it on rebind and is left alone.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  private void arrangeItemViews(ViewGroup actualView) {
    ((LinearLayout)actualView).setGravity(gravity.getGravityInt() | Gravity.CENTER_VERTICAL);
    if (actualView.getChildCount() == 2) {
      if (gravity == DialogGravity.END && !isRtl() &&
          (actualView.getChildAt(0) instanceof CompoundButton)) {
        // end gravity in LTR: move the control after the title
        CompoundButton cb = (CompoundButton) actualView.getChildAt(0);
        actualView.removeView(cb);
        // With the control removed, the title has moved to index 0.
        TextView text = (TextView) actualView.getChildAt(0);
        actualView.removeView(text);
        text.setPadding(text.getPaddingRight(), text.getPaddingTop(), text.getPaddingLeft(),
            text.getPaddingBottom());
        actualView.addView(text);
        actualView.addView(cb);
      } else if (gravity == DialogGravity.START && isRtl() &&
          (actualView.getChildAt(1) instanceof CompoundButton)) {
        // start gravity in RTL: move the control before the title
        CompoundButton cb = (CompoundButton) actualView.getChildAt(1);
        actualView.removeView(cb);
        TextView text = (TextView) actualView.getChildAt(0);
        actualView.removeView(text);
        text.setPadding(text.getPaddingRight(), text.getPaddingTop(), text.getPaddingLeft(),
            text.getPaddingBottom());
        actualView.addView(cb);
        actualView.addView(text);
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  private boolean isRtl() {
    // Layout direction needs API 17; older devices are treated as LTR.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) return false;
    return dialogBuilder.getBuilder().getContext().getResources().getConfiguration()
        .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }

  interface ItemSelectedListener {
    /**
     * The return value is used as the long-click result; for plain clicks it is ignored.
     */
    boolean onItemSelected(MaterialDialog dialog, View itemView, int position, CharSequence text, boolean longPress);
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnLongClickListener {

    final TextView titleView;
    final CompoundButton checkControl;
    final ItemAdapter adapter;

    ItemViewHolder(View itemView, ItemAdapter adapter) {
      super(itemView);
      this.checkControl = itemView.findViewById(ViewIds.md_control);
      this.titleView = itemView.findViewById(ViewIds.md_title);
      this.adapter = adapter;
      itemView.setOnClickListener(this);
      // Long presses are only routed when the builder has a long-click listener.
      if (adapter.dialogBuilder.builder.itemLongClickListener != null)
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // NO_POSITION guards clicks on a holder that is being removed or not yet laid out; text
      // stays null when the position is outside the item list.
      if (adapter.itemSelectedListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
        CharSequence text = null;
        if (adapter.dialogBuilder.builder.items != null && getAdapterPosition() < adapter.dialogBuilder.builder.items.size())
          text = adapter.dialogBuilder.builder.items.get(getAdapterPosition());
        adapter.itemSelectedListener.onItemSelected(adapter.dialogBuilder, v, getAdapterPosition(), text, false);
      }
    }

    @Override
    public boolean onLongClick(View v) {
      if (adapter.itemSelectedListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
        CharSequence text = null;
        if (adapter.dialogBuilder.builder.items != null && getAdapterPosition() < adapter.dialogBuilder.builder.items.size())
          text = adapter.dialogBuilder.builder.items.get(getAdapterPosition());
        return adapter.itemSelectedListener.onItemSelected(adapter.dialogBuilder, v, getAdapterPosition(), text, true);
      }
      return false;
    }
  }
}
