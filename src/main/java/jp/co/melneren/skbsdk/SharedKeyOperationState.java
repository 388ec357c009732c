package jp.co.melneren.skbsdk;

/**
 * Enum class of SharedKey control.
 */
public enum SharedKeyOperationState {
    /**
     * Enabling is in progress.
     */
    ENABLING("ENABLING"),
    /**
     * Disabling is in progress.
     */
    DISABLING("DISABLING"),
    /**
     * Re-enabling is in progress.
     */
    REENABLING("REENABLING");

    /**
     * Labels equal the constant names; getLabel and name() give the same text.
     */
    String label;

    private SharedKeyOperationState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
