package css.core.io;

/**
 * Failure of a file operation of DiskOperations. Each kind of failure has its own subclass.
 */
public class CssIOException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** Thrown when the source of a copy does not exist. */
  public static class CssIOCopyFileSourceNotFoundException extends CssIOException
  {
    private static final long serialVersionUID = 1L;
  }

  /** Thrown when the source of a copy is a folder. */
  public static class CssIOCopyFileSourceIsDirectoryException extends CssIOException
  {
    private static final long serialVersionUID = 1L;
  }

  /** Thrown when the destination of a copy is a folder. */
  public static class CssIOCopyFileDestIsDirectoryException extends CssIOException
  {
    private static final long serialVersionUID = 1L;
  }

  /** Thrown when the destination is read-only. */
  public static class CssIOReadOnlyException extends CssIOException
  {
    private static final long serialVersionUID = 1L;
  }

  /** Thrown when the destination is hidden. */
  public static class CssIOHiddenException extends CssIOException
  {
    private static final long serialVersionUID = 1L;
  }

  /** Thrown when the folder of the destination cannot be created. */
  public static class CssIOCopyFileCannotCreateDestFileParentDirException extends CssIOException
  {
    private static final long serialVersionUID = 1L;
  }

  /** Thrown when a copy failed. */
  public static class CssIOCopyFileGeneralException extends CssIOException
  {
    private static final long serialVersionUID = 1L;
  }

  /** Thrown when the file to delete does not exist. */
  public static class CssIODeleteFileSourceNotFoundException extends CssIOException
  {
    private static final long serialVersionUID = 1L;
  }

  /** Thrown when the file to delete is read-only. */
  public static class CssIODeleteFileReadOnlyException extends CssIOException
  {
    private static final long serialVersionUID = 1L;
  }

  /** Thrown when a delete failed. */
  public static class CssIODeleteFileGeneralException extends CssIOException
  {
    private static final long serialVersionUID = 1L;
  }
}
