/*
 * An editable list of either recipe direction rows or ingredient rows, fixed by the constructor's
 * type (1 directions, 2 ingredients), backed by one IWDObjectList. replaceItems loads the list,
 * Insert appends a blank entry, and a row's delete icon removes its entry. Typed text stays in the
 * EditTexts until it is copied back into the list: onViewDetachedFromWindow copies it for a row
 * leaving the screen, and GetUIDataAndUpdateToAdapter copies it for rows in view, renumbers
 * directions and sets delete mode. Both holder classes read the shared deleteOptionShown flag at
 * bind time; while it is set, inputs are disabled and delete icons are shown.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.DirectionsEntryModel;
import com.selritra.mobile.diabetes.viewmodel.RecipeIngredientsEntryModel;
import com.selritra.platform.android.R;

public class RecipeDirectionIngredientsListAdapter extends RecyclerView.Adapter {

    /**
     * These values serve both as the constructor's type argument and as the RecyclerView view
     * type.
     */
    private static final int INGREDIENT_ITEM_TYPE = 2;
    private static final int DIRECTION_ITEM_TYPE = 1;
    /**
     * Every row in one adapter has this same type, so getItemViewType never varies by position.
     */
    private final int entryType;
    /**
     * Read by both holders' bind methods; it changes only through ShowDeleteOption and
     * HideDeleteOption, which redraw every row.
     */
    private boolean deleteOptionShown = false;
    /**
     * Set on attach; GetUIDataAndUpdateToAdapter dereferences it, so that method needs the adapter
     * to be attached first.
     */
    private RecyclerView recyclerView;
    private IWDObjectList items;

    /**
     * A type other than 1 or 2 makes getItemViewType return -1, leaves onCreateViewHolder with no
     * holder, and makes Insert add nothing.
     */
    RecipeDirectionIngredientsListAdapter(int type) {
        this.entryType = type;
        this.items = new WDObjectList();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so GetUIDataAndUpdateToAdapter can look up the holder shown at each adapter
        // position.
        this.recyclerView = recyclerView;

    }

    /**
     * A row leaving the screen (scrolled out of view) leaves its typed text in its item, as GetUIDataAndUpdateToAdapter
     * reads only the rows in view. The item is replaced by a copy, so the list the screen was given is not changed
     * unless it is saved.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        // The position check skips a holder with no adapter position, since there is no index to
        // write its text to.
        if (holder instanceof DirectionEntryItemViewHolder && position != RecyclerView.NO_POSITION) {
            DirectionsEntryModel direction = new DirectionsEntryModel();
            // The Id comes from the stored item because the row shows it only in its header, not
            // in an editable field.
            direction.Id = ((DirectionsEntryModel) getItem(position)).Id;
            direction.Description = ((DirectionEntryItemViewHolder) holder).directionInput.getText().toString();
            items.ReplaceItemAtIndex(direction, position);
        } else if (holder instanceof IngredientsEntryItemViewHolder && position != RecyclerView.NO_POSITION) {
            RecipeIngredientsEntryModel ingredient = new RecipeIngredientsEntryModel();
            ingredient.Name = ((IngredientsEntryItemViewHolder) holder).nameInput.getText().toString();
            ingredient.Quantity = ((IngredientsEntryItemViewHolder) holder).quantityInput.getText().toString();
            ingredient.Unit = ((IngredientsEntryItemViewHolder) holder).unitInput.getText().toString();
            items.ReplaceItemAtIndex(ingredient, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants.
        RecyclerView.ViewHolder viewHolder = null;
        View rowView;

        if (viewType == DIRECTION_ITEM_TYPE) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.enter_direction_row_item, parent, false);
            viewHolder = new DirectionEntryItemViewHolder(rowView);
        } else if (viewType == INGREDIENT_ITEM_TYPE) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.enter_ingredients_row_item, parent, false);
            viewHolder = new IngredientsEntryItemViewHolder(rowView);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder's own bind method checks the item's class again before reading its fields.
        if (holder instanceof DirectionEntryItemViewHolder) {
            ((DirectionEntryItemViewHolder) holder).onBindViewHolder(getItem(position), position);
        } else if (holder instanceof IngredientsEntryItemViewHolder) {
            ((IngredientsEntryItemViewHolder) holder).onBindViewHolder(getItem(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (entryType == DIRECTION_ITEM_TYPE) {
            return DIRECTION_ITEM_TYPE;
        } else if (entryType == INGREDIENT_ITEM_TYPE) {
            return INGREDIENT_ITEM_TYPE;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.Count();
    }

    /**
     * No bounds check here; the fragment also calls this, with positions below getItemCount.
     */
    public IWDObject getItem(int position) {
        return items.GetItem(position);
    }

    /**
     * The adapter keeps its own list object and refills it from the one given, then redraws all
     * rows.
     */
    void replaceItems(IWDObjectList items) {
        this.items.ClearAndAdd(items);
        notifyDataSetChanged();
    }

    public class DirectionEntryItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerText;
        private final ImageView deleteIcon;
        private final String directionLabel;
        final EditText directionInput;

        DirectionEntryItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The label is read once per holder and joined with the entry's Id on every bind.
            directionLabel = itemView.getContext().getString(R.string.Recipe_Direction_LBL);
            headerText = itemView.findViewById(R.id.direction_header);
            directionInput = itemView.findViewById(R.id.direction_input);
            // Turning off horizontal scrolling and lifting the line limit lets long directions
            // wrap onto as many lines as they need.
            directionInput.setHorizontallyScrolling(false);
            directionInput.setMaxLines(Integer.MAX_VALUE);
            // Caps a direction at 1000 characters.
            directionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            deleteIcon = itemView.findViewById(R.id.delete_option_icon);
            deleteIcon.setOnClickListener(this::onDeleteClicked);
        }

        private void onDeleteClicked(View view) {
            // getAdapterPosition gives the row's current index, which can differ from the index it
            // was bound with after earlier removals.
            removeItem(getAdapterPosition());
        }


        public void onBindViewHolder(IWDObject item, int position) {
            if (item instanceof DirectionsEntryModel) {
                DirectionsEntryModel entryModel = (DirectionsEntryModel) item;
                // For an entry with Id "3" the header reads the label, a space, then "3".
                headerText.setText(String.format("%s %s", directionLabel, entryModel.Id));
                directionInput.setText(entryModel.Description);
                // In delete mode typing is off and the delete icon shows; otherwise the reverse,
                // so each rebind puts the row in the current mode.
                if (deleteOptionShown) {
                    setEditTextEnabled(directionInput, false);
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    setEditTextEnabled(directionInput, true);
                    deleteIcon.setVisibility(View.GONE);
                }
                // The first and last rows take focus and open the keyboard when bound, so a row
                // appended by Insert (always at the last index) gets focus; with one row both
                // tests match the same row.
                if (position == 0 || position == items.Count() - 1) {
                    directionInput.requestFocus();
                    ViewUtils.showVirturalKeyboard(directionInput.getContext());
                }
            }
        }
    }

    /**
     * Holds the name, quantity and unit fields of one ingredient row; only the name field gets a
     * length limit.
     */
    public class IngredientsEntryItemViewHolder extends RecyclerView.ViewHolder {
        final EditText nameInput;
        final EditText quantityInput;
        final EditText unitInput;
        private final ImageView deleteIcon;

        IngredientsEntryItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameInput = itemView.findViewById(R.id.ingredient_name_entry_view);
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            quantityInput = itemView.findViewById(R.id.ingredient_quantity_entry_view);
            unitInput = itemView.findViewById(R.id.ingredients_umo_label);
            deleteIcon = itemView.findViewById(R.id.delete_option_icon);
            deleteIcon.setOnClickListener(this::onDeleteClicked);
        }

        private void onDeleteClicked(View view) {
            removeItem(getAdapterPosition());
        }

        /**
         * Fills the three fields from the entry and sets delete mode the same way as the direction
         * holder.
         */
        public void onBindViewHolder(IWDObject item, int position) {
            if (item instanceof RecipeIngredientsEntryModel) {
                RecipeIngredientsEntryModel entryModel = (RecipeIngredientsEntryModel) item;
                nameInput.setText(entryModel.Name);
                quantityInput.setText(entryModel.Quantity);
                unitInput.setText(entryModel.Unit);
                if (deleteOptionShown) {
                    setEditTextEnabled(nameInput, false);
                    setEditTextEnabled(quantityInput, false);
                    setEditTextEnabled(unitInput, false);
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    setEditTextEnabled(nameInput, true);
                    setEditTextEnabled(quantityInput, true);
                    setEditTextEnabled(unitInput, true);
                    deleteIcon.setVisibility(View.GONE);
                }
                // Same focus rule as for directions, applied to the name field.
                if (position == 0 || position == items.Count() - 1) {
                    nameInput.requestFocus();
                    ViewUtils.showVirturalKeyboard(nameInput.getContext());
                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row so each picks up the new flag.
     */
    public void ShowDeleteOption() {
        deleteOptionShown = true;
        notifyDataSetChanged();
    }

    public void HideDeleteOption() {
        deleteOptionShown = false;
        notifyDataSetChanged();
    }

    /**
     * Appends one blank entry of the adapter's type at the end.
     */
    public void Insert() {
        if (entryType == INGREDIENT_ITEM_TYPE) {
            RecipeIngredientsEntryModel entry = new RecipeIngredientsEntryModel();
            items.AddItem(entry);
            notifyItemInserted(items.Count() - 1);
        } else if (entryType == DIRECTION_ITEM_TYPE) {
            DirectionsEntryModel entry = new DirectionsEntryModel();
            // A new direction is numbered one past the current count, e.g. three entries give the
            // new one Id "4"; ingredients have no number.
            entry.Id = String.valueOf(items.Count() + 1);
            items.AddItem(entry);
            notifyItemInserted(items.Count() - 1);
        }

    }

    /**
     * Removes one entry; direction Ids are left as they were until GetUIDataAndUpdateToAdapter
     * renumbers them.
     */
    private void removeItem(int position) {
        items.Remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed index onward so they are bound with their shifted
        // positions and the first/last focus rule uses the new indexes.
        notifyItemRangeChanged(position, items.Count());
    }

    // Reads the values entered in the visible rows back into the item list; other rows keep their stored values, which
    // a row scrolled out of view left there (onViewDetachedFromWindow)
    public void GetUIDataAndUpdateToAdapter(boolean isDeleleOptionShown) {
        String name;
        String quantity;
        String unit;
        IWDObjectList itemList = new WDObjectList();
        // Directions are renumbered from 1 in list order, e.g. after removing the second of Ids
        // 1,2,3 the remaining two become 1 and 2.
        int id = 1;
        IngredientsEntryItemViewHolder ingredientsViewHolder;
        DirectionEntryItemViewHolder directionsViewHolder;
        RecyclerView.ViewHolder viewHolder;

        for (int sl = 0; sl < items.Count(); sl++) {
            // Returns null for a position with no laid-out row, and the stored item is then used
            // instead.
            viewHolder = recyclerView.findViewHolderForAdapterPosition(sl);
            IWDObject item = getItem(sl);

            if (viewHolder instanceof IngredientsEntryItemViewHolder) {
                ingredientsViewHolder = (IngredientsEntryItemViewHolder) viewHolder;
                name = ingredientsViewHolder.nameInput.getText().toString();
                quantity = ingredientsViewHolder.quantityInput.getText().toString();
                unit = ingredientsViewHolder.unitInput.getText().toString();

                // A visible ingredient row is rebuilt from its three fields as a new entry.
                RecipeIngredientsEntryModel entryModel = new RecipeIngredientsEntryModel();
                entryModel.Name = name;
                entryModel.Quantity = quantity;
                entryModel.Unit = unit;
                itemList.AddItem(entryModel);
            } else if (viewHolder instanceof DirectionEntryItemViewHolder) {
                directionsViewHolder = (DirectionEntryItemViewHolder) viewHolder;
                String description = directionsViewHolder.directionInput.getText().toString();
                DirectionsEntryModel direction = new DirectionsEntryModel();
                direction.Id = String.valueOf(id);
                direction.Description = description;
                itemList.AddItem(direction);
                id++;
            } else if (item instanceof RecipeIngredientsEntryModel) {
                itemList.AddItem(item);
            } else if (item instanceof DirectionsEntryModel) {
                ((DirectionsEntryModel) item).Id = String.valueOf(id);
                itemList.AddItem(item);
                id++;
            }
        }

        // The rebuilt list replaces the old entries all at once, after the loop has finished
        // reading them.
        items.ClearAndAdd(itemList);
        // An empty result gets one blank entry, so the list never ends up with no rows.
        if (itemList.Count() == 0)
            Insert();
        // Either branch also redraws every row, which binds the values just collected.
        if (isDeleleOptionShown)
            ShowDeleteOption();
        else
            HideDeleteOption();

    }

    /**
     * Focus, touch focus, enabled and clickable are switched together, so a disabled field can
     * neither take focus nor raise the keyboard; a null field is ignored.
     */
    private void setEditTextEnabled(EditText editText, boolean enabled) {
        if (editText != null) {
            editText.setFocusable(enabled);
            editText.setFocusableInTouchMode(enabled);
            editText.setEnabled(enabled);
            editText.setClickable(enabled);

        }

    }
}
