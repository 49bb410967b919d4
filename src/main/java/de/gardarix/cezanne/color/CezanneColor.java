/*
 * Models a color node that resolves to a java.awt.Color. A directly set fixed color wins;
 * otherwise the subclass's own source from resolveOwn is used; otherwise the base link's target is
 * resolved, and then the fallback's, each recursively. Optional hue, saturation and brightness
 * holders then adjust the result through ColorParser.adjust. A binding registry visit fills in the
 * usage, the adjustments and the subclass value through parseValue. get and set expose the same
 * state as a property map, where a null key stands for the color itself.
 */
package de.gardarix.cezanne.color;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.BindingSource;
import de.gardarix.cezanne.ColorLink;
import de.gardarix.cezanne.CezanneBindingRegistry;
import de.gardarix.cezanne.CezanneVisitor;
import de.gardarix.cezanne.DependencyResolver;
import de.gardarix.cezanne.PropertyMap2;
import de.gardarix.cezanne.CezanneProperty;
import de.gardarix.cezanne.util.Description;
import de.gardarix.cezanne.util.ValueHolder;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;

@ReflectionTarget
public class CezanneColor implements BindingSource, CezanneVisitor, PropertyMap2 {

	private static final long serialVersionUID = 1L;

	/**
	 * Used as a sentinel compared by identity, not equals: an adjustment holding this exact
	 * instance counts as unset, so valueOrDefault substitutes the neutral default.
	 */
	protected static final Float ZERO_FLOAT = new Float(0.0F);

	protected ColorLink<CezanneColor> baseRef;

	protected ColorLink<CezanneColor> fallbackRef;

	protected ColorUsage usage;

	protected ValueHolder<Float> hue;

	protected ValueHolder<Float> saturation;

	protected ValueHolder<Float> brightness;

	/**
	 * When non-null, resolveColor skips resolveOwn and the links entirely; adjustments still apply
	 * to it.
	 */
	protected Color fixedColor;

	/**
	 * Counts describe calls, but only while CezanneProperty.debugMode is on.
	 */
	public  static int debugCount = 0;

	public CezanneColor() {
		this(null,null);
	}

	/**
	 * Links are created only for non-null arguments; a missing base stays null until getBaseLink
	 * creates an empty link.
	 */
	public CezanneColor(CezanneColor base, CezanneColor fallback) {
		if (base!=null) {
			this.baseRef=new ColorLink<CezanneColor>(this,base);
		}
		if (fallback!=null) {
			this.fallbackRef=new ColorLink<CezanneColor>(this,fallback);
		}
	}

	@Override
	public ColorLink<CezanneColor> getBaseLink() {
		// Created lazily with a null target so callers such as visit always get a link whose
		// target they can set.
		if (baseRef==null) {
			baseRef=new ColorLink<CezanneColor>(this,(CezanneColor)null);	
		}
		return baseRef;
	}

	@Override
	public void visit(CezanneVisitor visitor) {
		// The visitor must be a CezanneColor, or this cast throws ClassCastException; it replaces
		// any previous base target.
		getBaseLink().setTarget((CezanneColor)visitor);
	}

	public Color resolveColor(CezanneContext<?> context) {
		// Resolution order is fixed color, then own source, then linked colors, so a
		// CezanneColorRegular with a parsed color never consults its base.
		Color base=fixedColor;
		if (base==null) {
			base=resolveOwn(context);
		}
		if (base==null) {
			base=resolveLinked(context);
		}
		return applyAdjustments(base);
	}

	protected Color resolveLinked(CezanneContext<?> context) {
		CezanneColor base=baseRef==null?null:baseRef.getTarget();
		if (base!=null) {
			return base.resolveColor(context);
		}
		// The fallback is consulted only when the base link is missing or has no target; a base
		// that resolves to null does not trigger it.
		CezanneColor fallback=fallbackRef==null?null:fallbackRef.getTarget();
		return fallback!=null?fallback.resolveColor(context):null;
	}

	protected Color applyAdjustments(Color base) {
		// Adjustment runs only when at least one holder exists, and missing ones default to hue 0,
		// saturation 1 and brightness 1. Example: if only saturation holds 0.5, adjust receives
		// (base, 0, 0.5, 1).
		if (hue!=null || saturation!=null || brightness!=null) {
			return ColorParser.adjust(base,valueOrDefault(hue, 0f), valueOrDefault(saturation, 1f), valueOrDefault(brightness, 1f));		
		}
		return base;
	}

	protected Color resolveOwn(CezanneContext<?> context) {
		return null;
	}

	public ColorUsage getUsage() {
		return usage;
	}

	@Override
	public void visit(CezanneBindingRegistry registry) {
		// Each binding is taken from the registry as it is read. Usage text is upper-cased first,
		// so any case is accepted, but a name with no matching constant makes valueOf throw
		// IllegalArgumentException.
		String usageBinding = registry.unbind(lookupKeys[1]);
		if (usageBinding!=null) {
			usage=ColorUsage.valueOf(usageBinding.toUpperCase());
		}
		String hueBinding=registry.unbind(lookupKeys[0]);
		if (hueBinding!=null) {
			hue=bindFloatValue(hue,hueBinding);
		}
		String saturationBinding=registry.unbind(lookupKeys[4]);
		if (saturationBinding!=null) {
			saturation=bindFloatValue(saturation,saturationBinding);
		}
		String brightnessBinding=registry.unbind(lookupKeys[2]);
		if (brightnessBinding!=null) {
			brightness=bindFloatValue(brightness,brightnessBinding);
		}
		// The value is handled last and handed to the subclass; this class's parseValue throws
		// UnsupportedOperationException.
		String colorValue=registry.unbind(lookupKeys[3]);
		if (colorValue!=null) {
			parseValue(colorValue);
		}
	}

	protected void parseValue(String colorValue) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visit(DependencyResolver resolver) {
	}

	@Override
	public Object get(String key) {
		if (null==key) {
			// With no context, component and context sources resolve to null, so only fixed,
			// regular or linked colors contribute.
			return resolveColor(null);
		} else if (lookupKeys[0].equals(key)) {
			return hue==null?null:hue.getValue();
		} else  if (lookupKeys[4].equals(key)) {
			return saturation==null?null:saturation.getValue();
		} else  if (lookupKeys[2].equals(key)) {
			return brightness==null?null:brightness.getValue();
		}
		// Keys matching none of the three adjustment keys return null.
		return null;
	}

	@Override
	public void set(String key, Object value) {
		if (null==key) {
			if (value==null) {
				// A null value clears the fixed color and all three adjustments.
				setColorAndAdjust(null, null, null, null);
				return;
			} else if (value instanceof String) {
				String text=(String)value;
				Color color=ColorParser.parse(text);
				// A new color resets each adjustment to the ZERO_FLOAT sentinel, so existing
				// holders fall back to neutral defaults and absent ones stay absent.
				setColorAndAdjust(color, ZERO_FLOAT, ZERO_FLOAT, ZERO_FLOAT);
				return;
			} else if (value instanceof Color) {
				setColorAndAdjust((Color)value, ZERO_FLOAT, ZERO_FLOAT, ZERO_FLOAT);
				return;
			}
			// Values of any other type are ignored without error.
			return;
		}
		// Adjustment keys write the holder's override value; when no holder exists yet and the
		// value is null or the sentinel, the field stays null.
		if (lookupKeys[0].equals(key)) {
			hue=bindValue(hue, value,true);
		} else if (lookupKeys[4].equals(key)) {
			saturation=bindValue(saturation, value,true);
		} else if (lookupKeys[2].equals(key)) {
			brightness=bindValue(brightness, value,true);
		}
	}

	public void setColorAndAdjust(Color color, Float newHue, Float newSaturation, Float newBrightness) {
		fixedColor=color;
		hue=bindValue(hue, newHue,false);				
		saturation=bindValue(saturation, newSaturation,false);				
		brightness=bindValue(brightness, newBrightness,false);		
		// Called once, after the color and all adjustments are updated; it does nothing in this
		// class.
		onChanged();
	}

	protected void onChanged() {
	}

	@Override
	public String toString() {
		return describe().toString();
	}

	@Override
	public void onLinkChanged(ColorLink<?> colorLink, String event) {
	}

	protected Description describe() {
		if (CezanneProperty.debugMode) debugCount++;
		Description desc=new Description(this);
		desc.add(lookupKeys[7],fixedColor);
		desc.add(lookupKeys[0],hue);
		desc.add(lookupKeys[4],saturation);
		desc.add(lookupKeys[2],brightness);
		// Linked colors appear only as their identity hash in hex, not as their own description.
		CezanneColor temp=baseRef==null?null:baseRef.getTarget();
		desc.add(lookupKeys[6],temp==null?null:""+Integer.toHexString(System.identityHashCode(temp)));
		temp=fallbackRef==null?null:fallbackRef.getTarget();
		desc.add(lookupKeys[5],temp==null?null:""+Integer.toHexString(System.identityHashCode(temp)));		
		return desc;
	}

	protected float valueOrDefault(ValueHolder<Float> holder, float defaultValue) {
		if (holder==null) {
			return defaultValue;
		}
		Float value=holder.getValue();
		// This is an identity check, so a Float equal to 0 that is a different instance is
		// returned as 0, not as the default.
		if (value==ZERO_FLOAT) {
			return defaultValue;
		}
		return value.floatValue();
	}

	/**
	 * Registry bindings set the holder's default value, whereas set writes the override value
	 * through bindValue.
	 */
	protected ValueHolder<Float> bindFloatValue(ValueHolder<Float> defaultValue, String value) {
		if (defaultValue==null) {
			defaultValue=new ValueHolder<Float>(toFloat(value));
		} else {
			defaultValue.setDefaultValue(toFloat(value));
		}
		return defaultValue;
	}

	/**
	 * Strings go through Float.parseFloat, which throws NumberFormatException on malformed text; a
	 * Float passes through, and any other type yields null.
	 */
	protected Float toFloat(Object value) {
		if (value instanceof String) {
			String text=(String)value;
			if (!"".isEmpty() && text.startsWith("")) {
				text=text.substring(1);
			}
			return Float.parseFloat(text);
		} else if (value instanceof Float) {
			return (Float)value;
		}
		return null;
	}

	/**
	 * A holder is created only for a real value; once one exists, even null or the sentinel is
	 * written as its override.
	 */
	protected ValueHolder<Float> bindValue(ValueHolder<Float> holder, Object value, boolean userValue) {
		if (holder==null) {
			if (value==null || value==ZERO_FLOAT) {
				return null;
			}
			holder=new ValueHolder<Float>(null);
		}
		holder.setOverrideValue(toFloat(value));
		return holder;
	}

	private static final String[] lookupKeys;
	// the lookup keys are stored XOR-masked and unmasked once at class load
	static {
		String[] encoded=new String[] { "", "", "", "", "", "", "", "" };
		String[] result = new String[encoded.length];
		for (int k=0;k<encoded.length;k++) {
			char[] c=encoded[k].toCharArray();
			for (int g=0;g<c.length;g++) {
				int mask;
				// The mask cycles with the character position modulo 5, so positions 0 and 5 share
				// a mask.
				switch (g%5) {
				case 0:
					mask=85;
					break;
				case 1:
					mask=40;
					break;
				case 2:
					mask=69;
					break;
				case 3:
					mask=76;
					break;
				default:
					mask=102;
				}
				c[g]=(char)(c[g]^mask);
			}
			// Interned so that equal keys share one String instance.
			result[k]=new String(c).intern();
		}
		lookupKeys=result;
	}

}
