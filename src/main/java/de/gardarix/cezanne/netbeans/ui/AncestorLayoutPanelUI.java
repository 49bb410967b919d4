/*
 * Swaps a panel's plain layout manager for a wrapper. The wrapper lets the original layout place
 * the children, then re-centres certain children vertically at their preferred height. The swap is
 * deferred: installListeners registers an ancestor listener, and the first ancestorAdded event
 * calls wrapLayout. wrapLayout either wraps the current layout or logs a warning and gives up.
 * Either way the listener is then removed, so wrapping is tried once per install, and uninstallUI
 * puts the saved layout back before the superclass uninstall runs.
 */
package de.gardarix.cezanne.netbeans.ui;

import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.ComponentKinds;
import de.gardarix.cezanne.util.log.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class AncestorLayoutPanelUI extends CezannePanelUI implements
        ContentOffsetProvider {

    /**
     * Warning texts for wrapLayout: index 0 when the panel has no layout, index 1 when its layout
     * is a LayoutManager2.
     */
    private static final String[] STRINGS = { decode(""), decode("") };
    protected static final Logger LOG = Logger.getLogger(
            AncestorLayoutPanelUI.class);
    /**
     * Set while the UI waits for the first ancestorAdded event; null once detached.
     */
    protected AncestorListener ancestorListener;
    /**
     * The layout that was wrapped, kept so uninstallUI can restore it; stays null when wrapping
     * was skipped.
     */
    protected LayoutManager originalLayout;

    /** Reverses the XOR scrambling of the string constants. */
    private static String decode(String scrambled) {
        // Each character is XORed with a key chosen by its index modulo 5, so the keys repeat
        // every five characters; the result is interned.
        char[] chars = scrambled.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    protected void installListeners() {
        // Superclass listeners are installed first; the ancestor listener only adds the deferred
        // layout wrap.
        super.installListeners();
        JPanel c = getJComponent();
        ancestorListener = new OwnerAncestorListener(this);
        // Swing fires ancestorAdded when the panel or one of its ancestors is added to a shown
        // hierarchy or made visible, so the layout is inspected then rather than at install time.
        c.addAncestorListener(ancestorListener);
    }

    protected void wrapLayout() {
        JPanel component = getJComponent();
        LayoutManager lm = component.getLayout();
        // Null and LayoutManager2 layouts are left alone: VerticalCenterLayout implements only
        // LayoutManager, so wrapping a LayoutManager2 would hide its constraint-based add and
        // maximum-size methods.
        if (lm == null) {
            LOG.warn(this, STRINGS[0]);
        } else if (lm instanceof LayoutManager2) {
            LOG.warn(this, STRINGS[1]);
        } else {
            originalLayout = lm;
            component.setLayout(new VerticalCenterLayout(lm));
            // Detached straight after wrapping so a later ancestorAdded cannot wrap the wrapper
            // again.
            detachAncestorListener();
            return;
        }
        detachAncestorListener();
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Restores only when wrapLayout actually replaced the layout.
        if (originalLayout != null) {
            getJComponent().setLayout(originalLayout);
        }
        super.uninstallUI(c);
    }

    @Override
    protected void uninstallListeners() {
        // Removed before the superclass uninstall; this does nothing if wrapLayout already
        // detached the listener.
        detachAncestorListener();
        super.uninstallListeners();
    }

    protected void detachAncestorListener() {
        // The null guard turns repeated calls into no-ops, since both wrapLayout and
        // uninstallListeners call this.
        if (ancestorListener == null) {
            return;
        }
        JPanel c = getJComponent();
        c.removeAncestorListener(ancestorListener);
        ancestorListener = null;
    }

    protected static class OwnerAncestorListener implements AncestorListener {

        /**
         * The UI whose wrapLayout runs on ancestorAdded.
         */
        protected AncestorLayoutPanelUI owner;

        public OwnerAncestorListener(AncestorLayoutPanelUI owner) {
            this.owner = owner;
        }

        @Override
        public void ancestorAdded(AncestorEvent event) {
            owner.wrapLayout();
        }

        @Override
        public void ancestorMoved(AncestorEvent event) {
        }

        @Override
        public void ancestorRemoved(AncestorEvent event) {
        }
    }

    /**
     * Delegating layout that afterwards centers certain components vertically
     * at their preferred height.
     */
    protected static class VerticalCenterLayout implements LayoutManager {

        /**
         * Does all sizing and the initial placement; never null after construction.
         */
        protected LayoutManager delegate;
        private static final String EXCEPTION_MESSAGE = decode("");

        /** Reverses the XOR scrambling of the string constant. */
        private static String decode(String scrambled) {
            char[] chars = scrambled.toCharArray();
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 58;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 79;
                        break;
                    default:
                        key = 47;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            return new String(chars).intern();
        }

        public VerticalCenterLayout(LayoutManager delegate) {
            if (delegate == null) {
                // Null is rejected at once instead of failing later in the first layout call.
                throw new NullPointerException(EXCEPTION_MESSAGE);
            }
            this.delegate = delegate;
        }

        @Override
        public void addLayoutComponent(String name, Component comp) {
            delegate.addLayoutComponent(name, comp);
        }

        @Override
        public void layoutContainer(Container parent) {
            // The delegate runs first, so the loop below adjusts bounds it has just assigned.
            delegate.layoutContainer(parent);
            // After delegate
            for (Component c : parent.getComponents()) {
                if (!(c instanceof JComponent)) {
                    continue;
                }
                JComponent component = (JComponent) c;
                // Only components that ComponentKinds.isTertiary accepts are moved; all others
                // keep the delegate's bounds.
                if (!ComponentKinds.isTertiary(component)) {
                    continue;
                }
                // Center the component vertically at its preferred height
                Dimension d = component.getPreferredSize();
                Rectangle r = component.getBounds();
                // x and width are kept, and the height becomes the preferred height with the spare
                // height split evenly. Example: bounds y=10, height=30 and a preferred height of
                // 20 give y=15, height 20. A preferred height of 30 in a slot of height 20 gives
                // y=5 (10 + (-10)/2), so the component overhangs by 5 above and below.
                component.setBounds(r.x,
                        r.y + ((r.height - d.height) / 2),
                        r.width, d.height);
            }
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            // Sizes come straight from the delegate; the centring never changes them.
            return delegate.minimumLayoutSize(parent);
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            return delegate.preferredLayoutSize(parent);
        }

        @Override
        public void removeLayoutComponent(Component comp) {
            delegate.removeLayoutComponent(comp);
        }
    }
}
