/*
 * Shows HomeScreenTaskDTO entries from a platform object list as cards in a RecyclerView.
 * UpdateData refills the adapter's own list and rebinds everything. bindCard then fills each
 * card's texts, optional colours, icon and click handlers, and both handlers report the task to
 * the controller's positive action. The drag and swipe callbacks only notify the RecyclerView, and
 * a dismissal is also passed to the controller; neither changes the adapter's list.
 */
package com.selritra.platform.android.ui.discover;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.DiscoverController;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.home.ItemTouchHelperAdapter;

public class DiscoverFeedListAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    private Context context;
    /**
     * Created once in the constructor and refilled by UpdateData; each entry is cast to
     * HomeScreenTaskDTO when bound.
     */
    private IWDObjectList items;
    private final IResourceProvider resourceProvider;
    private DiscoverController controller;

    public DiscoverFeedListAdapter(@NonNull Context context, DiscoverController controller) {
        this.context = context;
        this.controller = controller;
        items = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        resourceProvider =
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.default_discover_card, parent,
                false);
        return new DiscoverCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int posistion) {
        // The cast runs before the holder check, so a non-DTO entry throws ClassCastException.
        HomeScreenTaskDTO task = (HomeScreenTaskDTO) items.GetItem(posistion);
        if (holder instanceof DiscoverCardViewHolder) {
            bindCard((DiscoverCardViewHolder) holder, task);
        }
    }

    /**
     * Binds the task's texts, colors, icon and click handlers to the card.
     *
     * @param holder card view holder
     * @param task   task shown on the card
     */
    private void bindCard(DiscoverCardViewHolder holder, HomeScreenTaskDTO task) {
        if (task.Title != null) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(task.Title);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        // Description takes priority; Content is the fallback, and the view is hidden when both
        // are null.
        if (task.Description != null) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(task.Description);
        } else if (task.Content != null) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(task.Content);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }

        // Task type 83 gets its own description width limit; every other type uses the card
        // default.
        if (task.TaskType == 83) {
            int maxTextWidth = context.getResources()
                    .getDimensionPixelOffset(R.dimen.dexcom_cgm_text_width);
            holder.descriptionView.setMaxWidth(maxTextWidth);
        } else {
            int maxTextWidth = context.getResources()
                    .getDimensionPixelOffset(R.dimen.discover_card_max_text_width);
            holder.descriptionView.setMaxWidth(maxTextWidth);
        }

        // A reused card first takes back the layout's text colour, which a card without one keeps.
        holder.titleView.setTextColor(holder.textColors);
        holder.descriptionView.setTextColor(holder.textColors);

        // OptionsList is positional: item 0 is the button label, 1 the title and description
        // colour, 2 the button background, 3 the button text colour. Each colour name is resolved
        // through the resource provider to a hex string, and Color.parseColor throws
        // IllegalArgumentException if that string cannot be parsed.
        if (task.OptionsList != null && task.OptionsList.Count() > 0) {

            holder.actionButton.setVisibility(View.VISIBLE);
            // button text
            holder.actionButton.setText(task.OptionsList.GetItem(0));

            // title and description text color
            if (task.OptionsList.Count() > 1) {
                String textColor = resourceProvider.GetColorHexValue(task.OptionsList.GetItem(1));
                holder.titleView.setTextColor(Color.parseColor(textColor));
                holder.descriptionView.setTextColor(Color.parseColor(textColor));
            }

            // button background color
            if (task.OptionsList.Count() > 2) {
                String textColor = resourceProvider.GetColorHexValue(task.OptionsList.GetItem(2));
                Drawable buttonDrawable = holder.actionButton.getBackground();
                if (buttonDrawable instanceof GradientDrawable) {
                    // Mutating first keeps the colour change from reaching other views that share
                    // this drawable's state. A background of another type is set back unchanged.
                    buttonDrawable = buttonDrawable.mutate();
                    ((GradientDrawable) buttonDrawable).setColor(Color.parseColor(textColor));
                    ((GradientDrawable) buttonDrawable).setStroke(buttonDrawable.getIntrinsicWidth(),
                            Color.parseColor(textColor));
                }
                holder.actionButton.setBackground(buttonDrawable);
            }

            // button text color
            if (task.OptionsList.Count() > 3) {
                String textColor = resourceProvider.GetColorHexValue(task.OptionsList.GetItem(3));
                holder.actionButton.setTextColor(Color.parseColor(textColor));
            }
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }

        Log.d("DiscoverFeedListAdapter", "IconName = " + task.IconName);
        // The icon is looked up by name among the app package's drawables.
        int pictureResId = resourceProvider.GetResourceIdentifier(task.IconName, "drawable",
                context.getPackageName());
        holder.imageView.setImageResource(pictureResId);

        // Listeners are replaced on every bind so a recycled card reports its current task.
        holder.actionButton.setOnClickListener(v -> {
            onActionButtonClick(task, v);
        });

        holder.cardView.setOnClickListener(v -> {
            onCardClick(task, v);
        });
    }


    private void onActionButtonClick(HomeScreenTaskDTO task, View v) {
        // The card tap and the button tap both trigger the same controller call.
        controller.OnPositiveButtonClick(task);
    }

    private void onCardClick(HomeScreenTaskDTO task, View v) {
        controller.OnPositiveButtonClick(task);
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing if the list is null.
        return items != null ? items.Count() : 0;
    }

    public void UpdateData(@NonNull final IWDObjectList list) {
        this.items.ClearAndAdd(list);
        // Every visible card is rebound, because no per-item change is reported.
        this.notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Only announces the move; the adapter's list keeps its order.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // The removal is announced, and the position is passed to the controller with a second
        // argument of 0.
        notifyItemRemoved(position);
        controller.OnCardDismiss(position, 0);
    }

    /**
     * Caches the card's views once per inflation. textColors keeps the layout's title colours so a
     * recycled card can be reset to them before bindCard applies any task colour.
     */
    static class DiscoverCardViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageView;
        TextView titleView;
        TextView descriptionView;
        Button actionButton;
        ColorStateList textColors;

        DiscoverCardViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.item_card_view_for_itself);
            imageView = itemView.findViewById(R.id.card_image_view);
            titleView = itemView.findViewById(R.id.discover_card_title);
            descriptionView = itemView.findViewById(R.id.discover_card_description);
            actionButton = itemView.findViewById(R.id.discover_card_action_btn);
            textColors = titleView.getTextColors();
        }
    }

}
