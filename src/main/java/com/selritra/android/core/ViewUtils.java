/*
 * Static helpers for the screens: soft keyboard, freeing a closed view tree, waiting for a view's
 * width, colours for glucose sections and blood pressure zones, meal icons, and building menu
 * rows. Blood pressure colours reuse the glucose section colours, so getColorFromBPValue maps each
 * zone to one section id and calls getColorForBGSectionId. The colour of a glucose reading first
 * looks up the current patient through the query enricher, then asks FeedbackHelper for the
 * section.
 */
package com.selritra.android.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.bloodpressure.elog.feedback.algo.BPFeedbackHelper;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.MenuListModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.MenuListItemClickListener;

/**
 * View helpers shared by the screens: keyboard, measuring, colours for readings, menu lists.
 */
public final class ViewUtils {

	/** Told the width of a view once it has been laid out. */
	public interface Callback {
		void onMeasure(int width);
	}

	/**
	 * Only static helpers live here, so no instance is ever made.
	 */
	private ViewUtils() {
	}

	/** Hides the keyboard; true when it was showing. */
	public static boolean hideVirturalKeyboard(View view) {
		// With no view there is no window token to close the keyboard for.
		if (view == null) {
			return false;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideVirtualKeyboard(Activity activity) {
		if (activity != null) {
			View focus = activity.getCurrentFocus();
			// When nothing has focus, the decor view's window token is used, so the keyboard still
			// closes.
			hideVirturalKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
		}
	}

	@SuppressWarnings("deprecation")
	public static void showVirturalKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the keyboard's state, so it shows only if it was hidden.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * Drops the drawable callbacks and children of a view tree that is going away, so the views
	 * can be collected.
	 */
	public static void UnbindReferences(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			// Without its callback, a drawable no longer holds on to the view, so the view can be
			// collected once it leaves the screen.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			Drawable drawable = ((ImageView) view).getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children are unbound before the group empties itself, while getChildAt can still
				// reach them.
				UnbindReferences(group.getChildAt(i));
			}
			// AdapterView throws UnsupportedOperationException on removeAllViews, so its children
			// stay attached and only their drawables are freed.
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}

	/** Calls back with the view's width, at once if laid out, else after its next layout. */
	public static void getViewWidth(final View view, final Callback callback) {
		// A width above zero means the view has been laid out, so the callback runs synchronously
		// within this call.
		if (view.getWidth() > 0) {
			callback.onMeasure(view.getWidth());
			return;
		}
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Layout passes that still give width 0 are ignored and the listener keeps
				// waiting.
				if (view.getWidth() > 0) {
					// The listener is removed before the callback runs, so the callback fires only
					// once.
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					callback.onMeasure(view.getWidth());
				}
			}
		});
	}

	private static long patientId() {
		PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().GetPatient();
		// With no patient loaded, 0 is passed on as the patient id.
		return patient == null ? 0 : patient.PatientId;
	}

	/**
	 * The colour of a BG section: 1 to 3 low, 4 in target, 5 and 6 high, 7 and 8 very high.
	 */
	public static int getColorForBGSectionId(Context context, int sectionId) {
		int color;
		if (sectionId >= 1 && sectionId <= 3) {
			color = R.color.bg_low_color;
		} else if (sectionId == 4) {
			color = R.color.bg_in_target_color;
		} else if (sectionId == 5 || sectionId == 6) {
			color = R.color.bg_high_color;
		} else if (sectionId >= 7) {
			color = R.color.bg_very_high_color;
		} else {
			// Section ids of 0 or below get the no-section colour; for example zone 0 from
			// getColorFromBPValue lands here.
			color = R.color.bg_no_section_color;
		}
		return ContextCompat.getColor(context, color);
	}

	public static int getColorFromBGValueAndActivityTypeId(double bgValue, int activityTypeId, Context context) {
		// An activity type id of 0 is passed to FeedbackHelper as 31; any other id is passed
		// unchanged.
		return getColorForBGSectionId(context,
				FeedbackHelper.GetBGSectionForBloodGlucose(bgValue, activityTypeId == 0 ? 31 : activityTypeId, patientId()));
	}

	/**
	 * The colour of a reading's BP zone: 1 low, 2 in target, 3 above target, 4 and 5 high.
	 */
	public static int getColorFromBPValue(Context context, BloodPressure bloodPressure) {
		switch (BPFeedbackHelper.GetZoneForBloodPressure(bloodPressure)) {
		case 1:
			return getColorForBGSectionId(context, 1);
		case 2:
			return getColorForBGSectionId(context, 4);
		case 3:
			return getColorForBGSectionId(context, 5);
		case 4:
		case 5:
			return getColorForBGSectionId(context, 7);
		default:
			// Any zone outside 1 to 5 uses section 0, which falls to the no-section colour.
			return getColorForBGSectionId(context, 0);
		}
	}

	/** Activity types 1 and 2 are breakfast, 3 and 4 lunch, 5 and 6 dinner; the rest snacks. */
	public static Drawable getImageFromMealType(int activityTypeId, Context context) {
		int image;
		if (activityTypeId == 1 || activityTypeId == 2) {
			image = R.drawable.icon_fooddiary_breakfast;
		} else if (activityTypeId == 3 || activityTypeId == 4) {
			image = R.drawable.icon_fooddiary_lunch;
		} else if (activityTypeId == 5 || activityTypeId == 6) {
			image = R.drawable.icon_fooddiary_dinner;
		} else {
			image = R.drawable.icon_fooddiary_snack;
		}
		return ContextCompat.getDrawable(context, image);
	}

	public static void loadLocalUrl(WebView webView, String baseUrl, String html, boolean zoom) {
		webView.getSettings().setBuiltInZoomControls(zoom);
		// baseUrl resolves the relative links and images in the html; a null history URL puts no
		// extra entry in the back history.
		webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no connectivity service or no active network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean hasPermanentMenuKey(Context context) {
		return ViewConfiguration.get(context).hasPermanentMenuKey();
	}

	/** The height of the on-screen navigation buttons: real screen height less usable height. */
	@SuppressWarnings("deprecation")
	public static int getSoftButtonsBarHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int usableHeight = metrics.heightPixels;
		windowManager.getDefaultDisplay().getRealMetrics(metrics);
		// Example: a real height of 2340 and a usable height of 2210 give 130 pixels. Math.max
		// keeps the result at 0 or more.
		return Math.max(0, metrics.heightPixels - usableHeight);
	}

	public static Bitmap getRoundedCornerImage(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The corner radius is a tenth of the shorter side, so a 200 by 100 bitmap gets 10-pixel
		// corners.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the source pixels only where the rounded rectangle was painted, so the
		// corners outside it become transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** Turns the bitmap by the given degrees. */
	public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
		// At zero degrees the same bitmap object is returned and no copy is made.
		if (orientation == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		// The filter flag smooths the pixels when the angle is not a multiple of 90 degrees.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Adds one block of rows per section of MenuListModels (icon by drawable name, title, subtitle).
	 * A click tells the listener the section and row index.
	 */
	public static void AddMenuListToLayout(Context context, LinearLayout layout, IWDObjectList sections,
			final MenuListItemClickListener listener) {
		// Converts 12dp to pixels; at a display density of 2 the padding is 24 pixels on each side
		// of the row.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		for (int s = 0; s < sections.Count(); s++) {
			IWDObjectList section = (IWDObjectList) sections.GetItem(s);
			for (int i = 0; i < section.Count(); i++) {
				MenuListModel model = (MenuListModel) section.GetItem(i);
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(padding, padding, padding, padding);
				// getIdentifier returns 0 when no drawable has that name, and then the row is
				// built without an icon.
				int image = model.imageName == null ? 0
						: context.getResources().getIdentifier(model.imageName, "drawable", context.getPackageName());
				if (image != 0) {
					ImageView icon = new ImageView(context);
					icon.setImageResource(image);
					icon.setPadding(0, 0, padding, 0);
					row.addView(icon);
				}
				LinearLayout texts = new LinearLayout(context);
				texts.setOrientation(LinearLayout.VERTICAL);
				TextView title = new TextView(context);
				title.setText(model.title);
				texts.addView(title);
				// The subtitle view is added only if a subtitle is set, so a row without one holds
				// just the title.
				if (model.subTitle != null) {
					TextView subTitle = new TextView(context);
					subTitle.setText(model.subTitle);
					texts.addView(subTitle);
				}
				row.addView(texts);
				// The loop counters are copied into finals so each row's listener keeps its own
				// section and item index.
				final int sectionIndex = s;
				final int itemIndex = i;
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.OnMenuListItemClick(sectionIndex, itemIndex);
					}
				});
				layout.addView(row);
			}
		}
	}
}
