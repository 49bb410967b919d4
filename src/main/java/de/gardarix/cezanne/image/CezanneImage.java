package de.gardarix.cezanne.image;

import de.gardarix.cezanne.CacheType;
import de.gardarix.cezanne.CezanneBindingRegistry;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneVisitor;
import de.gardarix.cezanne.CompositeKey;
import de.gardarix.cezanne.swing.properties.CezannePropertiesComponent;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Image;

/**
 * This abstract class is the base of CezanneImage subclasses that load or render an image.
 */
@ReflectionTarget
public abstract class CezanneImage implements CezanneVisitor
{

    /** The locator of the theme that holds this image. */
    protected CezanneThemeLocator themeLocator;

    /**
     * The context that can be set by calling the method attach(CezanneContext). The image may be rendered
     * differently depending on the context.
     */
    protected CezanneContext<?> context;

    /**
     * The cacheKey that uniquely identifies the rendered image. It is built lazily by the method buildKey(CompositeKey)
     * which must be implemented by concrete images.
     */
    protected Object cacheKey;

    /** Images of this type will be cached if true. */
    protected boolean cacheable = true;

    public static int counter;

    /** The logger of this class. */
    protected static Logger logger;
    
    private static final String[] strings;
    
    // decodes the string table and creates the logger
    static
    {
        final String[] decoded = new String[7];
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
                            key = 95;
                            break;
                        case 1:
                            key = 57;
                            break;
                        case 2:
                            key = 75;
                            break;
                        case 3:
                            key = 62;
                            break;
                        default:
                            key = 119;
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
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue loop;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue loop;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue loop;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue loop;
                        case 5:
                            target[slot] = value;
                            strings = decoded;
                            logger = Logger.getLogger(CezanneImage.class);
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

    /** Constructor for subclasses that doesn't need them to pass constructor arguments. */
    public CezanneImage()
    {
    }

    /**
     * Creates a new CezanneImage that knows the CezanneTheme that holds this image.
     *
     * @param themeLocator_p
     *            The locator of the theme that defines the settings and holds this image.
     */
    public CezanneImage(final CezanneThemeLocator themeLocator_p)
    {
        this();
        this.themeLocator = themeLocator_p;
    }

    /**
     * Calls {@code attach(CezanneContext)}, {@code getImage()} and {@code detach()} automatically to imply
     * context. This will fail, if the image is already attached.
     * @param context_p
     *            The context used to render the image.
     * @return An instance of an image according to the information of the context.
     */
    public Image render(final CezanneContext<?> context_p)
    {
        Image image = null;
        RuntimeException e = null;
        try
        {
            attach(context_p);
            image = getImage();
        }
        catch (final RuntimeException ex)
        {
            e = ex;
        }

        if (isAttached())
        {
            try
            {
                detach();
            }
            catch (final RuntimeException ex)
            {
                if (e == null)
                {
                    e = ex;
                }
            }
        }

        if (e != null)
        {
            throw e;
        }
        return image;
    }

    /**
     * This attaches a context to this image. This will fail, if the image is already attached.
     * @param context_p
     *            The context to attach.
     */
    public void attach(final CezanneContext<?> context_p)
    {
        if (context_p == null)
        {
            throw new IllegalArgumentException(strings[3]);
        }

        if (isAttached())
        {
            throw new IllegalStateException(strings[4]);
        }

        context = context_p;
        cacheKey = null;

        try
        {
            onStart();
        }
        catch (final RuntimeException e)
        {
            context = null;
            try
            {
                onStop();
            }
            catch (final Exception ex)
            {
                // ignore possible cleanup exception here
            }
            throw e;
        }
    }

    /** Dispose this image, i.e. will set the further state to detached. */
    public void detach()
    {
        checkAttached();
        this.context = null;
        this.cacheKey = null;
        onStop();
    }

    /**
     * Returns the key of this image, that will be set by the implementation of buildKey(CompositeKey). This key could be
     * used to distinguish different images.
     *
     * @return The cacheKey for this image.
     */
    public Object getCacheKey()
    {
        checkAttached();
        if (null == this.cacheKey)
        {

            this.cacheKey = buildKey(new CompositeKey(this.context.getImageUtil().getConfiguration(this.context), this.getClass()));

        }
        return cacheKey;
    }

    /**
     * Indicates if this instance is attached (a reference to a {@link CezanneContext} has been set).
     *
     * @return {@code true} if this instance is attached, otherwise {@code false}.
     */
    public boolean isAttached()
    {
        return context != null;
    }

    /**
     * Check the state. Implementations of this class should use this method to ensure,
     * that methods that Depend on the attached value will throw an exception.
     */
    protected void checkAttached()
    {
        if (!isAttached())
        {
            throw new IllegalStateException(strings[5]);
        }
    }

    /**
     * Called whenever this image is attached to a context.
     */
    protected void onStart()
    {

    }

    /**
     * Called whenever this image is detached from a context.
     */
    protected void onStop()
    {

    }

    /**
     * This builds a composite key that represents this object, so it might be used in hashmap. Implementations add the
     * keys of all images that are rendered by this image.
     *
     * @param key_p the composite key builder
     * @return the composite key
     */
    protected abstract Object buildKey(final CompositeKey key_p);

    /**
     * This method will render the image of this image based on the given context, and will return it.
     * @param cacheType_p the type of cache to be used, may be null.
     * @return A new Image, that represents the image described by this image.
     */
    protected abstract Image createImage(final CacheType cacheType_p);

    /**
     * This function returns the rendered image. If this image is cacheable and a cache is available, the cache is
     * looked up and the cached value is returned, if it exists, or the image is built and stored, when it doesn't
     * exist yet. This will fail, if the image is not attached.
     * @return An instance of an image according to the information of the context and
     *         optionally the cache in the context.
     */
    public Image getImage()
    {
        checkAttached();
        CacheType cacheType = null;

        if (this.cacheable)
        {
            cacheType = CezannePropertiesComponent.IMAGE_CACHE.getValue(this.context);
        }

        if (cacheType != null)
        {
            final Object cacheKey = this.getCacheKey();

            // test look up
            Image image = cacheType.get(cacheKey);

            if (image != null)
            {
                return image;
            }
        }

        logger.debug(this, strings[6]);

        Image image = this.createImage(cacheType);

        if (cacheType != null)
        {
            cacheType.put(this.getCacheKey(), image);
        }

        return image;
    }

    /**
     * Returns an optional name of this image.
     *
     * @return An optional name of this image or <code>null</code>, if not overridden.
     */
    public String getName()
    {
        return null;
    }

    @Override
    public void visit(final CezanneVisitor visitor_p)
    {
        if (visitor_p != null)
        {
            throw new UnsupportedOperationException(this.getClass().getSimpleName() + strings[0]);
        }
    }

    @Override
    public void visit(final CezanneBindingRegistry binding_p)
    {
        this.themeLocator = binding_p.getThemeLocator();

        this.cacheable = !strings[1].equalsIgnoreCase(binding_p.unbind(strings[2]));
    }
}
