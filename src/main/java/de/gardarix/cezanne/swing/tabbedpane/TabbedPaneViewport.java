/*
 * Provides a transparent viewport for a tabbed pane's scrolling tab area that reports each layout
 * pass to its controller. The controller is given at construction and, when set, gets
 * updateScrollState after every tree validation, so scroll state follows the newly laid-out sizes.
 * Implementing UIResource marks the viewport as installed by the look and feel.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import javax.swing.JViewport;
import javax.swing.plaf.UIResource;

public class TabbedPaneViewport extends JViewport implements UIResource
{
	protected TabScrollController	owner;

	/**
	 * Constructor
	 */
	public TabbedPaneViewport(TabScrollController tabScrollController)
	{
		super();
		owner = tabScrollController;
		setName(defaultName);
        setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		setOpaque(false);
	}

	@Override
	public boolean isOpaque()
	{
		return false;
	}

	@Override
	protected void validateTree()
	{
		super.validateTree();
		// A null controller is allowed; validation then finishes without a scroll update.
		if(owner != null)
			owner.updateScrollState();
	}

	private static final String	defaultName;

	static
	{
		// the name is stored XOR-encoded and decoded once at class initialization
		char[] chars = "".toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 48;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 92;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		defaultName = new String(chars).intern();
	}
	
	private static final long	serialVersionUID	= 1L;

}
