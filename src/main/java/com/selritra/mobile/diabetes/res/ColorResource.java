/*
 * Holds the names of color resources used by charts, blood glucose and blood pressure indicators,
 * weight trends, weekly reports and the discover screens, plus a few literal hex color values.
 * Most constants are keys that the platform resolves to a color, and several of them share a
 * global key rather than a chart-specific one. The two methods turn numeric classification codes
 * into one of these keys: getBgColorId for blood glucose and GetBpColorId for blood pressure.
 */
package com.selritra.mobile.diabetes.res;

public final class ColorResource {

	/**
	 * Keys for the AGP chart: two shaded areas, two dashed lines and the median line.
	 */
	public static final String AGP_CHART_FIRST_AREA_COLOR = "agp_chart_first_area_color";

	public static final String AGP_CHART_SECOND_AREA_COLOR = "agp_chart_second_area_color";

	public static final String AGP_CHART_FIRST_DASH_LINE_COLOR = "agp_chart_first_dash_line_color";

	public static final String AGP_CHART_SECOND_DASH_LINE_COLOR = "agp_chart_second_dash_line_color";

	public static final String AGP_CHART_MEDIAN_LINE_COLOR = "agp_chart_median_line_color";

	/**
	 * Keys for the glucose line chart: its points, vertical marker line, y-axis labels and average
	 * line.
	 */
	public static final String LINE_CHART_OTHER_BG_POINT_COLOR = "line_chart_other_bg_point_color";

    public static final String LINE_CHART_FASTING_AND_BEFORE_BREAKFAST_BG_POINT_COLOR = "line_chart_fasting_and_before_breakfast_bg_point_color";

    public static final String LINE_CHART_VERTICAL_LINE_COLOR = "line_chart_vertical_line_color";

	public static final String LINE_CHART_Y_AXIS_LABEL_COLOR = "line_chart_y_axis_label_color";

	public static final String LINE_CHART_AVERAGE_LINE_COLOR = "line_chart_average_line_color";

	/**
	 * Reuses the global default text color key instead of a chart-specific one.
	 */
	public static final String AGP_CHART_TARGET_LINE_COLOR = "global_default_text_color";
	
	/**
	 * The eight blood glucose classification keys, ordered from critical low to critical high, are
	 * the values getBgColorId returns.
	 */
	public static final String BG_CRITICAL_LOW_COLOR = "bg_critical_low_color";

    public static final String BG_LOW_COLOR = "bg_low_color";

    public static final String BG_BELOW_TARGET_COLOR = "bg_below_target_color";

    public static final String BG_IN_TARGET_COLOR = "bg_in_target_color";

    public static final String BG_ABOVE_TARGET_COLOR = "bg_above_target_color";

    public static final String BG_HIGH_COLOR = "bg_high_color";

    public static final String BG_VERY_HIGH_COLOR = "bg_very_high_color";
    
    public static final String BG_CRITICAL_HIGH_COLOR = "bg_critical_high_color";

	/**
	 * Weight gain and loss reuse global text color keys rather than weight-specific ones.
	 */
	public static final String WEIGHT_GAINED_COLOR = "global_text_out_of_target_text_color";
	
	public static final String WEIGHT_LOST_COLOR = "global_default_text_active_color";
	
	public static final String WEIGHT_LINE_CHART_POINT_COLOR = "weight_line_chart_point_color";	

	public static final String RESOURCE_TIPS_NAVIGATION_BAR_COLOR = "logbook_navigationbar_background";
	
	/**
	 * Blood pressure keys returned by GetBpColorId; the chart area and point keys are not part of
	 * that mapping.
	 */
	public static final String BP_HIGH_COLOR = "bp_high_color";
	
	public static final String BP_VERY_HIGH_COLOR = "bp_very_high_color";
	
	public static final String BP_LOW_COLOR = "bp_low_color";
	
	public static final String BP_IN_TARGET_COLOR = "bp_in_target_color";
	
	public static final String BP_LINE_CHART_ABOVE_TARGET_AREA_COLOR = "bp_line_chart_above_target_area_color";
	
	public static final String BP_LINE_CHART_OUT_OF_TARGET_AREA_COLOR = "bp_line_chart_out_of_target_area_color";
	
	public static final String BP_LINE_CHART_POINT_COLOR = "bp_line_chart_point_color";
	
	public static final String BP_ABOVE_TARGET_COLOR = "bp_above_target_color";
	
	public static final String BG_LINE_CHART_TARGET_AREA_COLOR = "bg_line_chart_target_area_color";
	
	public static final String CRABS_CHART_BACKGROUND_COLOR = "crabs_chart_background_color";
	
	public static final String FULL_POPUP_WEBVIEW_TEXTCOLOR = "global_dialog_text_color";
	
	public static final String WEEKLY_REPORT_CHART_AXIS_LABEL_COLOR = "weekly_report_summary_axis_label_color";
	
	public static final String WEEKLY_REPORT_SLEEP_CHART_BAR_COLOR = "weekly_report_sleep_chart_bar_color";
	
	public static final String WEEKLY_REPORT_FAST_ACTING_INSULIN_CHART_COLUMN_COLOR = "weekly_report_fast_acting_insulin_chart_column_color";
	
	public static final String WEEKLY_REPORT_CARB_CHART_COLUMN_COLOR = "weekly_report_carb_chart_column_color";
	
	public static final String WEEKLY_REPORT_ACTIVITY_CHART_OTHER_ACTIVITY_COLOR = "weekly_report_carb_other_activity_color";
	
	public static final String WEEKLY_REPORT_ACTIVITY_CHART_SECONDARY_ACTIVITY_COLOR = "weekly_report_carb_secondary_activity_color";
	
	public static final String WEEKLY_REPORT_ACTIVITY_CHART_PRIMARY_ACTIVITY_COLOR = "weekly_report_carb_chart_primary_activity_color";
	
	public static final String WEEKLY_REPORT_CARB_CHART_TARGET_LINE_COLOR = "weekly_report_target_line_color";

	/**
	 * Unlike the keys above, this and the following five constants are literal hex color values,
	 * not resource names.
	 */
	public static final String DEFAULT_BGCOLOR_FOR_WEBVIEW_PAGES = "#FFFFFF";
	
	public static final String BGCOLOR_FOR_INTERVENTION_PAGES = "#5DC8D3";
	
	public static final String PINENTRY_TEXT_COLOR =  "#58595b";
	
	public static final String HELP_NAVIGATION_BAR_COLOR = "#FFFFFF";
	
	public static final String BGCOLOR_FOR_WHATS_NEW_IMAGE = "#FFFFFF";
	
	public static final String WHITE_COLOR =  "#FFFFFF";
	
	/**
	 * Light and dark variants of the discover screen's text, button text and button colors.
	 */
	public static final String DISCOVER_TEXT_COLOR_LIGHT =  "discover_text_color_light";
	
	public static final String DISCOVER_BTN_TXT_COLOR_LIGHT =  "discover_btn_txt_color_light";
	
	public static final String DISCOVER_BTN_COLOR_LIGHT =  "discover_btn_color_light";
	
	public static final String DISCOVER_TEXT_COLOR_DARK =  "discover_text_color_dark";
	
	public static final String DISCOVER_BTN_TXT_COLOR_DARK =  "discover_btn_txt_color_dark";
	
	public static final String DISCOVER_BTN_COLOR_DARK =  "discover_btn_color_dark";

	

	
	/**
	 * @param diabetesConstantId the blood glucose classification id
	 * @return the color resource name for the classification
	 */
	
	public static String getBgColorId(int diabetesConstantId) {
		// Codes 1 to 7 map in rising order from critical low to very high; any other code,
		// including 0, negatives and 8 or more, falls through to critical high.
		switch(diabetesConstantId) {
			case 1: {
				return ColorResource.BG_CRITICAL_LOW_COLOR;
			}
			case 2: {
				return ColorResource.BG_LOW_COLOR;
			}
			case 3: {
				return ColorResource.BG_BELOW_TARGET_COLOR;
			}
			case 4: {
				return ColorResource.BG_IN_TARGET_COLOR;
			}
			case 5: {
				return ColorResource.BG_ABOVE_TARGET_COLOR;
			}
			case 6: {
				return ColorResource.BG_HIGH_COLOR;
			}
			case 7: {
				return ColorResource.BG_VERY_HIGH_COLOR;
			}
		}
		return ColorResource.BG_CRITICAL_HIGH_COLOR;
	}
	
	public static String GetBpColorId(int colorCode) {
        String colorId = null;
        // Codes 1 to 5 map to low, in target, above target, high and very high; any other code
        // falls back to in target, so null is never returned.
        switch (colorCode) {
            case 5:
                colorId = BP_VERY_HIGH_COLOR;
                break;
            case 3:
                colorId = BP_ABOVE_TARGET_COLOR;
                break;
            case 2:
                colorId = BP_IN_TARGET_COLOR;
                break;
            case 4:
                colorId = BP_HIGH_COLOR;
                break;
            case 1:
                colorId = BP_LOW_COLOR;
                break;
            default:
                colorId = BP_IN_TARGET_COLOR;
                break;
        }
        return colorId;
    }
}
