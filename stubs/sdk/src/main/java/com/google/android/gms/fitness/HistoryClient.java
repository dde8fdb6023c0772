/*
 * Inserted data goes into one static list shared by every account, while Google Fit keeps data per
 * account.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Fit's history: reads the data points inserted, bucket by bucket.
 */
public class HistoryClient {
    HistoryClient() {
    }

    public Task<Void> insertData(DataSet dataSet) {
        synchronized (FitnessStore.class) {
            FitnessStore.DATA.add(dataSet);
        }
        return Tasks.forResult(null);
    }

    /**
     * One bucket per interval from the start; a point falls in the bucket its start is in. An
     * aggregate read sums each field of the bucket's points into one point over the bucket.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataPoint> points = new ArrayList<>();
        synchronized (FitnessStore.class) {
            for (DataSet dataSet : FitnessStore.DATA) {
                if (dataSet.getDataType() == request.dataType) {
                    points.addAll(dataSet.getDataPoints());
                }
            }
        }
        long length = request.bucketMillis > 0 ? request.bucketMillis : Math.max(1, request.endMillis - request.startMillis);
        List<Bucket> buckets = new ArrayList<>();
        for (long start = request.startMillis; start < request.endMillis; start += length) {
            long end = Math.min(start + length, request.endMillis);
            List<DataPoint> inBucket = new ArrayList<>();
            for (DataPoint point : points) {
                long pointStart = point.getStartTime(TimeUnit.MILLISECONDS);
                if (pointStart >= start && pointStart < end) {
                    inBucket.add(point);
                }
            }
            // Every field of any type is summed here, weight too, while Google Fit aggregates
            // weight into an average, maximum and minimum.
            if (request.aggregate && !inBucket.isEmpty()) {
                DataPoint.Builder sum = DataPoint.builder(request.dataType).setTimeInterval(start, end, TimeUnit.MILLISECONDS);
                for (com.google.android.gms.fitness.data.Field field : request.dataType.getFields()) {
                    double total = 0;
                    for (DataPoint point : inBucket) {
                        // Here asFloat also reads int fields, while a real Value throws when its
                        // value is not in float format.
                        total += point.getValue(field).asFloat();
                    }
                    if (field.getFormat() == com.google.android.gms.fitness.data.Field.FORMAT_INT32) {
                        sum.setField(field, (int) Math.round(total));
                    } else {
                        sum.setField(field, (float) total);
                    }
                }
                inBucket = Collections.singletonList(sum.build());
            }
            buckets.add(new Bucket(start, end, Collections.singletonList(DataSet.of(request.dataType, inBucket))));
        }
        return Tasks.forResult(new DataReadResponse(buckets));
    }
}
