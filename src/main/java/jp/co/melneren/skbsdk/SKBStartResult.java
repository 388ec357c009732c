package jp.co.melneren.skbsdk;

/**
 * Enum class that indicates the result of starting the SKB link.
 */
public enum SKBStartResult {
    /**
     * 成功。
     */
    SUCCESS("SUCCESS"),
    FAILURE("FAILURE"),
    /**
     * 権限に不足がある場合。
     */
    LACK_OF_AUTH("LACK_OF_AUTH"),
    SMALL_SOUND("SMALL_SOUND");

    /**
     * Each label equals its constant name, so getLabel and name() return the same text.
     */
    String label;

    private SKBStartResult(String label) {
        this.label = label;
    }

    /**
     * Returns the label of the item.
     * @return The label of the item(SUCCESS,FAILURE,LACK_OF_AUTH,SMALL_SOUND)
     */
    public String getLabel() {
        return label;
    }
}
