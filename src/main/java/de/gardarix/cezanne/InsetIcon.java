package de.gardarix.cezanne;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * {@link Icon} that adds inset space to another icon.
 *
 */
public class InsetIcon implements Icon
{
	protected Icon icon;
	public int top, bottom;
	public int right, left;

	private static final String EXCEPTION_MESSAGE = decode("");

	/**
	 * Constructs a new {@link InsetIcon} which wraps a given icon and add a specific
	 * offset to it.
	 * 
	 * @param icon
	 *            The icon to wrap.
	 * @param top
	 *            The offset in pixels on top of the original icon.
	 * @param left
	 *            The offset in pixels on the left of the original icon.
	 * @param bottom
	 *            The offset in pixels below the original icon.
	 * @param right
	 *            The offset in pixels on the right of the original icon.
	 */
	public InsetIcon(final Icon icon, final int top, final int left, final int bottom,
			final int right)
	{
		if (icon == null)
		{
			throw new NullPointerException(EXCEPTION_MESSAGE);
		}

		this.icon = icon;

		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(final String text)
	{
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			final int key;
			switch (i % 5)
			{
			case 0:
				key = 6;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public int getIconHeight()
	{
		return icon.getIconHeight() + top + bottom;
	}

	public int getIconWidth()
	{
		return icon.getIconWidth() + left + right;
	}

	public void paintIcon(final Component c, final Graphics g, final int x, final int y)
	{
		icon.paintIcon(c, g, x + left, y + top);
	}
}
