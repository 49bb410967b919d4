package de.gardarix.cezanne;

/**
 * A FeelRefresher is an {@link MetricsAction} that refreshes the feel map of a LookAndFeel.
 */
public class FeelRefresher extends MetricsAction {

    /** The serial version ID. */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     */
    public FeelRefresher() {
    }

    /**
     * @see de.gardarix.cezanne.MetricsAction#resetMetrics(CezanneLookAndFeel)
     */
    @Override
    protected void resetMetrics(CezanneLookAndFeel lookAndFeel) {
        lookAndFeel.getFeelMap().refresh();
    }
}
