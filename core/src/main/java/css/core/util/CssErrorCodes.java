package css.core.util;

/**
 * Numeric message ids of the CSS classes. The ids are written where they are used; their texts
 * are in csserror.txt.
 */
public interface CssErrorCodes
{
}
