/*
 * Converts between epoch milliseconds and second counts measured from 2000-01-01T00:00Z, and
 * checks that an instant falls strictly between that start and the end-of-2035 bound.
 */
package com.fenvevik.devicesync.util;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Month;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.temporal.ChronoUnit;

public final class DateTimeUtil {

    private static final Instant epoch2000 = LocalDateTime.of(2000, Month.JANUARY, 1, 0, 0).toInstant(ZoneOffset.UTC);
    private static final Instant maxInstant2035 = LocalDateTime.of(2035, Month.DECEMBER, 31, 22, 59, 59).toInstant(ZoneOffset.UTC);

    public static long toSecondsSince2000(long dateTime) {
        Instant instant = Instant.ofEpochMilli(dateTime);
        long seconds = ChronoUnit.SECONDS.between(epoch2000, instant);
        // The zone offset is added so the count follows local wall-clock time: in a zone at UTC+1,
        // an instant 10 seconds after the 2000 start gives 3610.
        return ZoneId.systemDefault().getRules().getOffset(instant).getTotalSeconds() + seconds;
    }

    public static long fromSecondsSince2000(long seconds) {
        long millis = TimeUnit.SECONDS.toMillis(seconds);
        // Converts to milliseconds and adds a fixed millisecond amount; no zone offset is taken
        // off, so it does not undo the offset added by toSecondsSince2000.
        return millis + 946684800000L;
    }

    @NonNull
    public static boolean isWithinRange(@NonNull Long epochTime) {
        Instant instant = Instant.ofEpochMilli(epochTime);
        // Both bounds are exclusive, and a null epochTime throws on unboxing.
        return instant.isAfter(epoch2000) && instant.isBefore(maxInstant2035);
    }
}
