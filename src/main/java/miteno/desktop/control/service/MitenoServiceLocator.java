/*
 * Supplies the MitenoService instance that desktop code calls into.
 */
package miteno.desktop.control.service;

import miteno.service.MitenoService;

public interface MitenoServiceLocator
{
	MitenoService locate();
}
