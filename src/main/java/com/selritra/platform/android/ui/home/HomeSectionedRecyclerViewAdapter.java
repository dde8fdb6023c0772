/*
 * Shows home tasks as sections: each row has a header title, with one marked segment bold, colored
 * and clickable, above a nested vertical list of that group's tasks. updateDataSet replaces the
 * group list and redraws all rows. Every bind creates a fresh nested HomeTaskListAdapter. Unless
 * the application type is 6, it also attaches an ItemTouchHelper over that list, after dropping
 * any helper the recycled holder carried.
 */
package com.selritra.platform.android.ui.home;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.HomeTaskListController;
import com.selritra.mobile.diabetes.viewmodel.HomeTaskGroupModel;
import com.selritra.platform.android.R;

public class HomeSectionedRecyclerViewAdapter extends RecyclerView.Adapter<HomeSectionedRecyclerViewAdapter.DataViewHolder>
{
    private Context context;
    private IWDObjectList items;
    private HomeTaskListController controller;
    private HomeTaskListAdapter.ClickListener clickListener;

    public HomeSectionedRecyclerViewAdapter(Context context,HomeTaskListController controller,HomeTaskListAdapter.ClickListener clickListener)
    {
        this.context=context;
        this.controller=controller;
        this.clickListener=clickListener;
    }

    public void updateDataSet(IWDObjectList items)
    {
        this.items=items;
        // The whole list is reported changed, so every row rebinds. Passing null empties the list
        // through getItemCount.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // There is only one view type: every row is a section header with its nested list.
        View view=LayoutInflater.from(context).inflate(R.layout.sectioned_recycler_view_header_item,parent,false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position)
    {
         // Items must be HomeTaskGroupModel instances or the cast throws.
         HomeTaskGroupModel model = (HomeTaskGroupModel) items.GetItem(position);
         if(model.mTitle!=null)
         {
             // '!' marks where the highlight starts and '#' where it ends. The '#' index is read
             // after the '!' is removed, so both offsets fit the stripped text. Example: "Do !this
             // week# now" gives start 3 and end 12, and the span covers "this week". The model's
             // title is left as is, so every bind of the same model finds the markers again.
             int start=model.mTitle.indexOf("!");
             String title=model.mTitle.replaceAll("!","");
             int end=title.indexOf("#");
             title=title.replaceAll("#","");

             // LinkMovementMethod is what routes taps on the text to the ClickableSpan, which
             // calls the controller's this-week handler.
             holder.titleView
                     .setMovementMethod(LinkMovementMethod.getInstance());
             SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
             ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.global_default_text_active_color));
             ClickableSpan clickableSpan = new ClickableSpan()
             {
                 public void onClick(View view)
                 {
                     controller.OnThisWeekItemClick();
                 }

                 @Override
                 public void updateDrawState(TextPaint ds) {
                     // super is not called, so the span draws neither an underline nor the link
                     // color, and the ForegroundColorSpan supplies the color instead.
                     ds.setUnderlineText(false);
                 }
             };

             // Spans are added only when both markers were found. A title with just one marker
             // shows with that marker stripped and no highlight.
             if(start!=-1 && end!=-1)
             {
                 //Bold
                 spannableStringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, 0);
                 //Click
                 spannableStringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 //Color
                 spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
             }
             holder.titleView.setText(spannableStringBuilder);
         }
         else
             holder.titleView.setText(null);

        // The nested list gets a new layout manager and adapter on every bind. With nested
        // scrolling off, scroll gestures go to the outer list.
        holder.taskListView.setLayoutManager(new LinearLayoutManager(context));
        holder.taskListView.setHasFixedSize(true);
        holder.taskListView.setNestedScrollingEnabled(false);
        HomeTaskListAdapter personListAdapter = new HomeTaskListAdapter(context,controller,clickListener);
        holder.taskListView.setAdapter(personListAdapter);

        // With a null task list the nested adapter keeps no data, yet the touch callback below
        // still receives that null list.
        if(model.mTaskList!=null)
            personListAdapter.UpdateData(model.mTaskList);

        // A recycled holder may still carry a helper from an earlier bind over another group's
        // list. It is detached first, so under type 6 the row ends up with no helper at all.
        if(holder.touchHelper!=null)
            holder.touchHelper.attachToRecyclerView(null);
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()!=6)
        {
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(context, personListAdapter, model.mTaskList);
            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(holder.taskListView);
            holder.touchHelper=mItemTouchHelper;
        }
    }

    @Override
    public int getItemCount()
    {
        return items!=null ? items.Count() : 0;
    }

    /**
     * touchHelper remembers the helper attached to this row's nested list, so the next bind can
     * detach it.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        RecyclerView taskListView;
        ItemTouchHelper touchHelper;

        public DataViewHolder(View view)
        {
            super(view);
            this.titleView=view.findViewById(R.id.sectioned_recycler_view_header_item_text_view);
            this.taskListView=view.findViewById(R.id.home_view_for_task_list);
        }
    }
}
