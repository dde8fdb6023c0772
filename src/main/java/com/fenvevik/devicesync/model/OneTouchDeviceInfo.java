/*
 * Carries the unit and target range a meter reports; getDeviceInfo fills it from
 * meter.getUnitOfMeasure and meter.getTargets.
 */
package com.fenvevik.devicesync.model;

import com.fenvevik.devicesync.enumeration.BloodGlucoseTargetType;
import com.fenvevik.devicesync.enumeration.UnitOfMeasure;

import java.util.Map;

/**
 * What a connected meter reports about its settings.
 */
public class OneTouchDeviceInfo {
    private final UnitOfMeasure unitOfMeasure;
    /**
     * Keyed by LOW and HIGH and stored as given, so a map changed by the caller after construction
     * shows through here.
     */
    private final Map<BloodGlucoseTargetType, Integer> bloodGlucoseTargets;

    public OneTouchDeviceInfo(UnitOfMeasure unitOfMeasure, Map<BloodGlucoseTargetType, Integer> bloodGlucoseTargets) {
        this.unitOfMeasure = unitOfMeasure;
        this.bloodGlucoseTargets = bloodGlucoseTargets;
    }

    public UnitOfMeasure getUnitOfMeasure() {
        return unitOfMeasure;
    }

    /** Targets in mg/dL. */
    public Map<BloodGlucoseTargetType, Integer> getBloodGlucoseTargets() {
        return bloodGlucoseTargets;
    }
}
