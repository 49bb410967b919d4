package de.gardarix.cezanne;

import de.gardarix.cezanne.util.CezanneUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A registry of host applications {@link CezanneRegion}s.<br>
 *
 */
public class RegionRegistry
{
	protected Map<String, CezanneRegion> regionsByUiClass;

	protected Map<String, CezanneRegion> regionsById;

	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };

	/**
	 * Constructs a new {@link RegionRegistry}.
	 */
	public RegionRegistry()
	{
		regionsByUiClass = new HashMap<String, CezanneRegion>();
		regionsById = new HashMap<String, CezanneRegion>();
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
				key = 18;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 13;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Registers a new {@link CezanneRegion} within this registry.
	 *
	 * @param region
	 *            The region to register, not <code>null</code>.
	 * @throws IllegalArgumentException
	 *             When the Id of some other region already equals the Id of the
	 *             provided region, or when some other region already covers the same
	 *             UI handle.
	 */
	public void register(final CezanneRegion region)
	{
		CezanneUtil.checkNotNull(STRINGS[1], region);

		if (!region.isAbstract() && region.getUIClassID() != null)
		{
			CezanneRegion duplicate = regionsByUiClass.put(region.getUIClassID(), region);
			if (duplicate != null)
			{
				throw new IllegalArgumentException(STRINGS[5] + region.getUIClassID() + STRINGS[4] + duplicate.getName() + STRINGS[2]);
			}
		}

		if (regionsById.put(region.getName(), region) != null)
		{
			throw new IllegalArgumentException(STRINGS[3] + region.getName() + STRINGS[0]);
		}
	}

	/**
	 * Registers all regions in the collection.
	 *
	 * @param regions
	 *            The regions to register, maybe <code>null</code>.
	 * @see #register(CezanneRegion)
	 */
	public void registerAll(final Collection<CezanneRegion> regions)
	{
		final boolean traceOn = CezanneComponentUI.instanceCount != 0;

		if (regions == null)
		{
			return;
		}

		for (CezanneRegion region : regions)
		{
			register(region);
			if (traceOn)
			{
				break;
			}
		}
	}

	/**
	 * Gets the CezanneRegion by the components class id.
	 *
	 * @param component
	 *            The component to find the region for. By definition, this is derived
	 *            from the {@link JComponent#getUIClassID()}.
	 * @return The registered region, maybe <code>null</code>.
	 *
	 */
	public CezanneRegion getRegion(final JComponent component)
	{
		return regionsByUiClass.get(component.getUIClassID());
	}

	/**
	 * Gets the CezanneRegion by its id.
	 * 
	 * @param id
	 *            The region id to look for.
	 * @return The registered region or <code>null</code>.
	 */
	public CezanneRegion getRegion(final String id)
	{
		return regionsById.get(id);
	}
}
