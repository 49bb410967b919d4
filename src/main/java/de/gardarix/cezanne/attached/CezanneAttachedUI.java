package de.gardarix.cezanne.attached;

import de.gardarix.cezanne.CezanneUI;

import javax.swing.JComponent;

/**
 * A Cezanne UI that is attached to a component beside the component's own UI delegate. The
 * component keeps it as a client property ({@link de.gardarix.cezanne.util.CezanneUtil#setAttachedUI}),
 * which installs it on the component and uninstalls it when another one is attached.
 *
 * @param <T> the type of the component
 */
public interface CezanneAttachedUI<T extends JComponent> extends CezanneUI<T> {

    /**
     * Installs the attached UI on the component: its context, listeners and style.
     */
    void installUI(JComponent c);

    /**
     * Takes back what {@link #installUI(JComponent)} installed.
     */
    void uninstallUI(JComponent c);
}
