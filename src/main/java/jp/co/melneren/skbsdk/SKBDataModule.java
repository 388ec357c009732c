package jp.co.melneren.skbsdk;

import io.realm.annotations.RealmModule;

/**
 * Database setting for using Realm.
 */
@RealmModule(library = true, classes = {TokenRecord.class, SequenceRecord.class, PairingRecord.class})
class SKBDataModule {
}
