/*
 * Supplies message texts as one array, where each text is tied to its constant purely by position.
 * Inserting, removing or reordering an entry shifts every text after it onto a different constant.
 * Entries containing %s or %d are String.format patterns, so the arguments given where they are
 * formatted must match their number and type.
 */
package com.fenvevik.devicesync.log;

/**
 * The texts of LogMessage, in the order of its constants.
 */
final class Strings {
    private Strings() {
    }

    /**
     * Builds a fresh array on each call, so a caller that changes its copy does not affect any
     * other caller.
     */
    static String[] get() {
        return new String[]{
                "Glucose measurement",
                "Record access control point",
                "Client characteristic configuration",
                "Manufacturer name",
                "Serial number",
                "Software revision",
                "Model number",
                "Bridge RX",
                "Bridge TX",
                "Device info",
                "Glucose info",
                "Serial",
                "OneTouch",
                "Service UUID",
                "License native library",
                "Logging native library",
                "Found device %s with serial number %s",
                "Clock operation started",
                "Operation failed",
                "Operation complete",
                "Glucose counter operation started",
                "Glucose records operation started",
                "Device info operation started",
                "Target range operation started",
                "Stopped scanning for devices",
                "Scanning for devices",
                "Command started",
                "Command succeeded",
                "Sent ack and failed",
                "Sent ack and succeeded",
                "Sent ack and waiting",
                "Sent packet",
                "Discovered characteristics",
                "Value updated: %s",
                "Discovered %d services",
                "Connected to %s",
                "devicesync-local-storage-key-256"
        };
    }
}
