/*
 * Contract for registering a sale's consignment and returning its consignment number.
 */
package miteno.aerconsig;

import miteno.db.Venda;

public interface AerConsigClient
{
	String registrarConsignacao( Venda venda );
}
