package css.core.util.popup;

/**
 * Error constants of the popups. The ids are written where they are used; their texts are in
 * csserror.txt.
 */
public interface ErrorConstants
{
}
