package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CacheType;
import de.gardarix.cezanne.CezanneBindingRegistry;
import de.gardarix.cezanne.CompositeKey;
import de.gardarix.cezanne.DependencyResolver;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Image;

/**
 * This abstract class is the base of all CezanneImage filters.
 */
@ReflectionTarget
public abstract class CezanneAbstractImageFilter extends CezanneImage
{

    /** The CezanneImage the filter is applied to. */
    protected CezanneImage source;
    private static final String[] strings;

    // decodes the string table
    static
    {
        final String[] decoded = new String[3];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int next = -1;
        loop:
        while (true)
        {
            final int state = next;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int index = 0;
            boolean ready = length > 1;
            while (true)
            {
                if (!ready && index < length)
                {
                    final char ch = chars[index];
                    int key;
                    switch (index % 5)
                    {
                        case 0:
                            key = 97;
                            break;
                        case 1:
                            key = 60;
                            break;
                        case 2:
                            key = 74;
                            break;
                        case 3:
                            key = 78;
                            break;
                        default:
                            key = 120;
                            break;
                    }
                    chars[index] = (char) (ch ^ key);
                    index++;
                    ready = true;
                    continue;
                }
                if (length <= index)
                {
                    final String value = new String(chars).intern();
                    switch (state)
                    {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue loop;
                        case 1:
                            target[slot] = value;
                            strings = decoded;
                            break loop;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue loop;
                    }
                }
                ready = false;
            }
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public void visit(final CezanneBindingRegistry binding_p)
    {
        //super is CezanneImage
        super.visit(binding_p);

        final String sourcePath = binding_p.unbind(strings[2]);


        if (sourcePath != null)
        {
            this.source = new CezanneImagePhysical(this.themeLocator, sourcePath);
        }
    }
    
    protected float parseFloatOr(final String string_p, final float defaultValue_p)
    {
    	return (string_p == null ? defaultValue_p : Float.parseFloat(string_p));
    }

    /** {@inheritDoc} */
    @Override
    public void visit(final DependencyResolver resolver_p)
    {
        if (resolver_p.hasNext())
        {
            if (this.source != null)
            {
                throw new IllegalArgumentException(strings[0]);
            }
            this.source = resolver_p.resolve(CezanneImage.class);
        }

        if (this.source == null)
        {
            throw new IllegalArgumentException(strings[1]);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onStart()
    {
        this.source.attach(this.context);
    }

    /** {@inheritDoc} */
    @Override
    protected void onStop()
    {
        this.source.detach();
    }

    /** {@inheritDoc} */
    @Override
    protected Object buildKey(final CompositeKey key_p)
    {
        key_p.add(this.source.getCacheKey());
        return key_p;
    }

    /**
     * Returns a reference to the source.
     *
     * @return A reference to the source (should not be null).
     */
    public CezanneImage getSource()
    {
        return source;
    }

    /** {@inheritDoc} */
    @Override
    protected Image createImage(final CacheType cachetype_p)
    {
        return this.filterImage(cachetype_p, this.source.getImage());
    }

    /**
     * <p>
     * This function should return a filtered Image that corresponds to the source of this CezanneImageFilter.
     *
     * @param cache_p The cache in use, may be null.
     * @param image_p The Image source that the filter is applied to.
     * @return A new Image object that is constructed by applying the filter to the Image source.
     */
    public abstract Image filterImage(CacheType cache_p, Image image_p);

}
