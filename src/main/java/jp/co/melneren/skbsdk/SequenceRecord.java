/*
 * Realm row for one queued payload under a lend management id. Its key is sequenceNo, which
 * RealmDataStore.insertSequenceRecord sets to one above the current maximum.
 * findAllSequenceRecords reads rows in that order, and deleteSequenceRecord removes the lowest one
 * for an id.
 */
package jp.co.melneren.skbsdk;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SequenceRecord extends RealmObject {

    @PrimaryKey
    int sequenceNo;
    String lendManagementId;
    byte[] payload;

    public int getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public String getLendManagementId() {
        return lendManagementId;
    }

    public void setLendManagementId(String lendManagementId) {
        this.lendManagementId = lendManagementId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
