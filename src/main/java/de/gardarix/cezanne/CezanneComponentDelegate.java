package de.gardarix.cezanne;

import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.border.Border;

/**
 * This delegate holds a collection of methods which are accessible through a simple method-chaining syntax.
 *
 * @see MethodChainBinding
 */
public abstract class CezanneComponentDelegate {

	/**
	 * Encoded message fragments.
	 */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * The helper.
	 */
	protected ReflectiveBinding helper;

	/**
	 * Constructs this delegate.
	 */
	public CezanneComponentDelegate() {
		helper = createHelper();
	}

	/**
	 * Decodes an encoded message fragment.
	 * 
	 * @param encoded
	 *            The encoded text.
	 * @return The decoded text.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 97;
				break;
			case 1:
				key = 86;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 22;
				break;
			default:
				key = 57;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates the helper which provides input maps and input bindings. May return null.
	 * 
	 * @return A ReflectiveBinding.
	 */
	protected abstract ReflectiveBinding createHelper();

	/**
	 * Applies the bindings of a region to the target AttributeMap: puts the region state, if both its key and value are set, and binds a
	 * command for the region name, unless binding is disabled for the region.
	 * 
	 * @param attributes
	 *            The target attributes.
	 * @param region
	 *            The target region.
	 * @throws IllegalArgumentException
	 *             When an error occured.
	 */
	public void applyRegionBindings(final AttributeMap attributes, final CezanneRegion region) throws IllegalArgumentException {
		try {

			if (region.getStateKey() != null) {
				if (region.getStateValue() != null) {
					attributes.put(region.getStateKey(), region.getStateValue());
				}
			}
			if (!region.isAbstract()) {
				bindCommand(attributes, region.getName(), STRINGS[7] + region.getName());
			}
		} catch (final IllegalArgumentException ex) {
			;
			throw ex;
		}
	}

	/**
	 * Creates and adds a binding from an attribute key to this delegates method {@code command}.
	 * 
	 * @param atts
	 *            The attributes map.
	 * @param attributeKey
	 *            The attribute key.
	 * @param chainCommand
	 *            The method chain command.
	 */
	protected void bindCommand(final AttributeMap atts, final String attributeKey, final String chainCommand) {
		atts.put(attributeKey, new MethodChainBinding(this, chainCommand));
	}

	/**
	 * Sets the component enabled.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The component context.
	 */
	@ReflectionTarget
	public ComponentPath setStateEnabled(final ComponentPath componentPath) {
		componentPath.setRegionState(0);
		return componentPath;
	}

	/**
	 * Sets the component enabled and focused.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The component context.
	 */
	@ReflectionTarget
	public ComponentPath setStateEnabledFocused(final ComponentPath componentPath) {
		componentPath.setRegionState(8);
		return componentPath;
	}

	/**
	 * Sets the component disabled.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The component context.
	 */
	@ReflectionTarget
	public ComponentPath setStateDisabled(final ComponentPath componentPath) {
		componentPath.setRegionState(1);
		return componentPath;
	}

	/**
	 * Sets the component enabled and readonly.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The component context.
	 */
	@ReflectionTarget
	public ComponentPath setStateEnabledReadonly(final ComponentPath componentPath) {
		componentPath.setRegionState(64);
		return componentPath;
	}

	/**
	 * Sets the component enabled and rolled over.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The component context.
	 */
	@ReflectionTarget
	public ComponentPath setStateEnabledRollover(final ComponentPath componentPath) {
		componentPath.setRegionState(2);
		return componentPath;
	}

	/**
	 * Sets the component enabled and selected.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The component context.
	 */
	@ReflectionTarget
	public ComponentPath setStateEnabledSelected(final ComponentPath componentPath) {
		componentPath.setRegionState(16);
		return componentPath;
	}

	/**
	 * Sets the component enabled and pressed.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The component context.
	 */
	@ReflectionTarget
	public ComponentPath setStateEnabledPressed(final ComponentPath componentPath) {
		componentPath.setRegionState(4);
		return componentPath;
	}

	/**
	 * Adds a state by integer value or name to the current state of the component context (bitwise OR combination).
	 * 
	 * @param componentPath
	 *            The component context.
	 * @param state
	 *            The state name or string as integer.
	 */
	@ReflectionTarget
	public ComponentPath addState(final ComponentPath componentPath, final String state) {
		CezanneStateFormat fmt = CezanneStateFormat.STANDARD;
		try {
			fmt = componentPath.getLookAndFeel().getTheme().getSettings().getFormat();
		} catch (final Throwable e) {
			;
		}
		try {
			final int stateBitmask = fmt.parseStates(state);
			componentPath.setRegionState(componentPath.getRegionState() | stateBitmask);
			return componentPath;
		} catch (final Throwable e) {
			throw new IllegalArgumentException(STRINGS[1] + state + STRINGS[0], e);
		}
	}

	/**
	 * Sets the region name of the context.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @param regionName
	 *            The region name.
	 */
	@ReflectionTarget
	public ComponentPath setRegion(final ComponentPath componentPath, final String regionName) {
		componentPath.setRegionName(regionName);
		return componentPath;
	}

	/**
	 * Sets the style name of the context.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @param styleName
	 *            The style name.
	 */
	@ReflectionTarget
	public ComponentPath setComponentDirection(final ComponentPath componentPath, final String styleName) {
		componentPath.setStyleName(styleName);
		return componentPath;
	}

	/**
	 * Sets the variant of the context.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @param name
	 *            The variant.
	 */
	@ReflectionTarget
	public ComponentPath setComponentName(final ComponentPath componentPath, final String name) {
		componentPath.setVariant(name);
		return componentPath;
	}

	/**
	 * Returns the foreground color of the context.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The foreground color.
	 */
	@ReflectionTarget
	public CezanneColor getForegroundColor(final ComponentPath componentPath) {
		return componentPath.getContext().getCezanneColor(ColorUsage.FOREGROUND);
	}

	/**
	 * Returns the background color of the context.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The background color.
	 */
	@ReflectionTarget
	public CezanneColor getBackgroundColor(final ComponentPath componentPath) {
		return componentPath.getContext().getCezanneColor(ColorUsage.BACKGROUND);
	}

	/**
	 * Returns the focus color of the context.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The focus color.
	 */
	@ReflectionTarget
	public CezanneColor getFocusColor(final ComponentPath componentPath) {
		return componentPath.getContext().getCezanneColor(ColorUsage.FOCUS);
	}

	/**
	 * Returns the font of the context.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The font, or null if the context has no style.
	 */
	@ReflectionTarget
	public PropertyMap2 getFont(final ComponentPath componentPath) {
		final CezanneStyle style = componentPath.getContext().getStyle();
		try {
			if (style == null) {
				return null;
			}
		} catch (final IllegalArgumentException ex) {
			;
			throw ex;
		}
		return style.resolveInfo(componentPath.getRegionState()).getFont();
	}

	/**
	 * Returns the selection foreground color of the context.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The selection foreground color.
	 */
	@ReflectionTarget
	public CezanneColor getSelectionForegroundColor(final ComponentPath componentPath) {
		return componentPath.getContext().getCezanneColor(ColorUsage.SELECTION_FOREGROUND);
	}

	/**
	 * Returns the selection background color of the context.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The selection background color.
	 */
	@ReflectionTarget
	public CezanneColor getSelectionBackgroundColor(final ComponentPath componentPath) {
		return componentPath.getContext().getCezanneColor(ColorUsage.SELECTION_BACKGROUND);
	}

	/**
	 * Returns the style property named by the previous path element.
	 * 
	 * @param componentPath
	 *            The component context.
	 */
	@ReflectionTarget
	public Object getStyleProperty(final ComponentPath componentPath) {
		return getStyleProperty(componentPath, componentPath.previous());
	}

	/**
	 * Returns a specified style property.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @param propertyName
	 *            The style property name.
	 */
	@ReflectionTarget
	public Object getStyleProperty(final ComponentPath componentPath, final String propertyName) {
		return componentPath.getContext().getStyle().getProperty(propertyName);
	}

	/**
	 * Returns the state property named by the previous path element.
	 * 
	 * @param componentPath
	 *            The component context.
	 */
	@ReflectionTarget
	public Object getStateProperty(final ComponentPath componentPath) {
		return getStateProperty(componentPath, componentPath.previous());
	}

	/**
	 * Returns a specified state property.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @param propertyName
	 *            The state property name.
	 */
	@ReflectionTarget
	public Object getStateProperty(final ComponentPath componentPath, final String propertyName) {
		return componentPath.getContext().get(propertyName);
	}

	/**
	 * Returns an input map.
	 * 
	 * @param p
	 *            The component context.
	 * @param inMapName
	 *            The input map name.
	 * @return The input map.
	 */
	@ReflectionTarget
	public Object getInputMap(final ComponentPath p, final String inMapName) {
		return buildInputMap(p, inMapName, false);
	}

	/**
	 * Returns an input map, including its RTL variant.
	 * 
	 * @param p
	 *            The component context.
	 * @param inMapName
	 *            The input map name.
	 * @return The input map.
	 */
	@ReflectionTarget
	public Object getInputMapWithRtl(final ComponentPath p, final String inMapName) {
		return buildInputMap(p, inMapName, true);
	}

	/**
	 * Builds an input map using the helper.
	 * 
	 * @param p
	 *            The component context.
	 * @param inMapName
	 *            The input map name.
	 * @param rtlVariant
	 *            True, if the RTL variant should also be added.
	 * @return The input map, or null if there is no helper.
	 */
	protected Object buildInputMap(final ComponentPath p, final String inMapName, final boolean rtlVariant) {
		try {
			if (helper == null) {
				return null;
			}
		} catch (final IllegalArgumentException ex) {
			;
			throw ex;
		}
		final AttributeMap atts = new AttributeMap();
		try {
			atts.put(null, helper.getLocalizedText(p, inMapName));
			if (rtlVariant) {
				atts.put(STRINGS[5], helper.getLocalizedText(p, inMapName + STRINGS[6]));
			}
			return atts;
		} catch (final IllegalArgumentException ex) {
			;
			throw ex;
		}
	}

	/**
	 * Returns input bindings.
	 * 
	 * @param p
	 *            The component context.
	 * @param inMapName
	 *            The bindings name.
	 * @return The input bindings.
	 */
	@ReflectionTarget
	public Object getInputBindings(final ComponentPath p, final String inMapName) {
		return buildInputBindings(p, inMapName, false);
	}

	/**
	 * Returns input bindings, creating a separate entry for RTL bindings.
	 * 
	 * @param p
	 *            The component context.
	 * @param inMapName
	 *            The bindings name.
	 * @return The input bindings.
	 */
	@ReflectionTarget
	public Object getInputBindingsWithRtl(final ComponentPath p, final String inMapName) {
		return buildInputBindings(p, inMapName, true);
	}

	/**
	 * Builds input bindings using the helper.
	 * 
	 * @param p
	 *            The component context.
	 * @param fallbackTextName
	 *            The bindings name.
	 * @param rtlVariant
	 *            True, if RTL variants should also be added.
	 * @return The input bindings, or null if there is no helper.
	 */
	protected Object buildInputBindings(final ComponentPath p, final String fallbackTextName, final boolean rtlVariant) {
		try {
			if (helper == null) {
				return null;
			}
		} catch (final IllegalArgumentException ex) {
			;
			throw ex;
		}
		final AttributeMap atts = new AttributeMap();
		try {
			atts.put(null, helper.getFallbackText(p, fallbackTextName));
			if (rtlVariant) {
				atts.put(STRINGS[5], helper.getFallbackText(p, fallbackTextName + STRINGS[6]));
			}
			return atts;
		} catch (final IllegalArgumentException ex) {
			;
			throw ex;
		}
	}

	/**
	 * Returns the Cezanne border of the component context.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The border.
	 */
	@ReflectionTarget
	public Border getBorder(final ComponentPath componentPath) {
		return new CezanneBorder(componentPath.getContext().getBorderModel());
	}

	/**
	 * Returns the cezanne property named by the previous path element.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @return The cezanne property value.
	 */
	@ReflectionTarget
	public Object getCezanneProperty(final ComponentPath componentPath) {
		return getCezanneProperty(componentPath, componentPath.previous());
	}

	/**
	 * Returns a cezanne property.
	 * 
	 * @param componentPath
	 *            The component context.
	 * @param cezanneKey
	 *            The cezanne property key.
	 * @return The cezanne property value.
	 */
	@ReflectionTarget
	public Object getCezanneProperty(final ComponentPath componentPath, final String cezanneKey) {
		CezanneUtil.checkNotNull(STRINGS[2], (Object)cezanneKey);
		final CezanneRegion region = componentPath.getContext().getRegion();
		try {
			return ((CezanneProperty<?>)region.getProperties().get(cezanneKey)).getValueOrDefault(componentPath.getContext());
		} catch (final Exception e) {
			throw new RuntimeException(STRINGS[4] + cezanneKey + STRINGS[3] + region.getName() + STRINGS[0], e);
		}
	}
}
