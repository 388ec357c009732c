package jp.co.melneren.skcsdk;

import jp.co.melneren.skbsdk.SKBSetting;

/**
 * SKB tuning values as the SDK's callers set them; the fields are those of SKBSetting.
 */
public class SkbSetting extends SKBSetting {
}
