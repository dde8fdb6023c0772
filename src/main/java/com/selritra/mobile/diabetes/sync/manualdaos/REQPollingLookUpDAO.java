/*
 * Persists one REQPollingDTO as a file through the shared file-system connector. The file name is
 * fixed when the DAO is constructed. Write, read, delete and the existence check all run while
 * synchronized on the connector object, so they cannot interleave with other code locking that
 * same object. Each call then calls notifyAll to wake any threads waiting on it.
 */
package com.selritra.mobile.diabetes.sync.manualdaos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.REQPollingDTO;

/**
 * It write and read objects in android file system.
 */
public class REQPollingLookUpDAO implements IWDObject {
    /**
     * Shared through the data store factory, and also used as the lock for every operation below.
     */
    private IFileSystemConnector mFileSystemConnector;
    private String mOptionalFileName;

    public REQPollingLookUpDAO(String optionalFileName) {
        this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // A null or empty name falls back to the DTO's simple class name, so every
        // default-constructed instance shares one file.
        this.mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ? REQPollingDTO.class.getSimpleName() : optionalFileName;
    }

    /**
     * Any exception from the write is caught and printed, so callers cannot tell a failed write
     * from a successful one.
     */
    public void Write(REQPollingDTO req_pollingDTO, String optionalFolderName, boolean isEncrypted) {
        synchronized (this.mFileSystemConnector) {
            try {
                this.mFileSystemConnector.write(req_pollingDTO, this.mOptionalFileName, isEncrypted, optionalFolderName);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // notifyAll is called while still holding the connector's monitor, as Java requires.
            // It wakes any threads that are waiting on that same object.
            this.mFileSystemConnector.notifyAll();
        }
    }

    /**
     * Returns null when the read throws, including when the stored object is not a REQPollingDTO
     * and the cast fails.
     */
    public REQPollingDTO Read(String optionalFolderName, boolean isEncrypted) {
        REQPollingDTO req_pollingDTO = null;
        synchronized (this.mFileSystemConnector) {
            try {
                req_pollingDTO = (REQPollingDTO) this.mFileSystemConnector.read(this.mOptionalFileName, isEncrypted, optionalFolderName);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            this.mFileSystemConnector.notifyAll();
        }
        return req_pollingDTO;
    }

    /**
     * Deletes by file name alone; unlike Write and Read, no folder is passed.
     */
    public void Delete() {
        synchronized (this.mFileSystemConnector) {
            this.mFileSystemConnector.deleteFile(this.mOptionalFileName);
            this.mFileSystemConnector.notifyAll();
        }
    }

    /**
     * Checks by file name alone. The result is captured inside the lock but returned after it is
     * released, so the file may have changed by the time the caller uses it.
     */
    public boolean IsAvailable() {
        boolean isAvailable = false;
        synchronized (this.mFileSystemConnector) {
            isAvailable = this.mFileSystemConnector.isFileExists(this.mOptionalFileName);
            this.mFileSystemConnector.notifyAll();
        }
        return isAvailable;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }
}
