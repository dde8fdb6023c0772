/*
 * Sets up swipe-to-dismiss for a RecyclerView of home screen tasks. Rows never move, and a row can
 * be swiped toward the start only when its task in the first task group has IsTaskDismissible
 * equal to 1. A finished swipe passes the row's adapter position to the adapter's onItemDismiss.
 * While a row is being swiped, onChildDraw paints a colored strip in the area the row uncovers,
 * with a tinted trash icon on top. The icon and the background drawable are built once in the
 * constructor and reused for every frame.
 */
package com.selritra.platform.android.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.viewmodel.HomeTaskGroupModel;
import com.selritra.platform.android.R;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Background painted behind a swiped row; its bounds are reset on every draw.
     */
    private final ColorDrawable backgroundColorDrawable;
    private ItemTouchHelperAdapter adapter;
    private Drawable trashIcon;
    private IWDObjectList taskList; //contains Task Groups; only the first one is used
    private Context context;

    public SimpleItemTouchHelperCallback(Context context, ItemTouchHelperAdapter adapter, IWDObjectList taskList) {
        this.context = context;
        this.adapter = adapter;
        this.taskList = taskList;

        trashIcon = ContextCompat.getDrawable(context, R.drawable.icons_trash);
        // SRC_ATOP tints the icon's opaque pixels with the screen background color and keeps the
        // icon's shape.
        trashIcon.setColorFilter(ContextCompat.getColor(context, R.color.global_screen_background_color), PorterDuff.Mode.SRC_ATOP);

        backgroundColorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.global_urgency_view_background_color));
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The adapter position is negative (NO_POSITION) while a row is being removed or is not
        // yet bound; such rows get no movement flags at all.
        int position = viewHolder.getAdapterPosition();

        if (position < 0 || taskList == null) {
            return makeMovementFlags(0, 0);
        }

        int canDismissTask = 0;

        // Only group 0 is consulted, so the adapter position is used directly as an index into
        // that group's task list.
        HomeTaskGroupModel taskGroup = (HomeTaskGroupModel) taskList.GetItem(0);

        HomeScreenTaskDTO homeScreenTask = null;

        if (taskGroup != null) homeScreenTask = (HomeScreenTaskDTO) taskGroup.mTaskList.GetItem(position);

        // Example: a task with IsTaskDismissible 1 gets START as its swipe flag. Any other value,
        // or a missing group or task, leaves 0, and that row cannot be swiped.
        if (homeScreenTask != null && homeScreenTask.IsTaskDismissible == 1) {
            canDismissTask = ItemTouchHelper.START;
        }

        //Can not move any task and can dismiss task based on conditions
        return makeMovementFlags(0, canDismissTask);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Forwards both adapter positions to the adapter and reports the move as done.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) { //to delete task - swipe action
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        //to swipe icon with background after swipe
        View itemView = viewHolder.itemView;
        // Both sizes are read from resources on every frame. The margin insets the strip at top
        // and bottom, and width is the gap kept between the icon and the row's right edge.
        int margin = (int) context.getResources().getDimension(R.dimen.global_default_margin_14px);
        int width = (int) context.getResources().getDimension(R.dimen.global_default_height_80px);
        int top = itemView.getTop() + margin;
        int bottom = itemView.getBottom() - margin;

        // dX is negative during a start-direction swipe, so the strip grows leftward with the
        // swipe. Example: right edge 1080 and dX -300 give a strip from 780 to 1080.
        int left1 = itemView.getRight() + (int) dX;
        int right1 = itemView.getRight();

        backgroundColorDrawable.setBounds(left1, top, right1, bottom);
        backgroundColorDrawable.draw(c);

        int itemHeight = itemView.getBottom() - itemView.getTop();
        int intrinsicWidth = trashIcon.getIntrinsicWidth();
        int intrinsicHeight = trashIcon.getIntrinsicHeight();
        // Draw the delete icon
        int left = itemView.getRight() - width - intrinsicWidth;
        // The icon's position does not depend on dX, so the growing strip uncovers it. Example:
        // right edge 1080, width 80 and a 48-px icon give left 952 and right 1000.
        int right = itemView.getRight() - width;
        // Centers the icon vertically. Example: a 200-px row at top 0 with a 48-px icon gives top
        // 76 and bottom 124.
        top = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
        bottom = top + intrinsicHeight;
        trashIcon.setBounds(left, top, right, bottom);
        trashIcon.draw(c);

        // The base call translates the row by dX after the strip and icon are drawn, so both show
        // behind the moving row.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is enabled for every row here; getMovementFlags decides the direction for each
        // row.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press never starts a drag.
        return false;
    }


}
