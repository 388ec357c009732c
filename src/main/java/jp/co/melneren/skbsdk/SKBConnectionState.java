package jp.co.melneren.skbsdk;

/**
 * Enum class that indicates the SKB Connection state.
 */
public enum SKBConnectionState {
    /**
     * Initial state.
     */
    INITIAL("INITIAL"),
    /**
     * Standing by.
     */
    STAND_BY("STAND_BY"),
    /**
     * Scanning for the SKB is in progress.
     */
    SCANNING("SCANNING"),
    /**
     * Connected to the SKB.
     */
    CONNECTED("CONNECTED"),
    /**
     * Authentication completed.
     */
    AUTH_COMPLETED("AUTH_COMPLETED");

    /**
     * Each label is spelled exactly as its constant, so getLabel and name() agree. Renaming a
     * constant needs the label changed to keep that true.
     */
    String label;

    private SKBConnectionState(String label) {
        this.label = label;
    }

    /**
     * Returns the label of the item.
     *
     * @return The label of the item(INITIAL,STAND_BY,SCANNING,CONNECTED,AUTH_COMPLETED)
     */
    public String getLabel() {
        return label;
    }
}
