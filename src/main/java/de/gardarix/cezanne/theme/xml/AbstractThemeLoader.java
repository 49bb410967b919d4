package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.theme.CezanneThemeLoadingException;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.cezanne.theme.ServiceThemeLoader;
import de.gardarix.cezanne.theme.ThemeLoader;
import de.gardarix.cezanne.theme.ThemeSettings;
import de.gardarix.cezanne.util.ResourceLocation;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base class for XML theme loader implementations.
 * 
 * @see CezanneTheme
 */
public abstract class AbstractThemeLoader implements ThemeLoader {

    protected CezanneTheme theme;

    protected CezanneThemeParserHandler handler;

    protected ResourceLocation locator;

    protected InputSource source;

    /**
     * Creates a theme for the given locator and parses its theme file.
     * 
     * @return the loaded theme
     */
    @Override
    public CezanneTheme load(CezanneThemeLocator locator, ThemeSettings properties)
            throws CezanneThemeLoadingException {

        CezanneTheme theme = new CezanneTheme(locator, properties);
        CezanneThemeParserHandler handler = this.createHandler();
        handler.setServices(this, theme);
        applyTheme(theme, handler, locator.getThemeFileLocation());
        return theme;
    }

    public void applyTheme(CezanneTheme theme, CezanneThemeParserHandler handler, ResourceLocation locator)
            throws CezanneThemeLoadingException {
        this.theme = theme;
        this.handler = handler;
        this.locator = locator;
        try {
            parseDocument();
        } catch (CezanneThemeParsingException e) {
            throw e.toLoadingException();
        } finally {
            this.handler = null;
            this.theme = null;
            this.locator = null;
        }
    }

    /**
     * Creates a new parser handler for a theme, obtained from the service
     * locator.
     * 
     * @return a new handler
     */
    protected CezanneThemeParserHandler createHandler() {
        return CezanneServiceLocator.getService(CezanneThemeParserHandler.class);
    }

    /**
     * Parses the document of the current locator with the current handler.
     * 
     * @throws CezanneThemeParsingException
     */
    public void parseDocument() throws CezanneThemeParsingException {
        try {
            // create the parser
            SAXParser parser = createParser();

            // open the input stream
            openStream();

            // parse the document
            parser.parse(this.source, this.handler);
        } catch (Exception e) {
            CezanneThemeParsingException tpe = null;

            // normalize exception
            if (e instanceof CezanneThemeParsingException)
                tpe = (CezanneThemeParsingException) e;
            else
                tpe = new CezanneThemeParsingException(strings[0], e);

            // set properties and cleanup
            tpe.setLocator(this.handler.getLocator());
            tpe.setEntries(this.handler.getValueStack().collectAll());
            throw tpe;
        } finally {
            closeStream();
        }
    }

    /**
     * Creates a new SAX2 Parser.
     * 
     * @return The newly allocated SAX2 parser.
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    protected abstract SAXParser createParser() throws ParserConfigurationException, SAXException;

    /**
     * Opens the document from the url of the current locator.
     */
    protected void openStream() throws IOException {
        URL url = this.locator.toURL();
        InputStream stream = url.openStream();
        BufferedInputStream in = new BufferedInputStream(stream);
        prepareStream(in);
        this.source = new InputSource(in);
        this.source.setSystemId(url.toString());
    }

    /**
     * Called with the stream from which the parser reads the document.
     * Subclasses may override this method, by default it does nothing.
     */
    protected void prepareStream(InputStream in) throws IOException {

    }

    /**
     * Releases any resources related to {@link #source}.
     */
    protected void closeStream() {
        if (this.source == null)
            return;

        try {
            this.source.getByteStream().close();
        } catch (IOException ignored) {
        }

        this.source = null;
    }

    /**
     * Opens and immediately parses an additional StyleSheet.
     * 
     * @param name
     *            a resource name relative to the location of this AbstractThemeLoader
     */
    public void loadIncluded(String name) throws CezanneThemeParsingException {
        // preserve parsing context
        CezanneTheme tmpTheme = this.theme;
        CezanneThemeParserHandler tmpHandler = this.handler;
        ResourceLocation tmpLocator = this.locator;
        InputSource tmpSource = this.source;

        try {
            // obtain a resource name relative to this loader
            final ResourceLocation locator = tmpLocator.resolve(name);

            // create a theme loader
            ThemeLoader loader = ServiceThemeLoader.INSTANCE.findLoader(locator, this.theme.getSettings());
            if (!(loader instanceof AbstractThemeLoader))
                throw new CezanneThemeLoadingException(strings[2] + locator.toURL() + strings[1]);

            // cast is due to above
            // load and apply document
            AbstractThemeLoader xmlLoader = (AbstractThemeLoader) loader;
            tmpHandler.setServices(xmlLoader, tmpTheme);
            xmlLoader.applyTheme(this.theme, this.handler, locator);
            tmpHandler.setServices(this, tmpTheme);
        } finally {
            this.theme = tmpTheme;
            this.handler = tmpHandler;
            this.locator = tmpLocator;
            this.source = tmpSource;
        }
    }

    // message texts, decoded once when the class is loaded
    private static final String[] strings;

    static {

        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int pos = 0;
            while (pos < length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 13;
                        break;

                    case 1:
                        key = 113;
                        break;

                    case 2:
                        key = 46;
                        break;

                    case 3:
                        key = 61;
                        break;

                    default:
                        key = 29;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }

        strings = decoded;
    }

}
