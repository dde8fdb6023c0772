/*
 * Fills a RecyclerView with two sections of health devices: rows for devices already connected
 * under one header, then a header and rows for devices that can be paired. The owner hands in
 * lists through updateAvailablePeripheralList and updateConnectedPeripheralList. getItemCount and
 * getItemViewType turn the two counts into a row layout, onCreateViewHolder picks a holder per
 * view type, and onBindViewHolder maps each row back to a list index with getConnectedIndex or
 * getAvailableIndex. The connectedType value given with the connected list picks the DTO class,
 * the header wording, the default icon and the name format, while taps go to the controller and
 * pictures load asynchronously.
 */
package com.selritra.platform.android.ui.validicble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.BelnovelPeripheralListController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;
import com.selritra.platform.android.R;

public class BelnovelPeripheralListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Items are read as DeviceDTO; null until updateAvailablePeripheralList is called, and
     * getItemCount reads it, so it has to be set before the list asks for its size.
     */
    private IWDObjectList availablePeripherals;
    /**
     * The item class depends on connectedType: BGMeterLookUpDTO for 1, BPMeterLookUpDTO for 2,
     * WeightMeterLookUpDTO for 3; getItemCount and getItemViewType read its count, so it also has
     * to be set first.
     */
    private IWDObjectList connectedPeripherals;
    /**
     * Receives the unpair, order-strips and peripheral-selected events raised from bound rows.
     */
    private BelnovelPeripheralListController controller;

    /**
     * Device kind shared by both sections (1 glucose meters, 2 blood pressure monitors, 3 scales);
     * it stays 0 until updateConnectedPeripheralList sets it.
     */
    private int connectedType;

    /**
     * Only stores its arguments; both lists stay null until the update methods are called.
     */
    public BelnovelPeripheralListAdapter(Context context, BelnovelPeripheralListController controller) {
        this.context = context;
        this.controller = controller;
    }

    public void updateAvailablePeripheralList(IWDObjectList availablePeripherals) {
        this.availablePeripherals = availablePeripherals;
        // Rebinds every row, because a change in either list moves the header positions and the
        // index arithmetic.
        notifyDataSetChanged();
    }

    public void updateConnectedPeripheralList(IWDObjectList connectedPeripherals, int type) {
        // Set together with the list, so that the rebind triggered below already uses the new kind
        // for labels, casts and icons.
        this.connectedType = type;
        this.connectedPeripherals = connectedPeripherals;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // View type 1 is a header, 2 a connected row, anything else an available row; both device
        // kinds inflate the same item layout, and only the holder class differs, which is what
        // onBindViewHolder tests.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.belnovel_peripheral_list_item_header_view, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.settings_blood_glucose_paired_child_item, parent, false);
            viewHolder = new ConnectedPeripheralViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.settings_blood_glucose_paired_child_item, parent, false);
            viewHolder = new AvailablePeripheralViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            // Only row 0 gets the connected label, and only when connected items exist; the second
            // header and the lone header of an empty connected list get the available label, so
            // with no connected items row 0 reads as the available header.
            if (position == 0 && connectedPeripherals.Count() > 0) {
                // A connectedType of 1 picks the meter wording, 2 the monitor wording, and any
                // other value, including the initial 0, the scale wording.
                if (connectedType == 1)
                    ((HeaderViewHolder) holder).headerText.setText(context.getResources().getString(R.string.LBL_CONNECTED_METERS));
                else if (connectedType == 2)
                    ((HeaderViewHolder) holder).headerText.setText(context.getResources().getString(R.string.LBL_CONNECTED_MONITORS));
                else
                    ((HeaderViewHolder) holder).headerText.setText(context.getResources().getString(R.string.LBL_CONNECTED_SCALES));
            } else {
                if (connectedType == 1)
                    ((HeaderViewHolder) holder).headerText.setText(context.getResources().getString(R.string.LBL_AVAILABLE_METERS));
                else if (connectedType == 2)
                    ((HeaderViewHolder) holder).headerText.setText(context.getResources().getString(R.string.LBL_AVAILABLE_MONITORS));
                else
                    ((HeaderViewHolder) holder).headerText.setText(context.getResources().getString(R.string.LBL_AVAILABLE_SCALE));
            }
        } else if (holder instanceof ConnectedPeripheralViewHolder) {
            // Used below for the substring and equality tests on the DTO names and model ids.
            IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
            // Connected rows sit at positions 1 to Count(), so only the last one loses its
            // separator: with 3 connected items, position 3 hides it and positions 1 and 2 show
            // it.
            if (connectedPeripherals.Count() == position) {
                ((ConnectedPeripheralViewHolder) holder).separator.setVisibility(View.GONE);
            } else
                ((ConnectedPeripheralViewHolder) holder).separator.setVisibility(View.VISIBLE);
            // The kind's icon until a model's own image (or the device's picture) replaces it
            ((ConnectedPeripheralViewHolder) holder).meterImage.setImageResource(deviceIcon(connectedType));
            // The cast in each branch relies on connectedType matching the list's item class; a
            // type outside 1 to 3 leaves the row with just the separator and the icon set above.
            if (connectedType == 1) {
                final BGMeterLookUpDTO meter = (BGMeterLookUpDTO) connectedPeripherals.GetItem(getConnectedIndex(position));
                // OneTouch meters get a fixed drawable and string per known model, and their
                // serial number is shown. A model not listed keeps whatever name the recycled view
                // had.
                if (stringService.IsContains(meter.Name, "OneTouch")) {
                    if (stringService.IsEqual(meter.ModelId, "Verio Flex")) {
                        // A unit id of 1 picks the mg_per_dl drawable, and any other id picks the
                        // mmol_per_l one.
                        if (AppSupportResource.GetBgUnitId() == 1) {
                            ((ConnectedPeripheralViewHolder) holder).meterImage.setImageResource(R.drawable.verio_flex_meter_image_to_turn_on_meter_mg_per_dl);
                        } else
                            ((ConnectedPeripheralViewHolder) holder).meterImage.setImageResource(R.drawable.verio_flex_meter_image_to_turn_on_meter_mmol_per_l);
                        ((ConnectedPeripheralViewHolder) holder).meterName.setText(context.getResources().getString(R.string.JNJ_VERIO_FLEX_METER));
                    } else if (stringService.IsEqual(meter.ModelId, "Verio Reflect")) {
                        ConnectedPeripheralViewHolder viewHolder = (ConnectedPeripheralViewHolder) holder;
                        viewHolder.meterImage.setImageResource(R.drawable.verio_reflect_meter);
                        viewHolder.meterName.setText(context.getResources().getString(R.string.JNJ_VERIO_REFLECT_METER));
                    } else if (stringService.IsEqual(meter.ModelId, "Select Plus Flex")) {
                        ConnectedPeripheralViewHolder viewHolder = (ConnectedPeripheralViewHolder) holder;
                        viewHolder.meterImage.setImageResource(R.drawable.meter_selectplus_flex_bton_mg_history);
                        viewHolder.meterName.setText(context.getResources().getString(R.string.JNJ_SELECT_PLUS_FLEX_METER));
                    } else if (stringService.IsEqual(meter.ModelId, "Ultra Plus Flex")) {
                        ConnectedPeripheralViewHolder viewHolder = (ConnectedPeripheralViewHolder) holder;
                        viewHolder.meterImage.setImageResource(R.drawable.meter_ultra_plus_flex_bton_mg);
                        viewHolder.meterName.setText(context.getResources().getString(R.string.JNJ_ULTRA_PLUS_FLEX_METER));
                    } else if (stringService.IsEqual(meter.ModelId, "Ultra Plus Reflect")) {
                        ConnectedPeripheralViewHolder viewHolder = (ConnectedPeripheralViewHolder) holder;
                        viewHolder.meterImage.setImageResource(R.drawable.meter_ultraplus_reflect_screen_choose);
                        viewHolder.meterName.setText(context.getResources().getString(R.string.JNJ_ULTRA_PLUS_REFLECT_METER));
                    }
                    // The serial number is shown for every OneTouch meter, whether or not its
                    // model matched one of the branches above.
                    ConnectedPeripheralViewHolder viewHolder = (ConnectedPeripheralViewHolder) holder;
                    viewHolder.serialNumberText.setVisibility(View.VISIBLE);
                    viewHolder.serialNumberText.setText(meter.SerialNumber);
                } else {
                    // The patient's CountryId chooses between the short and the full name format.
                    PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
                    String meterName;
                    // For these countries only the model is shown
                    if (patientLookUpDTO.CountryId == 35 || patientLookUpDTO.CountryId == 38 || patientLookUpDTO.CountryId == 84) {
                        meterName = meter.ModelId;
                    } else
                        meterName = meter.Name + " " + meter.ModelId;
                    ConnectedPeripheralViewHolder viewHolder = (ConnectedPeripheralViewHolder) holder;
                    viewHolder.meterName.setText(meterName);
                    viewHolder.serialNumberText.setVisibility(View.GONE);
                }
                // A LastSyncDateTime of zero is read as never synced and hides the line instead of
                // formatting it.
                if (meter.LastSyncDateTime != 0) {
                    ConnectedPeripheralViewHolder viewHolder = (ConnectedPeripheralViewHolder) holder;
                    viewHolder.lastSyncText.setVisibility(View.VISIBLE);
                    String time = formatSyncTime(meter.LastSyncDateTime);
                    // The label and the formatted time are joined with one space;
                    // appendGermanTimeSuffix may add a suffix after the time.
                    viewHolder.lastSyncText.setText(String.format("%s %s", context.getResources().getString(R.string.LBL_LAST_SYNC_TEXT), appendGermanTimeSuffix(time)));
                } else
                    ((ConnectedPeripheralViewHolder) holder).lastSyncText.setVisibility(View.GONE);
                ConnectedPeripheralViewHolder viewHolder = (ConnectedPeripheralViewHolder) holder;
                // The unpair button is hidden on every connected kind, while the listener set
                // below still passes this row's serial number to the controller.
                viewHolder.unpairButton.setVisibility(View.GONE);
                // a meter's strips and lancets come with the patient's test strip subscription, once enrolled
                PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
                // The DAO read only runs when the subscription flag is 1, because the &&
                // short-circuits; both the flag and a stored subscription record are needed to
                // show the link.
                viewHolder.stripsText.setVisibility(patient.IsTestStripSubscriptionEnabled == 1
                        && DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getTestStripSubscriptionLookUpDAO().Read(null, false) != null ? View.VISIBLE : View.GONE);
                // The tap is forwarded to the controller without any row data, since the order
                // does not depend on which meter was tapped.
                viewHolder.stripsText.setOnClickListener(v -> controller.OnOrderStripsAndLancetsTextClick());
                viewHolder.unpairButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.OnUnpairButtonClick(meter.SerialNumber);
                    }
                });
                ((ConnectedPeripheralViewHolder) holder).arrowImage.setVisibility(View.GONE);
                // Runs last, so the drawable chosen above stays visible until the downloaded
                // picture, if any, replaces it.
                loadImage(viewHolder.meterImage, meter.Image, viewHolder.progressBar);
            } else if (connectedType == 2) {
                final BPMeterLookUpDTO meter = (BPMeterLookUpDTO) connectedPeripherals.GetItem(getConnectedIndex(position));
                // A name containing "Evolv" gets its make in front, giving "MakeId: Name ModelId";
                // any other name gives "Name: ModelId".
                if (stringService.IsContains(meter.Name, "Evolv")) {
                    ((ConnectedPeripheralViewHolder) holder).meterName.setText(String.format("%s: %s %s", meter.MakeId, meter.Name, meter.ModelId));
                } else
                    ((ConnectedPeripheralViewHolder) holder).meterName.setText(String.format("%s: %s", meter.Name, meter.ModelId));
                ConnectedPeripheralViewHolder viewHolder = (ConnectedPeripheralViewHolder) holder;
                viewHolder.serialNumberText.setVisibility(View.GONE);
                if (meter.LastSyncDateTime != 0) {
                    viewHolder.lastSyncText.setVisibility(View.VISIBLE);
                    String time = formatSyncTime(meter.LastSyncDateTime);
                    viewHolder.lastSyncText.setText(String.format("%s %s", context.getResources().getString(R.string.LBL_LAST_SYNC_TEXT), appendGermanTimeSuffix(time)));
                } else
                    viewHolder.lastSyncText.setVisibility(View.GONE);
                viewHolder.unpairButton.setVisibility(View.GONE);
                viewHolder.unpairButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.OnUnpairButtonClick(meter.SerialNumber);
                    }
                });
                viewHolder.arrowImage.setVisibility(View.GONE);
                loadImage(viewHolder.meterImage, meter.Image, viewHolder.progressBar);
            } else if (connectedType == 3) {
                // Scales use one name format with no make prefix and never show a serial number.
                final WeightMeterLookUpDTO meter = (WeightMeterLookUpDTO) connectedPeripherals.GetItem(getConnectedIndex(position));
                ConnectedPeripheralViewHolder viewHolder = (ConnectedPeripheralViewHolder) holder;
                viewHolder.meterName.setText(String.format("%s: %s", meter.Name, meter.ModelId));
                viewHolder.serialNumberText.setVisibility(View.GONE);
                if (meter.LastSyncDateTime != 0) {
                    viewHolder.lastSyncText.setVisibility(View.VISIBLE);
                    String time = formatSyncTime(meter.LastSyncDateTime);
                    viewHolder.lastSyncText.setText(String.format("%s %s", context.getResources().getString(R.string.LBL_LAST_SYNC_TEXT), appendGermanTimeSuffix(time)));
                } else
                    viewHolder.lastSyncText.setVisibility(View.GONE);
                viewHolder.unpairButton.setVisibility(View.GONE);
                viewHolder.unpairButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.OnUnpairButtonClick(meter.SerialNumber);
                    }
                });
                viewHolder.arrowImage.setVisibility(View.GONE);
                loadImage(viewHolder.meterImage, meter.Image, viewHolder.progressBar);
            }
        } else if (holder instanceof AvailablePeripheralViewHolder) {
            // With 2 connected items, the first available row sits at position 4, and
            // getAvailableIndex maps it to item 4 - (2 + 2) = 0.
            final DeviceDTO device = (DeviceDTO) availablePeripherals.GetItem(getAvailableIndex(position));
            String meterName;
            PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
            // For these countries only the model is shown
            if (patientLookUpDTO.CountryId == 35 || patientLookUpDTO.CountryId == 38 || patientLookUpDTO.CountryId == 84) {
                meterName = device.Model;
            } else {
                // Glucose meters join name and model with a space, the other kinds with ": ",
                // matching the connected rows of the same kind.
                if (connectedType == 1) meterName = device.Name + " " + device.Model;
                else meterName = device.Name + ": " + device.Model;
            }
            AvailablePeripheralViewHolder viewHolder = (AvailablePeripheralViewHolder) holder;
            viewHolder.meterName.setText(meterName);
            // Set on every bind, so a recycled row drops the previous device's picture until
            // loadImage fills it.
            viewHolder.meterImage.setImageResource(deviceIcon(connectedType));
            viewHolder.serialNumberText.setVisibility(View.GONE);
            viewHolder.lastSyncText.setVisibility(View.GONE);
            // The listener captures the position from this bind and converts it to a list index
            // when tapped, giving the controller both the peripheral id and its index in
            // availablePeripherals.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.OnPeripheralSelected(device.PeriPheralID, getAvailableIndex(position));
                }
            });
            loadImage(viewHolder.meterImage, device.Image, viewHolder.progressBar);
        }
    }

    /**
     * The icon of a kind of device (1 glucose meters, 2 blood pressure monitors, 3 scales), as its
     * sync screen shows it, for a device with no picture of its own.
     */
    static int deviceIcon(int categoryType) {
        if (categoryType == 1) {
            return R.drawable.home_pair_bg_meter_icon;
        } else if (categoryType == 2) {
            return R.drawable.generic_bp_monitor_sync_icon;
        }
        // Any kind other than 1 or 2, including 3 and the initial 0, gets the scale icon.
        return R.drawable.generic_weight_scale_sync_icon;
    }

    /**
     * Does nothing for a null or empty imageUrl, leaving the image and progress bar as they were.
     * Otherwise the URL is the Belnovel download prefix plus imageUrl.
     */
    private void loadImage(final ImageView imageView, String imageUrl, final ProgressBar progressBar) {
        IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
        // The provider returned here is not kept; only the steps below affect the image.
        PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        if (!stringService.IsNullOrEmpty(imageUrl)) {
            final IMutableString mutableString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            // The server path from the DTO is appended to the fixed download prefix, giving the
            // full picture URL before resizing.
            mutableString.AppendString(NetRequestTypes.BELNOVEL_IMAGE_FILE_DOWNLOAD_URL).AppendString(imageUrl);
            // The request waits until the view's width is known, so ResizedImageDownloadUrl can
            // build a URL for a picture sized to that width.
            ViewUtils.getViewWidth(imageView, new ViewUtils.Callback() {
                @Override
                public void onMeasure(int width) {
                    String url = ResizedImageDownloadUrl.GetUrl(width, mutableString.ReturnString());
                    // The load runs through Picasso's Callback, so the two methods below are
                    // called after the network request ends.
                    ImageLoader.load(context, imageView, url, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The progress bar is hidden only after a successful load.
                            progressBar.setVisibility(View.GONE);
                        }

                        // On failure nothing changes: the kind's icon and the progress bar stay as
                        // they were.
                        @Override
                        public void onError() {

                        }
                    });
                }
            });
        }
    }

    // Skips the header rows and the connected items
    int getAvailableIndex(int index) {
        if (connectedPeripherals.Count() > 0) {
            // Two headers and all connected rows come before the available rows: with 3 connected
            // items, position 6 maps to 6 - (3 + 2) = 1.
            return index - (connectedPeripherals.Count() + 2);
        } else {
            // Only the single header precedes the available rows here, so position 1 maps to item
            // 0.
            return index - 1;
        }
    }

    private String formatSyncTime(long time) {
        // The DateTime is built from the stored long and formatted with the localized variant of
        // the "MMM d yyyy, h:mm a" pattern that AppSupportResource returns.
        return MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType()
                .FormatDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(time),
                        AppSupportResource.GetLocalizedDateTimeFormat("MMM d yyyy, h:mm a"), null, 0);
    }

    private String appendGermanTimeSuffix(String time) {
        // Both checks must hold: the app's country code must equal "DE" and the device must be in
        // 24-hour mode, so "14:30" becomes "14:30 Uhr".
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().IsEqual(AppSupportResource.GetCountryCode(), "DE")
                && MobilePlatformFactoryLocator.GetMobilePlatformFactory().IsDeviceTimeFormatIs24Hours()) {
            time = time + " Uhr";
        }
        return time;
    }

    @Override
    public int getItemCount() {
        // With nothing connected, only one header is counted: 3 available items give 4 rows; with
        // 2 connected and 3 available the count is 2 + 3 + 2 = 7.
        if (connectedPeripherals.Count() == 0) {
            return availablePeripherals.Count() + 1;
        } else {
            return connectedPeripherals.Count() + availablePeripherals.Count() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 connected items, position 0 is type 1, positions 1 and 2 are type 2, position 3
        // is the second header (type 1) and positions 4 onward are type 3; with none connected,
        // every position after 0 is type 3.
        if (position == 0)
            return 1;
        else if (position <= connectedPeripherals.Count())
            return 2;
        else if (connectedPeripherals.Count() > 0 && position == (connectedPeripherals.Count() + 1))
            return 1;
        else
            return 3;
    }

    // Skips the header row
    int getConnectedIndex(int index) {
        // Position 1, the first row after the top header, maps to connected item 0.
        return index - 1;
    }

    /**
     * Holds the single text view whose label onBindViewHolder picks from the row position and
     * connectedType.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.belnovel_peripheral_list_item_header_text_view);
        }
    }

    public static class AvailablePeripheralViewHolder extends RecyclerView.ViewHolder {

        /**
         * Declared here, this field hides the base class's itemView; the constructor sets it to
         * the same view, and onBindViewHolder uses it for the row tap.
         */
        View itemView;
        ImageView meterImage;
        TextView meterName;
        TextView serialNumberText;
        TextView lastSyncText;
        ProgressBar progressBar;

        /**
         * Looks up the same ids as ConnectedPeripheralViewHolder, since both holders inflate
         * settings_blood_glucose_paired_child_item.
         */
        public AvailablePeripheralViewHolder(@NonNull View view) {
            super(view);
            itemView = view;
            meterImage = view.findViewById(R.id.settings_blood_glucose_paired_child_item_meter_image_view);
            meterName = view.findViewById(R.id.settings_blood_glucose_paired_child_item_meter_name);
            serialNumberText = view.findViewById(R.id.settings_blood_glucose_paired_child_item_paired_device_serial_number_textview);
            lastSyncText = view.findViewById(R.id.settings_blood_glucose_paired_child_item_paired_device_last_sync_date_time_textview);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Adds the unpair button, arrow, separator and strips link to the fields shared with available
     * rows; onBindViewHolder hides the unpair button and arrow on every connected kind.
     */
    public static class ConnectedPeripheralViewHolder extends RecyclerView.ViewHolder {

        ImageView meterImage;
        TextView meterName;
        TextView serialNumberText;
        TextView lastSyncText;
        TextView unpairButton;
        ImageView arrowImage;
        TextView stripsText;
        ProgressBar progressBar;
        View separator;

        public ConnectedPeripheralViewHolder(@NonNull View view) {
            super(view);
            meterImage = view.findViewById(R.id.settings_blood_glucose_paired_child_item_meter_image_view);
            meterName = view.findViewById(R.id.settings_blood_glucose_paired_child_item_meter_name);
            serialNumberText = view.findViewById(R.id.settings_blood_glucose_paired_child_item_paired_device_serial_number_textview);
            lastSyncText = view.findViewById(R.id.settings_blood_glucose_paired_child_item_paired_device_last_sync_date_time_textview);
            unpairButton = view.findViewById(R.id.settings_blood_glucose_paired_child_item_unpair_button);
            arrowImage = view.findViewById(R.id.right_arrow_image_view);
            progressBar = view.findViewById(R.id.progress_bar);
            separator = view.findViewById(R.id.global_view_seperator);
            // Only glucose meter rows set this link's visibility; the other kinds leave it as the
            // inflated or recycled view had it.
            stripsText = view.findViewById(R.id.order_test_strips_and_lancets_textview);
        }
    }
}
