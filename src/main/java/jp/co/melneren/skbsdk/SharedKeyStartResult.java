package jp.co.melneren.skbsdk;

/**
 * Enum class that indicates the result of starting the SharedKey scan.
 */
public enum SharedKeyStartResult {
    SUCCESS("SUCCESS"),
    FAILURE("FAILURE");

    /**
     * Labels equal constant names, as in the other result enums.
     */
    String label;

    private SharedKeyStartResult(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
