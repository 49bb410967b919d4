/*
 * Keeps the state infos of one style in insertion order and picks the one to paint for a component
 * state. add merges infos for an equal state, so each state appears once. get and resolve scan the
 * list linearly. resolve falls back from an exact match to the largest fitting subset of bits and
 * then to the parent style.
 */
package de.gardarix.cezanne;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The state infos of a style, at most one per component state.
 */
public class StateInfoList implements Serializable {

    private static final long serialVersionUID = 1L;

    protected List<CezanneStateInfo> infos = new ArrayList<CezanneStateInfo>();

    /**
     * Adds a state info; if there is one for the same state already, the new one is merged into it.
     */
    public void add(final CezanneStateInfo info) {
        // Looking up by state first keeps the one-per-state rule. The existing object stays where
        // it is in the list and absorbs the new one.
        final CezanneStateInfo existing = get(info.getComponentState());
        if (existing != null) {
            existing.mergeFrom(info);
        } else {
            infos.add(info);
        }
    }

    /**
     * Returns the state info for exactly the given state.
     *
     * @return the state info, or <code>null</code> if there is none.
     */
    public CezanneStateInfo get(final int componentState) {
        for (CezanneStateInfo info : infos) {
            if (info.getComponentState() == componentState) {
                return info;
            }
        }
        return null;
    }

    public CezanneStateInfo[] toArray() {
        return infos.toArray(new CezanneStateInfo[infos.size()]);
    }

    /**
     * Copies the list and its state infos for another style.
     */
    public StateInfoList copy(final CezanneStyle style, final boolean deep, final boolean safe) {
        final StateInfoList result = new StateInfoList();
        for (CezanneStateInfo info : infos) {
            final CezanneStateInfo copy = info.copy(deep, safe);
            copy.setStyle(style);
            // Adding straight to the list skips the merge in add, which is not needed because the
            // source already holds one info per state.
            result.infos.add(copy);
        }
        return result;
    }

    /**
     * Finds the state info that fits a component state best: the one for exactly that state, else the
     * one whose state bits are all set in the component state and which has the most of them. If none
     * fits, the parent of the style is asked.
     *
     * @return the state info, or <code>null</code> if none fits.
     */
    public CezanneStateInfo resolve(final CezanneStyle style, final int componentState) {
        CezanneStateInfo best = null;
        // Starting below zero lets an info whose state is 0 qualify with zero bits. Such an info
        // therefore fits every component state and serves as the fallback when nothing more
        // specific matches.
        int bestBits = -1;
        for (CezanneStateInfo info : infos) {
            final int state = info.getComponentState();
            if (state == componentState) {
                return info;
            }
            // The info's bits must be a subset of the component's bits. For component state
            // 0b0111, infos for 0b0001 and 0b0011 both fit and 0b0011 wins with two bits, while an
            // info for 0b1001 does not fit.
            if ((state & componentState) == state) {
                final int bits = Integer.bitCount(state);
                // Because the test is strictly greater, the info earlier in the list is kept on a
                // tie.
                if (bits > bestBits) {
                    best = info;
                    bestBits = bits;
                }
            }
        }
        // The parent's resolveStateInfo is asked only when nothing in this list fits, so an exact
        // match or a subset here always wins over the parent.
        if (best == null && style != null && style.getParent() != null) {
            best = style.getParent().resolveStateInfo(componentState);
        }
        return best;
    }

    @Override
    public String toString() {
        return infos.toString();
    }
}
