package de.gardarix.cezanne;

import de.gardarix.cezanne.theme.xml.CezanneThemeParserHandler;

/**
 * Used to let the theme parser handle additional contents in the xml-file.
 */
public interface CezanneThemeExtension {
    /**
     * Gets the id of the extension
     * @return the id
     */
    public String getId();
    
    /**
     * Creates a new style object
     * @param lookAndFeel the look and feel that the style belongs to
     * @param parent the parent style
     * @return the instance of the style object
     */
    public RegionRegistry createStyle(CezanneLookAndFeel lookAndFeel, RegionRegistry parent);

    /**
     * Creates a new state format object
     * @param lookAndFeel the look and feel that the format belongs to
     * @param parent the parent format
     * @return the instance of the state format object
     */
    public CezanneStateFormat createStateFormat ( CezanneLookAndFeel lookAndFeel, CezanneStateFormat parent);

    /**
     * Applies the contents of the style sheet on the values of this extension
     * @param sheet the style sheet to take the content from
     */
    public void applyStyleSheet(CezanneStyleSheet sheet);
    
    /**
     * Installs the extension on a look and feel.
     */
    public void install(CezanneLookAndFeel laf);
    
    /**
     * Unregisers the extensions from the look and feel.
     */
    public void uninstall(CezanneLookAndFeel laf);
    
    /**
     * Applies changes that happened to the look and feel.
     */
    public void refresh(CezanneLookAndFeel laf);
    
    /**
     * Handles an custom theme element by the extension
     */
    public void parseThemeElement(CezanneThemeParserHandler handler, String name);
    
    /**
     * Gets the default theme for the extension
     * @return the name of the theme
     */
    public String getThemeName();
}
