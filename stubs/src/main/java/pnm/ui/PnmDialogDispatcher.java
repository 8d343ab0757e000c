/*
 * Stand-in for the engine framework's keyboard dispatcher of dialogs (pnm.ui.PnmDialogDispatcher).
 */
package pnm.ui;

import java.awt.KeyEventDispatcher;

/**
 * Keyboard dispatcher that PnmDialog installs while a dialog of the engine is up.
 */
public interface PnmDialogDispatcher extends KeyEventDispatcher
{
}
