package css.core.util;

import pnm.util.path.PathConstants;

/**
 * Constants shared by the CSS classes.
 */
public interface CssConstants
{
  /**
   * The security parameter file of the loaded configuration, in the temp folder; its base name is
   * also its entry name in an archive.
   */
  String SECURITY_PARAM_FILE =
          PathConstants.CSS_TEMPDIR_CHAIN + PathConstants.CSS_SECURITYPARAMFILE_LINK;
}
