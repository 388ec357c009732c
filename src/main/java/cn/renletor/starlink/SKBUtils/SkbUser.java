/*
 * A Realm model with one row per auth id, holding the two tokens SkbUserHelp saves and looks up.
 */
package cn.renletor.starlink.SKBUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Key tokens kept for one phone-key authorization (SKC auth id).
 */
public class SkbUser extends RealmObject {
    /**
     * As the primary key, authId makes copyToRealmOrUpdate overwrite an existing row instead of
     * adding a second one.
     */
    @PrimaryKey
    private String authId;
    private String oneTimeToken;
    private String groupToken;

    public String getAuthId() { return authId; }
    public void setAuthId(String authId) { this.authId = authId; }
    public String getOneTimeToken() { return oneTimeToken; }
    public void setOneTimeToken(String oneTimeToken) { this.oneTimeToken = oneTimeToken; }
    public String getGroupToken() { return groupToken; }
    public void setGroupToken(String groupToken) { this.groupToken = groupToken; }
}
