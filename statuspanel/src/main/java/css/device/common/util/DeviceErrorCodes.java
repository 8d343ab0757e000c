package css.device.common.util;

/**
 * Numeric message ids of the device screens. The ids are written where they are used; their
 * texts are in csserror.txt.
 */
public interface DeviceErrorCodes
{
}
