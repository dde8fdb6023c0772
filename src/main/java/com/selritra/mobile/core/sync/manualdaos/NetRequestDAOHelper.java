/*
 * Wraps the NetRequestDAO for queued network requests. It stores each request with its
 * RequestString encrypted under the mobile key when one is available, and decrypts loaded requests
 * on demand. The DAO is fetched once in the constructor and reused by every call. Lists that are
 * read back are copied into platform lists, and each loaded request is flagged persistable so it
 * can be saved again.
 */
package com.selritra.mobile.core.sync.manualdaos;

import com.selritra.android.core.utils.Crypto;
import com.selritra.framework.IIntList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.daos.NetRequestDAO;
import com.selritra.mobile.core.sync.dtos.GetSyncRequestPriorityListQueryDTO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;

public class NetRequestDAOHelper {

    private final NetRequestDAO mNetRequestDAO;

    public NetRequestDAOHelper() {
        mNetRequestDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getNetRequestDAO();
    }

    public void CreateNetRequest(NetRequestDTO netRequest) {

        // Requests not marked persistable are dropped silently, with no encryption and no database
        // write.
        if(!netRequest.IsPersistable){
            return;
        }

        // Encryption runs before the transaction so that the stored row already holds the final
        // RequestString and CurrentDataFormat. This call changes the caller's object in place.
        EncrpytedNetRequestDTO(netRequest);

        mNetRequestDAO.StartTransaction();

        mNetRequestDAO.UpdateRecord(netRequest);

        mNetRequestDAO.CommitTransaction();

    }

    public IWDObjectList GetNetRequestList(boolean getNetRequestApi , int api) {
        // The boolean is passed to the query as 1 or 0. A null result from the DAO yields an empty
        // list, never null.
        IWDObjectList netRequestDTOList = mNetRequestDAO.GetNetRequestDTOListQueryDTO(getNetRequestApi == true ? 1 : 0, api);
        IWDObjectList requestDTOList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        if(netRequestDTOList!=null){
            for(int i=0;i<netRequestDTOList.Count();i++){
                NetRequestDTO netRequestDTO = (NetRequestDTO) netRequestDTOList.GetItem(i);
                // Loaded rows are marked persistable so that passing them back to CreateNetRequest
                // stores them again instead of skipping them.
                netRequestDTO.IsPersistable = true;
                requestDTOList.AddItem(netRequestDTO);
            }
        }
        return requestDTOList;
    }

    /**
     * Collects the Priority of each row in the order the DAO returns them, and returns an empty
     * list when the query gives null.
     */
    public IIntList GetSyncRequestPriorityList(){
        IWDObjectList priorityList = mNetRequestDAO.GetSyncRequestPriorityListQueryDTO();
        IIntList requestPriorityList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();
        if(priorityList!=null){
            for(int i=0;i<priorityList.Count();i++){
                GetSyncRequestPriorityListQueryDTO netRequestDTO = (GetSyncRequestPriorityListQueryDTO) priorityList.GetItem(i);
                requestPriorityList.AddItem(netRequestDTO.Priority);
            }
        }
        return requestPriorityList;
    }

    public void DeleteAsyncRequests(){
        mNetRequestDAO.DeleteAsyncNetRequestDTOsQueryDTO();
    }

    public void DeleteNetRequest(String id) {
        mNetRequestDAO.DeleteNetRequestById(id);
    }

    public void DeleteAllNetRequests() {
        mNetRequestDAO.DeleteAll();
    }

    // CurrentDataFormat: 0 = plain text, 1 = encrypted
    private void EncrpytedNetRequestDTO(NetRequestDTO netRequestDTO) {

        String mobileKey =  DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().GetMobileSKey();
        String decryptedRequestData = netRequestDTO.RequestString;
        // Reset to plain first, so a missing key, a null request or a null encryption result
        // leaves the request stored as plain text with format 0.
        netRequestDTO.CurrentDataFormat = 0;
        if(mobileKey != null && decryptedRequestData != null){
            String encrytedData = Crypto.getEncodedEncryptedData(decryptedRequestData, mobileKey);
            if(encrytedData!=null){
                netRequestDTO.RequestString = encrytedData;
                netRequestDTO.CurrentDataFormat = 1;
            }
       }
    }

    public void DecryptNetRequest(NetRequestDTO netRequestDTO){

        // A request that is already plain, or has no data, is normalized to format 0 and left
        // unchanged.
        if (netRequestDTO.CurrentDataFormat == 0 || netRequestDTO.RequestString == null) {
            netRequestDTO.CurrentDataFormat = 0;
            return;
        }

        String mobileKey =  DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().GetMobileSKey();
        // If there is no key, or decryption throws, the request keeps its encrypted text and
        // format 1. The error is only printed, so callers must check CurrentDataFormat.
        if(mobileKey != null){
            try {
                netRequestDTO.RequestString = Crypto.getDecryptedDecodedData(netRequestDTO.RequestString, mobileKey);
                netRequestDTO.CurrentDataFormat = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public String GetClassName() {
        return getClass().getSimpleName();
    }
}
