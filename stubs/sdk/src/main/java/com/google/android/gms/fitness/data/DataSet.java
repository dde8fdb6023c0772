/*
 * Built from a data type instead of Google Fit's data source, so add checks the point's type. The
 * points are kept as an unmodifiable copy.
 */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Fit: the data points of one data type.
 */
public final class DataSet {
    private final DataType dataType;
    private final List<DataPoint> dataPoints;

    DataSet(DataType dataType, List<DataPoint> dataPoints) {
        this.dataType = dataType;
        this.dataPoints = Collections.unmodifiableList(new ArrayList<>(dataPoints));
    }

    public static Builder builder(DataType dataType) {
        return new Builder(dataType);
    }

    /** Made by the stand-in's readers. */
    public static DataSet of(DataType dataType, List<DataPoint> dataPoints) {
        return new DataSet(dataType, dataPoints);
    }

    public DataType getDataType() {
        return dataType;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }

    public boolean isEmpty() {
        return dataPoints.isEmpty();
    }

    public static final class Builder {
        private final DataType dataType;
        private final List<DataPoint> dataPoints = new ArrayList<>();

        private Builder(DataType dataType) {
            this.dataType = dataType;
        }

        public Builder add(DataPoint dataPoint) {
            if (dataPoint.getDataType() != dataType) {
                throw new IllegalArgumentException("The point is of another data type");
            }
            dataPoints.add(dataPoint);
            return this;
        }

        public DataSet build() {
            return new DataSet(dataType, dataPoints);
        }
    }
}
