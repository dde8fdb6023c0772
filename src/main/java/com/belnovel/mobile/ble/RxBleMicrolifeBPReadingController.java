/*
 * Talks to a Microlife blood-pressure monitor over a single write-command/notification exchange
 * and turns the reply into Biometrics records. prepareRxDevice connects, then calls
 * getNewRecordsAndSyncTime, which sends the clock-sync command through sendCommand and gathers
 * every notification chunk until the device goes quiet. The chunks are concatenated by flatten and
 * decoded by parseMeasurements into a DataIndex and a list of 7-byte MeasurementData entries. A
 * per-device anchor in BLESharedPrefsManager is read before parsing and overwritten after it, so
 * each sync skips readings already delivered.
 */
package com.belnovel.mobile.ble;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.belnovel.mobile.record.Biometrics;
import com.belnovel.mobile.record.Record;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

class RxBleMicrolifeBPReadingController extends RxBleReadingController {

    static final UUID COMMAND_WRITE_UUID = CompatBluetoothUuid.getUUIDfrom16BitCode("FFF2");

    static byte[] generateCommand(byte commandId, byte[] data) {
        // Frames a command as 'M', 0xff, a 16-bit big-endian length equal to data.length + 2, the
        // command id, the data, then one checksum byte; e.g. empty data gives a 6-byte frame whose
        // length field is 2.
        ByteBuffer bb = ByteBuffer.allocate(4 + data.length + 2)
                .put((byte) 'M')
                .put((byte) 0xff)
                .putShort((short) (data.length + 2))
                .put(commandId)
                .put(data);
        // The backing array already has its full size here and the last slot is still 0, so
        // summing the whole array gives the sum of the header, id and data bytes.
        byte[] bb_data = bb.array();
        // The checksum is that byte sum truncated to 8 bits; overflow wraps, so it is the sum mod
        // 256.
        byte size = 0;
        for (byte b : bb_data) {
            size += b;
        }
        // Fills the single remaining slot, the last byte of the frame.
        return bb.put(size).array();
    }

    /**
     * Concatenates the notification chunks in list order into one array; a null list yields null
     * and an empty list yields an empty array.
     */
    public static byte[] flatten(List<byte[]> byteLists) throws IllegalArgumentException {
        if (byteLists == null) return null;
        int size = 0;
        for (byte[] bytes : byteLists) {
            size += bytes.length;
        }
        ByteBuffer bb = ByteBuffer.allocate(size);
        for (byte[] bytes : byteLists) {
            bb.put(bytes);
        }
        return bb.array();
    }

    /**
     * Expects a 5-byte header, a 7-byte data index at offsets 5 to 11, records starting at offset
     * 33 and a trailing checksum byte; anything under 12 bytes is rejected.
     */
    static MicrolifeResponse parseMeasurements(byte[] data, final int lastSavedAnchor) {
        if (data == null || data.length < 12) {
            throw new IllegalArgumentException("Microlife response too short");
        }
        byte[] header = Arrays.copyOfRange(data, 0, 5);
        DataIndex dataIndex = new DataIndex(Arrays.copyOfRange(data, 5, 12));

        // Skip the measurements already read up to the saved anchor
        List<MeasurementData> measurementData = new ArrayList<>();
        // A negative anchor counts as 0; e.g. anchor 2 starts reading at 33 + 14 = 47, skipping
        // the first two records.
        int index = 33 + Math.max(0, lastSavedAnchor) * 7;
        // Only whole 7-byte records that end before the last byte are read, so the checksum is
        // never parsed as data; e.g. length 48 with anchor 0 yields records at 33 and 40, and 47
        // stops the loop. The index >= 0 test ends the loop if a huge anchor makes the
        // multiplication wrap negative.
        while (index >= 0 && index + 7 <= data.length - 1) {
            int endIndex = index + 7;
            measurementData.add(new MeasurementData(Arrays.copyOfRange(data, index, endIndex)));
            index = endIndex;
        }

        // The checksum is read but the frame is not compared against it.
        byte checksum = data[data.length - 1];

        return new MicrolifeResponse(header, dataIndex, measurementData, checksum);
    }

    /**
     * Holds the data index, used to update the saved anchor, and the decoded records, which become
     * Biometrics records.
     */
    static class MicrolifeResponse {
        final DataIndex dataIndex;
        final List<MeasurementData> measurementData;

        public MicrolifeResponse(byte[] header, DataIndex dataIndex, List<MeasurementData> measurementData, byte checksum) {
            this.dataIndex = dataIndex;
            this.measurementData = measurementData;
        }
    }

    static class DataIndex {
        /**
         * Signed byte, so a count above 127 reads as negative; once saved as the anchor,
         * parseMeasurements then treats it as 0.
         */
        private byte numHistoryMeasurements;

        /**
         * Receives the 7 bytes at response offsets 5 to 11; only byte 2, the history count, is
         * kept.
         */
        DataIndex(byte[] data) {
            byte _23_02 = data[1];
            numHistoryMeasurements = data[2];
            byte smallestUnsyncedIndex = data[3];
            byte largestMeasurement = data[4];
        }
    }

    /**
     * Decodes one 7-byte record: systolic, diastolic and pulse as unsigned bytes, then a packed
     * date and time with two flag bits.
     */
    static class MeasurementData {
        final int systolic;
        final int diastolic;
        final int pulse;
        /**
         * Cleared when the packed fields do not form a real date and time; localDateTime then
         * stays null, and prepareRxDevice filters such records out before reading it.
         */
        boolean valid = true;
        LocalDateTime localDateTime;
        boolean mam;
        boolean arr;

        MeasurementData(byte[] data) {
            ByteBuffer b = ByteBuffer.wrap(data);
            systolic = b.get() & 0xff;
            diastolic = b.get() & 0xff;
            pulse = b.get() & 0xff;
            // Bytes 3 and 4 each hold day or hour in their low 5 bits and two bits of the month in
            // their top 2 bits.
            int day = data[3] & 0x1f;
            // The masks undo the sign extension of >> on a byte; e.g. byte 3 = 0x4F gives day 15
            // and low month bits 1, and byte 4 = 0x8A adds 2 << 2, giving month 9 and hour 10.
            int month = (data[3] >> 6) & 0x03;
            month |= ((data[4] >> 6) & 0x03) << 2;
            int hour = data[4] & 0x1f;
            int minute = data[5] & 0xff;
            // Only the low 5 bits carry the year, so years run from 2000 to 2031.
            int year = (data[6] & 0x1f) + 2000;
            try {
                localDateTime = LocalDateTime.of(year, month, day, hour, minute, 0);
            } catch (DateTimeException e) {
                valid = false;
            }
            // Byte 6 also carries two flags: bit 7 is mam and bit 6 is arr, both copied into the
            // record extras.
            mam = ((data[6] >> 7) & 0x01) != 0;
            arr = ((data[6] >> 6) & 0x01) != 0;
        }
    }

    protected RxBleMicrolifeBPReadingController(RxBleDevice device, BluetoothPeripheral peripheral) {
        super(device, peripheral);
    }

    /**
     * Always throws, because this controller builds its records from MeasurementData in
     * prepareRxDevice and never parses a single notification.
     */
    @Override
    Record parseRecord(byte[] data) {
        // records are built from MeasurementData instead
        throw new UnsupportedOperationException();
    }

    @Override
    Observable<Record> prepareRxDevice(final RxBleDevice device) {
        // Each connection runs one sync and the disconnect command always follows it, on success
        // or error; take(1) ends the chain after the first response, so later connections emitted
        // by connectRxGatt are not processed.
        return connectRxGatt(device, false)
                .flatMapSingle(new Function<RxBleConnection, Single<MicrolifeResponse>>() {
                    @Override
                    public Single<MicrolifeResponse> apply(final RxBleConnection connection) throws Exception {
                        return getNewRecordsAndSyncTime(connection).doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Blocks until the disconnect write finishes; sendDisconnect
                                // swallows write errors, so this cannot throw.
                                sendDisconnect(connection).blockingAwait();
                            }
                        });
                    }
                })
                .take(1)
                .flatMap(new Function<MicrolifeResponse, ObservableSource<MeasurementData>>() {
                    @Override
                    public ObservableSource<MeasurementData> apply(MicrolifeResponse microlifeResponse) throws Exception {
                        return Observable.fromIterable(microlifeResponse.measurementData);
                    }
                })
                .filter(new Predicate<MeasurementData>() {
                    @Override
                    public boolean test(MeasurementData data) throws Exception {
                        // Drops records whose date failed to decode, so the map below never reads
                        // a null localDateTime.
                        return data.valid;
                    }
                })
                .map(new Function<MeasurementData, Record>() {
                    @Override
                    public Record apply(MeasurementData data) throws Exception {
                        Biometrics biometrics = new Biometrics(bluetoothPeripheral);
                        // The id is built from the reading's time and values, so the same reading
                        // read twice gets the same id.
                        String hashedIdBuilder = data.localDateTime.toString() + ":" + data.systolic + ":" +
                                data.diastolic + ":" + data.pulse;
                        biometrics.setHashedActivityId(hashedIdBuilder);
                        biometrics.setSystolic(new BigDecimal(data.systolic));
                        biometrics.setDiastolic(new BigDecimal(data.diastolic));
                        biometrics.setRestingHeartrate(new BigDecimal(data.pulse));
                        // The device time carries no zone, so it is read as the phone's current
                        // default zone.
                        biometrics.setTimestamp(DateTimeUtils.toDate(data.localDateTime.atZone(ZoneId.systemDefault()).toInstant()));
                        biometrics.getExtras().put("mam", data.mam);
                        biometrics.getExtras().put("arr", data.arr);
                        return biometrics;
                    }
                });
    }

    protected Completable sendDisconnect(RxBleConnection connection) {
        // Command 0x04 with no data; a failed write becomes a dummy item, so the Completable
        // always completes.
        return writeRxCharacteristic(bluetoothDevice, connection, COMMAND_WRITE_UUID.toString(), generateCommand((byte) 0x04, new byte[0]))
                .onErrorReturnItem(new byte[]{0x04})
                .ignoreElements();
    }

    /**
     * Collects the device's whole reply to one command as a list of notification chunks.
     */
    private Single<List<byte[]>> sendCommand(final RxBleConnection connection, final byte[] command) {
        // Notifications are enabled first, and the command is written only after that setup emits,
        // so the start of the reply cannot be missed.
        return setupRxNotification(bluetoothDevice, connection, bluetoothPeripheral.getCharacteristic().toString())
                .flatMapSingle(new Function<Observable<byte[]>, Single<List<byte[]>>>() {
                    @Override
                    public Single<List<byte[]>> apply(Observable<byte[]> posResponse) throws Exception {
                        // The timeout restarts with each chunk, so the list ends after 2 seconds
                        // without a notification, which is also when the disconnect command is
                        // sent; the merge subscribes to notifications before the write begins.
                        return posResponse.timeout(2L, TimeUnit.SECONDS, Observable.<byte[]>empty().mergeWith(sendDisconnect(connection)))
                                .mergeWith(writeRxCharacteristic(bluetoothDevice, connection, COMMAND_WRITE_UUID.toString(), command).ignoreElements())
                                .toList();
                    }
                })
                .firstOrError();
    }

    /**
     * Command 0x00 carries the phone's local time as six bytes, year minus 2000 then month, day,
     * hour, minute and second, so the reply both syncs the clock and returns the stored readings.
     */
    protected Single<MicrolifeResponse> getNewRecordsAndSyncTime(RxBleConnection connection) {
        LocalDateTime now = LocalDateTime.now();
        byte[] data = new byte[]{
                (byte) (now.getYear() - 2000),
                (byte) now.getMonthValue(),
                (byte) now.getDayOfMonth(),
                (byte) now.getHour(),
                (byte) now.getMinute(),
                (byte) now.getSecond()
        };
        return sendCommand(connection, generateCommand((byte) 0x00, data))
                .map(new Function<List<byte[]>, MicrolifeResponse>() {
                    @Override
                    public MicrolifeResponse apply(List<byte[]> messages) throws Exception {
                        // The anchor saved for this device address tells the parser how many
                        // leading records to skip.
                        return parseMeasurements(flatten(messages), BLESharedPrefsManager.getAnchorForDevice(bluetoothDevice.getMacAddress()));
                    }
                })
                .doOnSuccess(new Consumer<MicrolifeResponse>() {
                    @Override
                    public void accept(MicrolifeResponse microlifeResponse) throws Exception {
                        // Runs only after a successful parse and stores the device's history
                        // count, so the next sync starts after every reading returned this time.
                        BLESharedPrefsManager.saveAnchorForDevice(bluetoothDevice.getMacAddress(), microlifeResponse.dataIndex.numHistoryMeasurements);
                    }
                });
    }
}
