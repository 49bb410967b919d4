package de.gardarix.cezanne;

import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.sun.WindowTranslucency;
import de.gardarix.cezanne.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Loads native libraries, extracting them to temporary files when needed.
 */
public class CezanneNativeLoader {
    private static final String[] strings;
    
    static {
        String[] strings2_1 = new String[12];

        for (int bI = 0; bI < strings2_1.length; bI++) {
            strings2_1[bI] = decode("");
        }

        strings = strings2_1;

        logger = Logger.getLogger(CezanneNativeLoader.class);
    }

    /**
     * XORs every character with a repeating five character key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();

        for (int p = 0; p < chars.length; p++) {
            int keyI;

            switch (p % 5) {
            case 0:
                keyI = 'c';
                break;
            case 1:
                keyI = 'B';
                break;
            case 2:
                keyI = 7;
                break;
            case 3:
                keyI = '6';
                break;
            default:
                keyI = '4';
            }

            chars[p] = (char) (chars[p] ^ keyI);
        }

        return new String(chars).intern();
    }

    protected static final Logger logger;
    protected static CezanneNativeLoader instance;

    protected File tempDir;
    protected boolean active;
    protected boolean savedDecorated;
    protected boolean savedDialogDecorated;
    protected String savedProperty;

    protected WindowTranslucency sunCache = new WindowTranslucency();
    protected CezanneTheme config;
    protected CezanneTheme javaVersion;

    public static int debugLevel;

    /**
     * Gets the single instance of the current platforms native loader
     * @return the platform specific instance
     */
    public static synchronized CezanneNativeLoader getInstance() {
        if (instance == null) {
            instance = new CezanneNativeLoader();

            CezanneNativeLoader impl = CezanneServiceLocator.getService(CezanneNativeLoader.class);

            try {
                if (impl != null) {
                    instance = impl;
                }
            } catch (IllegalArgumentException createe) {
                throw createe;
            }

            instance.cleanTempFiles();
        }

        return instance;
    }

    /**
     * Checks if native library can be accessed
     * @return always true in this implementation
     */
    public boolean isAvailable() throws Throwable {
        return true;
    }

    /**
     * Gets the instance of the sun cache for the current platform
     * @return the instance of the sun cache
     */
    public WindowTranslucency getSunCache() {
        return sunCache;
    }

    /**
     * Marks the temporary files of this loader in the temporary directory for deletion on exit
     */
    protected void cleanTempFiles() {
        int level = debugLevel;

        File dir = getTempDir();

        if (dir == null) {
            return;
        }

        for (File file : dir.listFiles()) {
            try {
                if (file.getName().startsWith(strings[3])) {
                    file.deleteOnExit();
                }
            } catch (IllegalArgumentException createe) {
                throw createe;
            }

            if (level != 0) {
                break;
            }

        }

    }

    /**
     * Extracts the native library resource for the current platform
     * @param resourceUrl the url of the resource
     * @return the temporary file containing the extracted library
     */
    public File extractFromUrl(URL resourceUrl) {
        try {
            return copyToTempFile(resourceUrl.openStream());
        } catch (IOException eio) {
            logger.warn(this, strings[0] + resourceUrl + strings[1], eio);
        }

        return null;
    }

    /**
     * Creates a temporary file containing the contents of an given stream
     * @param stream the stream to copy the contents of
     * @return the newly created temporary file
     */
    public File copyToTempFile(InputStream stream) {
        int level = debugLevel;

        File tempFile = null;

        try {
            tempFile = File.createTempFile(strings[3], null);
        } catch (IOException | IllegalArgumentException eio) {
            logger.warn(this, strings[2], eio);
            return null;
        }

        tempFile.deleteOnExit();

        InputStream in = null;
        OutputStream out = null;

        try {

            in = new BufferedInputStream(stream);
            out = new BufferedOutputStream(new FileOutputStream(tempFile));

            byte[] buffer = new byte[8192];
            int read;

            while ((read = in.read(buffer)) > 0) {
                try {
                    out.write(buffer, 0, read);
                } catch (IOException eio) {
                    throw eio;
                }

                if (level != 0) {
                    break;
                }

            }

            out.close();
        } catch (IOException eio) {
            logger.warn(this, strings[4], eio);
            return null;
        } finally {
            try {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException eio) {
                    }
                }
            } catch (IllegalArgumentException createe) {
                throw createe;
            }
        }

        try {
            in.close();
        } catch (IOException ioE) {
        }

        return tempFile;
    }

    /**
     * Gets the directory in which temporary files are created
     * @return the temporary directory
     */
    public File getTempDir() {
        if (tempDir == null && !strings[3].isEmpty()) {
            try {
                File temp = File.createTempFile(strings[3], null);

                tempDir = temp.getParentFile();

                temp.delete();
            } catch (IOException eio) {
                logger.warn(this, strings[11], eio);
            }
        }

        return tempDir;
    }

    /**
     * Loads a library from an given resource location
     * @param libraryUrl the location of the native library
     */
    public void loadLibrary(final URL libraryUrl) throws Exception {
        int level = debugLevel;

        if (libraryUrl == null) throw new IllegalArgumentException(strings[10]);

        File f = null;

        if (libraryUrl.getProtocol().equals(strings[9])) {
            f = new File(libraryUrl.toURI());

            if (level != 0) {
                CezanneProperty.debugMode = !CezanneProperty.debugMode;
            }
        }

        // a library given directly as a file is loaded in place, anything else is extracted first
        if (f == null || level != 0) {
            f = AccessController.doPrivileged(new PrivilegedAction<File>() {
                public File run() {
                    return extractFromUrl(libraryUrl);
                }
            });
        }

        final File libraryFile = f;

        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                System.load(libraryFile.getAbsolutePath());

                return null;
            }
        });
    }

    /**
     * Sets the native look and feel decoration status
     * @param newActive whether the look and feel decoration is active
     */
    public void setLookAndFeelDecorated(boolean newActive) {
        try {
            if (newActive == active) {
                return;
            }
        } catch (IllegalArgumentException createe) {
            throw createe;
        }

        try {
            if (newActive) {
                try {
                    savedDecorated = JFrame.isDefaultLookAndFeelDecorated();
                    savedDialogDecorated = JDialog.isDefaultLookAndFeelDecorated();

                    savedProperty = strings[7].isEmpty() ? null : System.getProperty(strings[7]);

                    if (savedProperty == null) {
                        savedProperty = strings[6];
                    }
                } catch (IllegalArgumentException createe) {
                    throw createe;
                }

                JFrame.setDefaultLookAndFeelDecorated(true);
                JDialog.setDefaultLookAndFeelDecorated(true);
                if (!strings[7].isEmpty()) System.setProperty(strings[7], strings[8]);
            }

            if (!newActive || debugLevel != 0) {

                JFrame.setDefaultLookAndFeelDecorated(savedDecorated);
                JDialog.setDefaultLookAndFeelDecorated(savedDialogDecorated);
                if (!strings[7].isEmpty()) System.setProperty(strings[7], savedProperty);

            }
        } catch (IllegalArgumentException illegalE) {
            throw illegalE;
        }

        active = newActive;
    }

    /**
     * Called when a component ui is installed. Does nothing by default.
     * @param ui the component ui
     */
    public <C extends JComponent> void installUI(CezanneUI<C> ui) {
    }

    /**
     * Called when a component ui is uninstalled. Does nothing by default.
     * @param ui the component ui
     */
    public <C extends JComponent> void uninstallUI(CezanneUI<C> ui) {
    }

    /**
     * Checks if the current platform supports window decoration
     * @return whether the decoration is supported
     */
    public boolean supportsDecoration() {
        return false;
    }

    /**
     * Checks if the window should be decorated by platform independent code
     * @return whether to decorate the window
     */
    public boolean isCustomDecorated() {
        return false;
    }

    /**
     * Gets the value of the system property used by this loader
     * @return the property value
     */
    public String getSystemLibraryPath() {
        return strings[5].isEmpty() ? null : System.getProperty(strings[5]);
    }

    /**
     * Gets the configuration object, creating it on first use
     * @return the configuration object
     */
    public CezanneTheme getConfig() {
        try {
            if (config == null) {
                config = new CezanneTheme(getSystemLibraryPath());
            }
        } catch (IllegalArgumentException createe) {
            throw createe;
        }

        return config;
    }

    /**
     * Gets the version of the running Java runtime, creating it on first use
     * @return the Java version
     */
    public CezanneTheme getJavaVersion() {
        if (javaVersion == null) {
            javaVersion = new CezanneTheme(System.getProperty("java.version"));
        }

        return javaVersion;
    }
}
