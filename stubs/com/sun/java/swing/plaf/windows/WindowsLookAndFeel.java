package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

/**
 * Stand-in for the Windows JDK class com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which a
 * JDK for another platform lacks (up to Java 8 every JDK had it). jide-oss 3.6.18 asks it whether
 * mnemonics are hidden when it paints a split button, and tells look and feels apart with
 * instanceof checks against it. Only those members; it is no look and feel that can be used. On
 * Windows the JDK's own class is used.
 */
public class WindowsLookAndFeel extends BasicLookAndFeel {

    private static final long serialVersionUID = 1L;

    /**
     * @return false: outside Windows no setting hides the mnemonics until the Alt key is pressed
     */
    public static boolean isMnemonicHidden() {
        // Always false here, unlike the JDK class, which reports mnemonics hidden until Alt is
        // pressed unless Button.showMnemonics is set.
        return false;
    }

    @Override
    public String getName() {
        return "Windows";
    }

    @Override
    public String getID() {
        return "Windows";
    }

    @Override
    public String getDescription() {
        return "Stand-in for the Windows look and feel of the JDK";
    }

    @Override
    public boolean isNativeLookAndFeel() {
        return false;
    }

    @Override
    public boolean isSupportedLookAndFeel() {
        return false;
    }
}
