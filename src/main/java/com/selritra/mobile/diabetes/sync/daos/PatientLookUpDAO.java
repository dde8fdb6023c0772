/*
 * Stores one patient look-up object in a file through the file-system connector, and keeps the
 * last object written or read in memory on this instance. Every method runs while holding the
 * connector object's monitor, and calls notifyAll on it before leaving. A Read after a successful
 * Write or Read on the same instance returns the in-memory object without touching the file or
 * using the key. Delete clears that cached copy.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;

public class PatientLookUpDAO implements IWDObject {

    private IFileSystemConnector mFileSystemConnector = null;
    /**
     * A cached DTO is set by Write or by a successful Read, and cleared by Delete or a failed
     * Read.
     */
    private PatientLookUpDTO mPatientLookUpDTO = null;
    private String mOptionalFileName = null;

    public PatientLookUpDAO(String optionalFileName){
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ?
                PatientLookUpDTO.class.getSimpleName() :
                optionalFileName ;
    }

    public void Write(PatientLookUpDTO patientLookUpDTO, String encryptionKey, boolean createEncryptedFile){
        synchronized (mFileSystemConnector) {
            // The cache is set before the file write. From then on, Read on this instance returns
            // this DTO whether or not the write succeeds.
            this.mPatientLookUpDTO =  patientLookUpDTO;
            try {
                mFileSystemConnector.write(patientLookUpDTO ,mOptionalFileName ,createEncryptedFile ,encryptionKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This wakes every thread waiting on the connector's monitor. The same call ends each
            // method in this class.
            mFileSystemConnector.notifyAll();
        }

    }

    public PatientLookUpDTO Read(String decryptionKey, boolean readFromEncryptedFile){
        synchronized (mFileSystemConnector) {
            if (mPatientLookUpDTO != null) {
                // A cache hit ignores the key and flag arguments completely.
                return mPatientLookUpDTO;
            }
            else {
                try {
                    this.mPatientLookUpDTO = (PatientLookUpDTO) mFileSystemConnector.read(mOptionalFileName, readFromEncryptedFile, decryptionKey);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // Resetting to null means the next Read tries the file again instead of
                    // returning a stale value.
                    this.mPatientLookUpDTO = null;
                }
                mFileSystemConnector.notifyAll();
                return this.mPatientLookUpDTO;
            }
        }
    }

    public void Delete(){
        synchronized (mFileSystemConnector) {
            // The cached DTO is cleared too, so Read on this instance goes back to the file.
            mFileSystemConnector.deleteFile(mOptionalFileName);
            this.mPatientLookUpDTO = null;
            mFileSystemConnector.notifyAll();
        }
    }

    public boolean IsAvailable(){
        synchronized (mFileSystemConnector){
            // The existence check runs under the same lock, so it cannot interleave with a Write
            // or Delete from another instance or thread that locks this connector.
            boolean isAvailable =  mFileSystemConnector.isFileExists(mOptionalFileName) ?
                    true:false;
            mFileSystemConnector.notifyAll();
            return isAvailable;
        }
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
