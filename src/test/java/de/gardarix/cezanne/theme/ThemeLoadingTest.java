/*
 * Checks that ServiceThemeLoader fails with CezanneThemeLoadingException for a path that does not
 * resolve and for an eight-byte file. It also writes a default CezanneTheme in the serialized
 * loader's format into a JUnit temporary folder and reads it back.
 */
package de.gardarix.cezanne.theme;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The error paths and the second format of theme loading.
 */
class ThemeLoadingTest {

    @TempDir
    Path dir;

    @Test
    void missingThemeFileFails() {
        assertThrows(CezanneThemeLoadingException.class,
                () -> ServiceThemeLoader.INSTANCE.load(new CezanneThemeLocator("no/such/theme.xml"), null));
    }

    @Test
    void themeFileShorterThanTheFormatProbeFails() throws Exception {
        File file = Files.write(dir.resolve("short.xml"), "<theme/>".getBytes("UTF-8")).toFile();
        assertThrows(CezanneThemeLoadingException.class,
                () -> ServiceThemeLoader.INSTANCE.load(new CezanneThemeLocator(file.toURI().toString()), null));
    }

    @Test
    void serializedThemeLoaderReadsItsOwnFormatAndRejectsSettings() throws Exception {
        File file = dir.resolve("theme.ser").toFile();
        CezanneTheme written = new CezanneTheme();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format is the loader's magic header written raw, followed by the theme
            // serialized as a Java object inside a GZIP stream. Closing the object stream finishes
            // the GZIP trailer.
            out.write(CezanneSerializedThemeLoader.magicHeader);
            ObjectOutputStream oOut = new ObjectOutputStream(new GZIPOutputStream(out));
            oOut.writeObject(written);
            oOut.close();
        }
        CezanneThemeLocator locator = new CezanneThemeLocator(file.toURI().toString());
        CezanneTheme read = new CezanneSerializedThemeLoader().load(locator, null);
        // A different instance that still has styles shows the theme was read back from the file
        // rather than shared.
        assertNotSame(written, read);
        assertNotNull(read.getStyles());
        // This loader refuses any ThemeSettings, even for a file it can read.
        assertThrows(CezanneThemeLoadingException.class,
                () -> new CezanneSerializedThemeLoader().load(locator, new ThemeSettings()));
    }
}
