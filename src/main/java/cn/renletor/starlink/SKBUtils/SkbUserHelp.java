package cn.renletor.starlink.SKBUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Stores the one-time and group key tokens per SKC auth id in SkbUser.realm.
 */
public class SkbUserHelp {
    private Realm mRealm;

    public SkbUserHelp() {
        mRealm = Realm.getInstance(new RealmConfiguration.Builder()
                .name("SkbUser.realm")
                .schemaVersion(0)
                .build());
    }

    /** Replaces the tokens stored for the auth id. */
    public void addInfo(String authId, String oneTimeToken, String groupToken) {
        final SkbUser user = new SkbUser();
        user.setAuthId(authId);
        user.setOneTimeToken(oneTimeToken);
        user.setGroupToken(groupToken);
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(user);
            }
        });
    }

    /** The tokens stored for the auth id, or null. */
    public SkbUser findInfo(String authId) {
        return mRealm.where(SkbUser.class).equalTo("authId", authId).findFirst();
    }

    public void close() {
        mRealm.close();
    }
}
